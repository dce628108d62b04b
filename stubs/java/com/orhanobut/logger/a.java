// Stand-in for the Logger library's second entry point, which no registry serves: written to android.util.Log.
package com.orhanobut.logger;

import android.util.Log;

public final class a {

    /** error */
    public static void b(String message) {
        Log.e(Logger.TAG, message);
    }

    /** verbose */
    public static void d(String message) {
        Log.v(Logger.TAG, message);
    }
}
