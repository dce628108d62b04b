/*
 * Makes MainActivity's three tab buttons clickable again; MainActivity posts it 500 ms after
 * disabling them on a tab switch.
 */
package com.torderel.hebaodan.hebaodan;

class ReEnableTabsRunnable implements Runnable {
    final MainActivity mainActivity;

    ReEnableTabsRunnable(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        mainActivity.mRbMainContentHome.setClickable(true);
        mainActivity.mRbMainContentDiscover.setClickable(true);
        mainActivity.mRbMainContentMine.setClickable(true);
    }
}
