/*
 * Common base for the bridge's action handlers. Each handler carries the activity and bridge it
 * was built with, and a default reply {"status":"1"} in result. It also has an empty
 * activity-result hook for handlers that register as listeners, and respond(), which sends a reply
 * to a named JavaScript callback through the bridge.
 */
package com.torderel.hebaodan.jsbridge;

import android.app.Activity;
import android.content.Intent;

import com.torderel.hebaodan.listener.ActivityResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHandler implements JsBridge.JsHandler, ActivityResultListener {

    protected Activity activity;
    protected JsBridge bridge;
    protected JSONObject result;

    public BaseHandler(Activity activity, JsBridge bridge) {
        this.activity = activity;
        this.bridge = bridge;
        result = new JSONObject();
        try {
            result.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The result parameter shadows the field, so the default reply is sent only when a subclass
     * passes it.
     */
    public void respond(String callbackName, JSONObject result) {
        bridge.callJs(callbackName, result);
    }
}
