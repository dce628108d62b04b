/*
 * Negative button of the update dialog: for a forced update it finishes the splash activity
 * without opening another screen, otherwise it moves on to the next screen as a skipped optional
 * update.
 */
package com.torderel.hebaodan.wxapi;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;
    final boolean mustUpdate;

    UpdateCancelListener(SplashActivity act, boolean needUpgrade) {
        activity = act;
        mustUpdate = needUpgrade;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (mustUpdate) {
            activity.finish();
        } else {
            activity.enterNextScreen(activity.canProceed);
        }
    }
}
