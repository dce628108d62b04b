// Stand-in for the GrowingIO analytics SDK's activity tracker, which no registry serves: it remembers the resumed activity.
package com.growingio.android.sdk.collection;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class c implements Application.ActivityLifecycleCallbacks {

    private static final c INSTANCE = new c();
    private Activity resumed;

    public static c h() {
        return INSTANCE;
    }

    /** the resumed activity, or null */
    public Activity f() {
        return resumed;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (resumed == activity) {
            resumed = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
