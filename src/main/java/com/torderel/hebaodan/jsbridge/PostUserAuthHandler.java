/*
 * Handles postUserAuth. It stores the page's secKey and userId in preferences and passes userId to
 * setCS1 as "user_id". It then replies status "1" with both values and reports device info to the
 * server with the key. The order in handle() matters, because saveUserAuth() reads the values back
 * from preferences into the fields instead of using what it was given.
 */
package com.torderel.hebaodan.jsbridge;

import android.app.Activity;

import com.growingio.android.sdk.collection.GrowingIO;
import com.torderel.hebaodan.base.BApplication;
import com.torderel.hebaodan.network.RequestManager;
import com.torderel.hebaodan.utils.JsonUtils;
import com.torderel.hebaodan.utils.PreferenceUtils;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PostUserAuthHandler extends BaseHandler {

    private String secKey;
    private String userId;
    private String callbackName;

    protected static String actionName = "postUserAuth";

    public PostUserAuthHandler(Activity activity, JsBridge bridge) {
        super(activity, bridge);
    }

    private void saveUserAuth() {
        // Overwrites the fields with the stored values, so the reply and the report carry whatever
        // preferences hold now.
        secKey = PreferenceUtils.getString(BApplication.getApplication(), "secKey", null);
        userId = PreferenceUtils.getString(BApplication.getApplication(), "userId", null);
        JSONObject data = new JSONObject();
        JSONObject result = new JSONObject();
        try {
            data.put("secKey", secKey);
            data.put("userId", userId);

            result.put("status", "1");
            result.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d("params", data.optString("userId"));
        // The page is answered before the server report starts, and PostAuthCallback ignores the
        // report's outcome.
        respond(callbackName, result);
        postAuthToServer();
    }

    private void bindGrowingUser(String userId) {
        GrowingIO.getInstance().setCS1("user_id", userId);
    }

    private void postAuthToServer() {
        RequestManager.getInstance().reportDeviceInfo(secKey, new PostAuthCallback());
    }

    @Override
    public Object handle(JSONObject params) {
        // With null params, including unparsable JSON from the bridge, nothing is stored and no
        // reply is sent.
        if (params != null) {
            Logger.v(params.optString("callbackName"));
            callbackName = JsonUtils.getString(params, "callbackName");
            secKey = JsonUtils.getString(params, "secKey");
            userId = JsonUtils.getString(params, "userId");
            PreferenceUtils.putString(BApplication.getApplication(), "secKey", secKey);
            PreferenceUtils.putString(BApplication.getApplication(), "userId", userId);
            bindGrowingUser(userId);
            saveUserAuth();
        }
        return null;
    }
}
