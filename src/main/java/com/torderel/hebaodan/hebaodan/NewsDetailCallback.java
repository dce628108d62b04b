/*
 * Fills a news screen from a detail request: on success it puts the title into the activity's
 * title view and shows the content in its web view, and on failure or Volley error it shows the
 * network error string as the title instead.
 */
package com.torderel.hebaodan.hebaodan;

import com.android.volley.VolleyError;
import com.torderel.hebaodan.R;
import com.torderel.hebaodan.network.callback.ResponseCallback;
import com.torderel.hebaodan.network.response.model.NewsDetailModel;

class NewsDetailCallback implements ResponseCallback<NewsDetailModel> {
    final MessageDisplayActivity activity;

    NewsDetailCallback(MessageDisplayActivity act) {
        activity = act;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {
        activity.mTvTitle.setText(R.string.error_network_connection);
    }

    @Override
    public void onError(VolleyError error) {
        activity.mTvTitle.setText(R.string.error_network_connection);
    }

    @Override
    public void onSuccess(NewsDetailModel result) {
        activity.mTvTitle.setText(result.getTitle());
        // isUrl decides how content is read: true loads it as an address, while false renders it
        // as an HTML document with no base URL.
        if (result.isUrl()) {
            activity.mWbMessageDisplay.loadUrl(result.getContent());
        } else {
            activity.mWbMessageDisplay.loadDataWithBaseURL(null, result.getContent(), "text/html", "utf-8", null);
        }
    }
}
