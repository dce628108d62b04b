/*
 * A single Volley listener type that receives both the parsed response and any request error.
 */
package com.torderel.hebaodan.network.response.listener;

import com.android.volley.Response;

public interface ResponseListener<T> extends Response.ErrorListener, Response.Listener<T> {
}
