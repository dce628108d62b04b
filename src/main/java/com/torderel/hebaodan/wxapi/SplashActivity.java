/*
 * Splash screen that plays a fade-and-grow animation, registers with the WeChat SDK and, when a
 * network is available, asks the server for the latest version before moving on. A successful
 * check fills the update fields and may show an update dialog. Confirming it downloads the APK
 * into the cache directory with live progress, a second task compares its MD5 with the server's
 * value, and a match hands the file to the system installer. The other routes end in
 * enterNextScreen, which opens the main or guide screen and finishes this activity, while the
 * dialog listeners and version callback share state through the package-private fields.
 */
package com.torderel.hebaodan.wxapi;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torderel.hebaodan.R;
import com.torderel.hebaodan.base.BaseActivity;
import com.torderel.hebaodan.hebaodan.GuideActivity;
import com.torderel.hebaodan.hebaodan.MainActivity;
import com.torderel.hebaodan.network.RequestManager;
import com.torderel.hebaodan.utils.FileUtils;
import com.torderel.hebaodan.utils.PreferenceUtils;
import com.torderel.hebaodan.utils.TaskResult;
import com.torderel.hebaodan.utils.ToastUtils;
import com.torderel.hebaodan.utils.UrlUtil;
import com.torderel.hebaodan.view.CustomDialog;
import com.torderel.hebaodan.view.GifView;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SplashActivity extends BaseActivity {

    private static final String LOG_TAG = SplashActivity.class.getSimpleName();
    /**
     * 闪屏图片
     */
    @Bind(R.id.iv_splash_imageview)
    ImageView mIvSplashImageview;
    /**
     * 闪屏动画
     */
    private AnimationSet splashAnimation;
    /**
     * 网络请求客户端实例
     */
    private RequestManager networkClient = RequestManager.getInstance();

    int updateType;// 是否升级 1:可选升级 2:强制升级
    String updateContent;// 最新版本信息
    String fileUrl;// 下载地址
    /**
     * Size in bytes as a decimal string; showUpdateDialog parses it, and a null or non-numeric
     * value sends it to its error branch.
     */
    String fileSize;
    /**
     * Expected digest from the server, compared case-insensitively with the downloaded file's MD5
     * in checkFileMd5.
     */
    String fileMd5;

    /**
     * The progress bar, dialog, message text and loading view are created by
     * DownloadConfirmListener and stay null until the user confirms a download; the two tasks
     * below rely on them.
     */
    ProgressBar progressBar;
    CustomDialog progressDialog;
    TextView messageText;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted by
     * scheduleInstall run on that thread's looper.
     */
    private Handler handler = new Handler();
    GifView loadingGif;
    /**
     * Decides whether enterNextScreen opens the next screen; it starts true and onSuccess sets it
     * to true again.
     */
    boolean canProceed = true;
    /**
     * Static, so the registered WeChat API object stays reachable beyond this activity instance;
     * registerWeChat replaces it on each onCreate.
     */
    public static IWXAPI api;

    /**
     * Runs the shell chmod command on path and waits for it to exit; an IOException or
     * interruption is only printed, so callers carry on whether or not the mode changed.
     */
    private void changeFileMode(String mode, String path) {

        try {
            String command = "chmod " + mode + " " + path;
            Process process = Runtime.getRuntime().exec(command);
            process.waitFor();
            process.destroy();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the non-cancelable update dialog with the change log, updateContent and the size
     * formatted by Formatter.formatFileSize. With mustUp the title marks the update as required
     * and the negative button closes the activity; otherwise that button reads later and moves on
     * to the next screen.
     */
    final void showUpdateDialog(boolean mustUp) {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(getString(R.string.changeLog)).append(updateContent).append(getString(R.string.update_size)).append(Formatter.formatFileSize(this, Long.parseLong(fileSize)));
            CustomDialog dialog = new CustomDialog(this, R.style.MyAlertDialogStyle);
            dialog.setCancelable(false);
            dialog.setTitle(mustUp ? R.string.update_must : R.string.update);
            dialog.setMessage(sb.toString());
            dialog.setPositiveButton(R.string.download_install, new DownloadConfirmListener(this));
            dialog.setNegativeButton(mustUp ? R.string.cancel : R.string.update_later, new UpdateCancelListener(this, mustUp));
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.showToast(this, R.string.software_download_error);
            enterNextScreen(!mustUp && canProceed);
        }

    }

    private void checkVersion() {
        networkClient.checkVersion(new VersionCheckCallback(this));
    }

    /**
     * Opens the main screen when the IS_FIRST preference is true and the guide otherwise, so a key
     * never stored leads to the guide. finish runs even when canGo is false, so that case simply
     * closes the splash.
     */
    final void enterNextScreen(boolean canGo) {

        if (canGo) {
            boolean guideFinished = PreferenceUtils.getBoolean(
                    getApplicationContext(), "IS_FIRST", false);
            if (guideFinished) {
                startMainActivity();
            } else {
                startGuideActivity();
            }
        }
        finish();
    }

    private void hideActionBarOnly() {
        hideActionBar();
    }

    private void startMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
    }

    private void startGuideActivity() {
        Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
        startActivity(intent);
    }

    /**
     * Runs a 0-to-1 fade and a 0-to-1 scale around the view's centre together for 700 ms each;
     * AnimationSet(false) lets each keep its own interpolator, and fillAfter holds the final
     * visible, full-size state.
     */
    private void startSplashAnimation() {
        splashAnimation = new AnimationSet(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(700);
        alphaAnimation.setFillAfter(true);
        splashAnimation.addAnimation(alphaAnimation);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(700);
        scaleAnimation.setFillAfter(true);
        splashAnimation.addAnimation(scaleAnimation);
        mIvSplashImageview.startAnimation(splashAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and fullscreen flags come before setContentView, since window features
        // must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        registerWeChat();
        // Binding must follow setContentView so the ImageView exists, and startSplashAnimation
        // needs that bound field.
        ButterKnife.bind(this);
        hideActionBarOnly();
        startSplashAnimation();
        // With no active network the version check is skipped and the next screen opens at once.
        if (isNetworkConnected()) {
            //NOTE: 启用网络
            checkVersion();
        } else {
            //NOTE: 不启用网络访问
            ToastUtils.showToast(this, "网络连接异常");
            enterNextScreen(canProceed);
        }
    }

    /**
     * Creates the shared WeChat API object for the app ID and registers that ID; the log line is
     * written whatever registerApp returns.
     */
    private void registerWeChat() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        Log.d(LOG_TAG, "regToWx:注册成功 ");
    }

    /**
     * One fixed file in the cache directory; download, mode change, MD5 check and install all use
     * this path, and FileOutputStream truncates it on each new download.
     */
    private String getApkFilePath() {
        return getCacheDir().getAbsolutePath() + "/hebaodan.apk";
    }

    private void scheduleInstall() {
        handler.post(new InstallRunnable(this));
    }

    /**
     * Copies the URL in params[0] into the APK file on a background thread, publishing bytes so
     * far and total size after each chunk. On the main thread it then starts validation or shows a
     * connection-error toast.
     */
    class DownloadApkTask extends AsyncTask<String, Integer, TaskResult> {


        protected TaskResult downloadInBackground(String... params) {
            TaskResult taskResult = new TaskResult();

            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(params[0])
                        .openConnection();
                InputStream inputStream = conn.getInputStream();
                String saveFileName = getApkFilePath();
                FileUtils.prepareFile(saveFileName);
                // Mode 644 makes the file readable by other users as well as its owner.
                changeFileMode("644", saveFileName);
                FileOutputStream fos = new FileOutputStream(saveFileName);
                byte[] buffer = new byte[1024];
                int len;
                conn.connect();
                int count = 0;
                int fileSize = 0;

                // A status of 400 or above records NETWORK_ERROR and nothing is copied.
                if (conn.getResponseCode() >= 400) {
                    taskResult.result = TaskResult.Result.NETWORK_ERROR;
                } else if (inputStream != null) {
                    // getContentLength returns -1 when the server sends no length, so the scaled
                    // maximum in updateProgress becomes 0.
                    fileSize = conn.getContentLength();
                    while ((len = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);

                        count += len;
                        // count and fileSize reach onProgressUpdate on the main thread as two
                        // Integers.
                        publishProgress(count, fileSize);// 更新进度

                    }
                    fos.flush();
                    conn.disconnect();
                    inputStream.close();
                    if (fos != null) {
                        fos.close();
                    }

                }

            } catch (IOException e) {
                // Any IOException, including one from getInputStream or the file stream, is kept
                // in value with IO_ERROR.
                taskResult.value = e;
                taskResult.result = TaskResult.Result.IO_ERROR;
                e.printStackTrace();
            }

            return taskResult;
        }

        @Override
        protected TaskResult doInBackground(String... params) {
            return downloadInBackground(params);
        }

        /**
         * NETWORK_ERROR and IO_ERROR show the same connection-error toast, only OK starts
         * ValidateApkTask, and any other result does nothing.
         */
        protected void onDownloadResult(TaskResult result) {
            switch (result.result) {
                case NETWORK_ERROR:
                    ToastUtils.showToast(SplashActivity.this,
                            R.string.error_network_connection);
                    break;
                case OK:
                    new ValidateApkTask().execute();
                    break;
                case IO_ERROR:
                    ToastUtils.showToast(SplashActivity.this,
                            R.string.error_network_connection);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(TaskResult result) {
            onDownloadResult(result);
        }

        /**
         * Scales both values to thousands of bytes: after 250000 of 1000000 bytes, setProgress
         * receives 250 and setMax receives 1000, replacing the max of 100 set when the dialog was
         * built.
         */
        protected void updateProgress(Integer... params) {
            progressBar.setProgress(params[0] / 1000);
            progressBar.setMax(params[1] / 1000);
        }

        @Override
        protected void onProgressUpdate(Integer... params) {
            updateProgress(params);
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Checks the file's MD5 off the main thread, encoding a match as 1 and a mismatch as 2. On
     * completion it dismisses the progress dialog and either posts the install or shows a
     * validation-error toast.
     */
    class ValidateApkTask extends AsyncTask<Void, Void, Integer> {

        protected Integer validateInBackground(Void... params) {
            if (checkFileMd5()) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return validateInBackground(params);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        protected void handleValidateResult(Integer result) {
            progressDialog.dismiss();
            switch (result) {
                case 1:
                    scheduleInstall();
                    break;
                case 2:
                    ToastUtils.showToast(SplashActivity.this, R.string.valid_error);
                    break;
                default:
                    Log.d(LOG_TAG, "unknown error");
                    break;
            }
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        protected void onPostExecute(Integer result) {
            handleValidateResult(result);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The message is changed only while the activity is not finishing.
            if (!isFinishing()) {
                messageText.setText(R.string.download_finish_validing);
            }

        }
    }

    final void installApk() {

        getCacheDir();
        String path = getApkFilePath();
        changeFileMode("644", path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apk = Uri.parse("file://" + path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // from Android 7 the installer reads the APK through a content uri granted to it
            apk = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(apk,
                "application/vnd.android.package-archive");
        startActivity(intent);

        finish();

    }

    /**
     * True only when a digest could be computed and matches fileMd5 ignoring case; a null from
     * UrlUtil or a null server value both count as a mismatch.
     */
    private boolean checkFileMd5() {
        String path = getApkFilePath();
        Logger.i("Checking md5 of file:" + path);
        String md5 = UrlUtil.getFileMd5(path);
        Logger.i("file md5:" + md5);
        Logger.i("info md5:" + fileMd5);
        return md5 != null && md5.equalsIgnoreCase(fileMd5);
    }
/**
     * 判断是否有网络连接
     *
     * @return boolean
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
}
