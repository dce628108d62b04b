/*
 * Application subclass that stores itself in a static field for global access, keeps a shared
 * static Handler, and starts the tracing SDK with its account and URL scheme when the process
 * creates it.
 */
package com.torderel.hebaodan.base;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.growingio.android.sdk.collection.GrowingIO;

/**
 * 鹤保单的application类
 */

public class BApplication extends Application {
    private static BApplication instance;
    private static volatile Handler mainHandler = null;

    /**
     * The framework constructs the Application on the main thread, so a Handler created here is
     * bound to the main looper.
     */
    public BApplication() {
        if (mainHandler == null) {
            mainHandler = new Handler();
        }
    }

    /**
     * Returns null until onCreate has run and set the instance.
     */
    public static BApplication getApplication() {
        return instance;
    }

    public static Handler getApplicationHandler() {
        if (mainHandler == null) {
            Looper.prepare();
            mainHandler = new Handler();
            Looper.loop();
        }
        return mainHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 启动GrowingIO产品。
        GrowingIO.startTracing(this, "YOUR_GROWINGIO_ACCOUNT_ID");
        GrowingIO.setScheme("growing.YOUR_GROWINGIO_URL_SCHEME");
    }
}
