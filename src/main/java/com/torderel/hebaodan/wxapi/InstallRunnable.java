/*
 * Posted to the activity's handler after the MD5 check passes, it calls installApk.
 */
package com.torderel.hebaodan.wxapi;

class InstallRunnable implements Runnable {

    final SplashActivity activity;

    InstallRunnable(SplashActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.installApk();

    }
}
