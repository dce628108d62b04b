// Stand-in for the Logger library, which no registry serves: the calls the app makes, written to android.util.Log.
package com.orhanobut.logger;

import android.util.Log;

import java.util.Arrays;

public final class Logger {

    static final String TAG = "Logger";

    static String text(String message, Object... args) {
        return args.length == 0 ? message : message + " " + Arrays.toString(args);
    }

    /** debug */
    public static void a(String message, Object... args) {
        Log.d(TAG, text(message, args));
    }

    /** error */
    public static void b(String message, Object... args) {
        Log.e(TAG, text(message, args));
    }

    /** info */
    public static void c(String message, Object... args) {
        Log.i(TAG, text(message, args));
    }

    /** verbose */
    public static void d(String message, Object... args) {
        Log.v(TAG, text(message, args));
    }
}
