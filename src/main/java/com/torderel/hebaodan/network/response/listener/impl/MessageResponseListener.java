/*
 * Turns a Volley JSON response of the form status, msg, data into callback calls. Status 1
 * delivers data as a string to onSuccess. Any other status, a null body or a malformed body goes
 * to onFailure with code -88. Progress reports are also received, and each one posts an empty task
 * to the application handler.
 */
package com.torderel.hebaodan.network.response.listener.impl;

import android.util.Log;

import com.torderel.hebaodan.base.BApplication;
import com.torderel.hebaodan.network.callback.ResponseCallback;
import com.torderel.hebaodan.network.response.listener.BaseResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义一个 {@link com.android.volley.Response.Listener} 用于解析json数据.
 */
public class MessageResponseListener extends BaseResponseListener<JSONObject> {
    /**
     * Receives every outcome and must not be null, since each path of onResponse calls it.
     */
    private ResponseCallback<String> callback;

    public MessageResponseListener(ResponseCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(long current, int total) {
        // The progress values are ignored; each report only posts one no-op runnable to the
        // application's handler.
        BApplication.getApplicationHandler().post(new NoopRunnable());
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.d("onResponse", "onResponse: " + response);
        if (response == null) {
            // A null body is handled like a parse failure, with an empty message.
            callback.onFailure(-88, "");
        } else {
            try {
                // status, msg and data must all be present, even on failure; a missing key is a
                // failure with code -88.
                int status = response.getInt("status");
                String msg = response.getString("msg");
                // getString coerces non-string values, so a nested object or array under data
                // arrives as its JSON text.
                String data =response.getString("data");
                if (status == 1) {
                    callback.onSuccess(data);
                } else {
                  // The server's msg is passed on, but its status is replaced by -88.
                  callback.onFailure(-88, msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFailure(-88, "");
            }
        }
    }



}
