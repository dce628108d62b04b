/*
 * Refresh-button handler for the network-error panel: restores the content area, then reloads the
 * activity's currentUrl.
 */
package com.torderel.hebaodan.hebaodan;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    RetryClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    @Override
    public void onClick(View v) {
        mainActivity.hideNetworkError();
        mainActivity.mWbMainContentPages.loadUrl(mainActivity.currentUrl);
    }
}
