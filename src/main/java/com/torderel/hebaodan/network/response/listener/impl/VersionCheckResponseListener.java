/*
 * Parses a Volley string response into a VersionCheckModel for a ResponseCallback. Status 1 with a
 * data object goes to onSuccess. Any other status ends with onFinish alone, so it is not reported
 * as a failure. Request errors go to onError.
 */
package com.torderel.hebaodan.network.response.listener.impl;

import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.torderel.hebaodan.network.callback.ResponseCallback;
import com.torderel.hebaodan.network.response.listener.ResponseListener;
import com.torderel.hebaodan.network.response.model.VersionCheckModel;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckResponseListener implements ResponseListener<String> {

    private static final String TAG = VersionCheckResponseListener.class.getSimpleName();

    /**
     * Receives every outcome, and each branch makes one call on it.
     */
    private ResponseCallback<VersionCheckModel> callback;

    public VersionCheckResponseListener(ResponseCallback<VersionCheckModel> callback){
        this.callback =callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        callback.onError(volleyError);
    }

    @Override
    public void onResponse(String s) {
        if (s==null){
            // A null body fails with -88 and is not logged.
            callback.onFailure(-88,"");
        }else {
            Log.d(TAG, "onResponse: "+s);
            try {
                // A body that is not JSON, or lacks status or data, fails with code -88.
                JSONObject object = new JSONObject(s);
                int status = object.getInt("status");
                if (status==1){
                    JSONObject dataJsonObject = object.getJSONObject("data");
                    // Gson fills the model from the keys of the data object; an absent key leaves
                    // its field null, or 0 for updateType.
                    VersionCheckModel model = new Gson().fromJson(dataJsonObject.toString(), VersionCheckModel.class);
                    callback.onSuccess(model);
                }else {
                  // For example {"status":0} calls only onFinish, with neither success nor
                  // failure.
                  callback.onFinish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFailure(-88, "");
            }
        }
    }
}
