// Stand-in for the support library's MultiDex (not the real thing): that library is not served, and
// on the JVM host every class is already on the class path, so there is nothing to load.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    /** Nothing to install on the JVM host: all classes load from the class path. */
    public static void install(Context context) {
    }
}
