/*
 * Answers the page's getUserAuth request with the saved credentials. handle() stores the callback
 * name, then sendUserAuth() reads secKey and userId from preferences. When both exist, it replies
 * status "1" with both values plus source and app version; otherwise it replies status "0".
 */
package com.torderel.hebaodan.jsbridge;

import android.app.Activity;

import com.torderel.hebaodan.base.BApplication;
import com.torderel.hebaodan.network.RequestManager;
import com.torderel.hebaodan.utils.JsonUtils;
import com.torderel.hebaodan.utils.PreferenceUtils;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserAuthHandler extends BaseHandler {

    private String callbackName;
    protected static String actionName = "getUserAuth";

    public GetUserAuthHandler(Activity activity, JsBridge bridge) {
        super(activity, bridge);
    }

    private void sendUserAuth() {
        String secKey = PreferenceUtils.getString(BApplication.getApplication(), "secKey", null);
        String userId = PreferenceUtils.getString(BApplication.getApplication(), "userId", null);
        JSONObject data = new JSONObject();
        // This local reply shadows the inherited default result.
        JSONObject result = new JSONObject();
        try {
            if (secKey != null && userId != null) {
                data.put("secKey", secKey);
                data.put("userId", userId);
                data.put("source", "android");
                data.put("version", RequestManager.getAppVersionName());
                result.put("status", "1");
                result.put("data", data);
            } else {
                result.put("status", "0");
                // Android's JSONObject.put removes the key for a null value, so this reply has no
                // data key at all.
                result.put("data", null);
            }
            Logger.d("params", data.optString("userId"));
            respond(callbackName, result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object handle(JSONObject params) {
        // With null params, which the bridge passes when the JSON could not be parsed, no reply is
        // sent and the call returns null.
        if (params != null) {
            Logger.v(params.toString());
            callbackName = JsonUtils.getString(params, "callbackName");
            sendUserAuth();
        }
        return null;
    }
}
