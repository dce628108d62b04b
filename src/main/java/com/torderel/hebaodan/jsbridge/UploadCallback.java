/*
 * Answers the page after a portrait upload, using the callback name stored on the handler.
 * Failures and errors show a toast and reply {"status":"0"}. Success shows a toast, stores the
 * response body as the handler's imageUrl and replies with it.
 */
package com.torderel.hebaodan.jsbridge;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.torderel.hebaodan.R;
import com.torderel.hebaodan.network.callback.ResponseCallback;
import com.torderel.hebaodan.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

class UploadCallback implements ResponseCallback<String> {
    final UploadPortraitHandler handler;
    final Context context;

    UploadCallback(UploadPortraitHandler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailure(int code, String msg) {
        // The server's message is shown as it is, and the reply has no data key.
        ToastUtils.showToast(context, msg);
        handler.respond(handler.callbackName, new JSONObject(Collections.singletonMap("status", "0")));
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtils.showToast(context, context.getString(R.string.upload_failure));
        handler.respond(handler.callbackName, new JSONObject(Collections.singletonMap("status", "0")));
    }

    @Override
    public void onSuccess(String result) {
        // The whole response body is taken as the image URL. Example: a body "u" gives
        // {"status":"1","data":{"imgUrl":"u"}}, while a null body gives status "0", with the null
        // data key dropped by put.
        ToastUtils.showToast(context, context.getString(R.string.upload_success));
        Log.d(UploadPortraitHandler.TAG, "onSuccess: " + result);
        handler.imageUrl = result;
        try {
            JSONObject data = new JSONObject();
            JSONObject params = new JSONObject();
            if (handler.imageUrl == null) {
                data.put("status", "0");
                data.put("data", null);
            } else {
                params.put("imgUrl", handler.imageUrl);
                data.put("status", "1");
                data.put("data", params);
            }
            Logger.d("params", params.toString());
            handler.respond(handler.callbackName, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
