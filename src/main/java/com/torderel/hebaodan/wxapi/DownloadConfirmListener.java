/*
 * Handles the confirm button of the update dialog: it closes that dialog, puts up a non-cancelable
 * progress dialog with a transparent window background, and starts the APK download from the
 * activity's fileUrl. The message text, progress bar and loading view it stores on the activity
 * are the ones the download and validation tasks update later, so they must be set before the task
 * starts.
 */
package com.torderel.hebaodan.wxapi;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torderel.hebaodan.R;
import com.torderel.hebaodan.view.CustomDialog;
import com.torderel.hebaodan.view.GifView;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    DownloadConfirmListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.progressDialog = new CustomDialog(activity, R.style.MyAlertDialogStyle);
        activity.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View body = View.inflate(activity, R.layout.progressbar_dialog, null);
        activity.progressDialog.setView(body);
        activity.messageText = (TextView) body.findViewById(R.id.tv_message);
        activity.progressBar = (ProgressBar) body
                .findViewById(R.id.pb_download);
        activity.loadingGif = (GifView) body.findViewById(R.id.gv_loading);
        activity.messageText.setText(R.string.download_install);
        activity.progressBar.setMax(100);
        activity.progressDialog.show();
        activity.progressDialog.setCancelable(false);
        // An inner-class task needs its outer activity, hence the qualified new; fileUrl is the
        // task's single parameter, read as params[0].
        activity.new DownloadApkTask()
                .execute(activity.fileUrl);
    }
}
