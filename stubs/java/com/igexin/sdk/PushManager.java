// Stand-in for the Getui push client, a service that can't be had here: starting it, initialize(Context), only records the context.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    /** the context the push client was started with, null until then */
    public Context context;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** starts the push client */
    public void initialize(Context context) {
        this.context = context;
        Log.i("PushManager", "push client started for " + context.getPackageName());
    }
}
