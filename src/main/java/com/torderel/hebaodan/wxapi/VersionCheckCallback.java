/*
 * Receives the result of the version check. Success copies update type, change text, download URL,
 * size and MD5 into the activity's fields and shows the optional or forced update dialog. The
 * finish, failure and error callbacks each pass canProceed to enterNextScreen, which opens the
 * next screen and closes the splash.
 */
package com.torderel.hebaodan.wxapi;

import android.util.Log;

import com.android.volley.VolleyError;
import com.torderel.hebaodan.network.callback.ResponseCallback;
import com.torderel.hebaodan.network.response.model.VersionCheckModel;

class VersionCheckCallback implements ResponseCallback<VersionCheckModel> {
    final SplashActivity activity;

    VersionCheckCallback(SplashActivity act) {
        activity = act;
    }

    @Override
    public void onFinish() {
        activity.enterNextScreen(activity.canProceed);
    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {
        activity.enterNextScreen(activity.canProceed);
    }

    @Override
    public void onError(VolleyError error) {
        activity.enterNextScreen(activity.canProceed);
    }

    @Override
    public void onSuccess(VersionCheckModel result) {
        activity.canProceed = true;
        activity.updateType = result.getUpdateType();
        activity.updateContent = result.getContent();
        activity.fileUrl = result.getFileUrl();
        activity.fileSize = result.getFileSize();
        activity.fileMd5 = result.getMd5();
        Log.d("SplashActivity", "onSuccess: " + activity.updateType + " "
                + activity.updateContent + " " + activity.fileUrl + " "
                + activity.fileSize + " " + activity.fileMd5 + " "
        );
        // Types other than 1 and 2 show no dialog, so this method then leaves the splash as it is.
        switch (activity.updateType) {
            // 可选升级
            case 1:
                activity.showUpdateDialog(false);
                break;
            // 强制升级
            case 2:
                activity.showUpdateDialog(true);
                break;
            default:
                break;
        }
    }
}
