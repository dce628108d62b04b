// Stand-in for the GrowingIO analytics SDK, which no registry serves: tracing follows the app's activities and keeps its settings locally.
package com.growingio.android.sdk.collection;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class GrowingIO {

    private static GrowingIO instance;
    private static String scheme;

    final String accountId;
    final Map<String, String> customVariables = new HashMap<>();

    private GrowingIO(String accountId) {
        this.accountId = accountId;
    }

    public static synchronized GrowingIO startTracing(Application application, String accountId) {
        if (instance == null) {
            instance = new GrowingIO(accountId);
        }
        application.registerActivityLifecycleCallbacks(c.h());
        return instance;
    }

    public static void setScheme(String urlScheme) {
        scheme = urlScheme;
    }

    public static GrowingIO getInstance() {
        return instance;
    }

    public GrowingIO setCS1(String key, String value) {
        customVariables.put(key, value);
        return this;
    }
}
