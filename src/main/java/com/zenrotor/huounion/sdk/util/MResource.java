package com.zenrotor.huounion.sdk.util;

import android.content.Context;

/**
 * Resource ids by name in the app's package, so the SDK never needs its own R class.
 */
public final class MResource {

    private MResource() {
    }

    /**
     * @param fullName "R.type.name", e.g. "R.layout.huouniongame_center_web_view"
     * @return the id, or 0 when no such resource exists
     */
    public static int getIdByName(Context context, String fullName) {
        String s = fullName.startsWith("R.") ? fullName.substring(2) : fullName;
        int dot = s.indexOf('.');
        if (dot <= 0) {
            throw new IllegalArgumentException("expected R.type.name: " + fullName);
        }
        return context.getResources().getIdentifier(s.substring(dot + 1), s.substring(0, dot), context.getPackageName());
    }
}
