/*
 * Handles the page's logout action: replies status "1" to the given callback, then writes null for
 * the saved secKey and userId in preferences.
 */
package com.torderel.hebaodan.jsbridge;

import android.app.Activity;

import com.torderel.hebaodan.base.BApplication;
import com.torderel.hebaodan.utils.JsonUtils;
import com.torderel.hebaodan.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutHandler extends BaseHandler {

    protected static String actionName = "logout";

    public LogoutHandler(Activity activity, JsBridge bridge) {
        super(activity, bridge);
    }

    private void sendLogoutResult(String callbackName) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", "1");
            // Because put drops a key whose value is null, the reply is just {"status":"1"}.
            result.put("data", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        respond(callbackName, result);
        clearUserInfo();
    }

    private void clearUserInfo() {
        PreferenceUtils.putString(BApplication.getApplication(), "secKey", null);
        PreferenceUtils.putString(BApplication.getApplication(), "userId", null);
    }

    @Override
    public Object handle(JSONObject params) {
        String callbackName = JsonUtils.getString(params, "callbackName");
        sendLogoutResult(callbackName);
        return null;
    }
}
