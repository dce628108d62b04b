/*
 * Shares a web page link with a title and description to a WeChat chat. share starts a background
 * task that downloads and shrinks the thumbnail; back on the main thread the message is built and
 * sent through the static api held by SplashActivity, with or without a thumbnail.
 */
package com.torderel.hebaodan.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.torderel.hebaodan.wxapi.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 以网页的形式分享到微信，缩略图在后台线程下载
 */
public class ShareHelper {

    /**
     * Thumbnails are scaled to 100 by 100 pixels whatever the source's aspect ratio.
     */
    private static final int THUMB_SIZE = 100;

    private final Activity activity;
    private final String title;
    private final String url;
    private final String description;
    private final String bitmapUrl;

    public ShareHelper(Activity activity, String title, String url, String description, String bitmapUrl) {
        this.activity = activity;
        this.title = title;
        this.url = url;
        this.description = description;
        this.bitmapUrl = bitmapUrl;
    }

    public void share() {
        // Each call runs a new task, since an AsyncTask instance can be executed only once.
        new ShareTask().execute(bitmapUrl);
    }

    private void sendToWeChat(Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            message.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix gives each request its own transaction string.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        SplashActivity.api.sendReq(req);
    }

    private class ShareTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            // With no image URL the share goes ahead without a thumbnail.
            if (params[0] == null) {
                return null;
            }
            try (InputStream in = new URL(params[0]).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // A stream that does not decode to an image also yields a null thumbnail rather
                // than an error.
                return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap thumb) {
            // Nothing is sent if the activity is finishing by the time the download ends.
            if (!activity.isFinishing()) {
                sendToWeChat(thumb);
            }
        }
    }
}
