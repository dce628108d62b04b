/*
 * Abstract base that combines a Volley success listener with progress callbacks from
 * ProgressOutputStream.
 */
package com.torderel.hebaodan.network.response.listener;

import com.android.volley.Response;
import com.torderel.hebaodan.network.ProgressOutputStream;

public abstract class BaseResponseListener<T> implements Response.Listener<T>, ProgressOutputStream.ProgressListener {
}
