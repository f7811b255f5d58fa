package com.zenrotor.huounion.sdk.util;

import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.domain.WebLoadAssert;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Scripts and style sheets at the top of the app's assets folder, which the web screens serve
 * locally when a page asks for a file of the same name.
 */
public final class WebLoadByAssertUtil {

    private static List<WebLoadAssert> list;

    private WebLoadByAssertUtil() {
    }

    /**
     * The .js (application/javascript) and .css (text/css) assets; read once, empty when none.
     */
    public static synchronized List<WebLoadAssert> getWebLoadAssertList() {
        if (list == null) {
            List<WebLoadAssert> found = new ArrayList<>();
            try {
                String[] names = AppContextHelper.assets().list("");
                if (names != null) {
                    for (String name : names) {
                        if (name.endsWith(".js")) {
                            found.add(new WebLoadAssert(name, "application/javascript"));
                        } else if (name.endsWith(".css")) {
                            found.add(new WebLoadAssert(name, "text/css"));
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            list = Collections.unmodifiableList(found);
        }
        return list;
    }
}
