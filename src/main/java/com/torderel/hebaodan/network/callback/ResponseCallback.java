/*
 * Receives a request's outcome: finish, failure with a status code and message, a Volley error, or
 * success with a parsed result.
 */
package com.torderel.hebaodan.network.callback;

import com.android.volley.VolleyError;

/**
 * 网络请求结果回调
 */
public interface ResponseCallback<T> {

    void onFinish();

    void onFailure(int statusCode, String errorMsg);

    void onError(VolleyError error);

    void onSuccess(T result);
}
