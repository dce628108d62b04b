/*
 * Response callback for the device-info report sent after postUserAuth. Every outcome is ignored,
 * since the page has already been answered.
 */
package com.torderel.hebaodan.jsbridge;

import com.android.volley.VolleyError;
import com.torderel.hebaodan.network.callback.ResponseCallback;

class PostAuthCallback implements ResponseCallback<String> {
    @Override
    public void onFinish() {

    }

    @Override
    public void onFailure(int code, String msg) {

    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(String result) {

    }
}
