/*
 * Handles shareHbd. It reads title, link, description and image URL from the page, replies status
 * "1", then starts sharing through ShareHelper; without params it replies status "0". The value
 * returned to require() is the inherited default {"status":"1"} on success and null on failure.
 */
package com.torderel.hebaodan.jsbridge;

import android.app.Activity;

import com.torderel.hebaodan.utils.JsonUtils;
import com.torderel.hebaodan.utils.ShareHelper;
import com.orhanobut.logger.Logger;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareHbdHandler extends BaseHandler {

    protected static String actionName = "shareHbd";

    public ShareHbdHandler(Activity activity, JsBridge bridge) {
        super(activity, bridge);
    }

    private void shareContent(Activity activity, String shareTitle,
                              String shareUrl, String shareDescription,
                              String bitmapUrl) {
        new ShareHelper(activity, shareTitle, shareUrl, shareDescription, bitmapUrl).share();
    }

    private void shareAndReply(Activity activity, String shareTitle,
                               String shareUrl, String shareDescription, String bitmapUrl,
                               String callbackName) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", "1");
            result.put("data", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply goes out before sharing begins, so it reports that the request was accepted,
        // not that sharing finished.
        respond(callbackName, result);
        shareContent(activity, shareTitle, shareUrl, shareDescription,
                bitmapUrl);
    }

    private void sendFailure(JSONObject result, String callbackName) {
        try {
            result.put("status", "0");
            result.put("data", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        respond(callbackName, result);
    }

    @Override
    public Object handle(JSONObject params) {
        JSONObject response = null;
        String callbackName = JsonUtils.getString(params, "callbackName");
        if (params != null) {
            Logger.v(params.toString());
            String title = JsonUtils.getString(params, "title");
            // The link arrives URL-encoded. Example: "a%2Fb%3Fc%3D1" decodes to "a/b?c=1", and a
            // "+" becomes a space.
            String url = URLDecoder.decode(JsonUtils.getString(params, "link"));
            String desc = JsonUtils.getString(params, "desc");
            String imgUrl = JsonUtils.getString(params, "imgUrl");
            shareAndReply(activity, title, url, desc, imgUrl, callbackName);
            response = result;
        } else {
            // A fresh object is used, so the inherited default result, which holds status "1", is
            // not changed.
            sendFailure(new JSONObject(), callbackName);
        }
        return response;
    }
}
