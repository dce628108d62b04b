/*
 * Parses a Volley string response into a NewsDetailModel and reports the result to a
 * ResponseCallback. Request errors go to onError, status 1 with a data object goes to onSuccess,
 * and everything else goes to onFailure. The data object is turned back into text and given to
 * Gson, which fills the model by matching field names.
 */
package com.torderel.hebaodan.network.response.listener.impl;

import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.torderel.hebaodan.network.callback.ResponseCallback;
import com.torderel.hebaodan.network.response.listener.ResponseListener;
import com.torderel.hebaodan.network.response.model.NewsDetailModel;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailResponseListener implements ResponseListener<String> {

    private static final String TAG = NewsDetailResponseListener.class.getSimpleName();

    /**
     * Receives every outcome, and each branch makes exactly one call on it.
     */
    private ResponseCallback<NewsDetailModel> callback;

    public NewsDetailResponseListener(ResponseCallback<NewsDetailModel> callback){
        this.callback =callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Volley errors are passed through unchanged, with no failure code attached.
        callback.onError(volleyError);
    }

    @Override
    public void onResponse(String s) {
        // A null body fails with -88 before any logging or parsing.
        if (s==null){
            callback.onFailure(-88,"");
        }else {
            Log.d(TAG, "onResponse: "+s);
            try {
                JSONObject object = new JSONObject(s);
                // Only status 1 counts as success; any other status is passed on as the failure
                // code. A body that is not JSON, or lacks status or data, fails with code -88.
                int status = object.getInt("status");
                if (status==1){
                    JSONObject dataJsonObject = object.getJSONObject("data");
                    // data must be a JSON object; a string or array there throws JSONException and
                    // ends in the -88 failure.
                    NewsDetailModel model = new Gson().fromJson(dataJsonObject.toString(), NewsDetailModel.class);
                    callback.onSuccess(model);
                }else {
                  // For example {"status":3} gives onFailure(3, "") without the data key ever
                  // being read.
                  callback.onFailure(status,"");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFailure(-88, "");
            }
        }
    }
}
