/*
 * Robolectric tests that drive the app's activities and response listeners against a local
 * ApiServer, started before and stopped after each test. They open news screens by id, call page
 * bridge methods by name through Robo helpers, upload a generated picture, and feed raw replies to
 * the three response listeners. The checks cover shown text, loaded URLs, stored preferences,
 * server records and the recorded callback calls.
 */
package com.torderel.hebaodan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.tencent.smtt.sdk.WebView;
import com.torderel.hebaodan.hebaodan.MainActivity;
import com.torderel.hebaodan.hebaodan.MessageDisplayActivity;
import com.torderel.hebaodan.network.callback.ResponseCallback;
import com.torderel.hebaodan.network.response.listener.impl.MessageResponseListener;
import com.torderel.hebaodan.network.response.listener.impl.NewsDetailResponseListener;
import com.torderel.hebaodan.network.response.listener.impl.VersionCheckResponseListener;
import com.torderel.hebaodan.utils.PreferenceUtils;

import apiserver.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApiCallsTest {

    /**
     * Uses the same host as RequestManager.DEFAULT_API_HOST, with a /user fragment.
     */
    static final String APP_PAGE = "http://app.example/h5/newapp/app.html#/user";

    ApiServer server;

    @Before
    public void start() throws Exception {
        // The "1.0" passed here is the version that the device report test expects back.
        server = Robo.server("1.0", 1);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Starts a news screen with the id and secKey k1 in its intent and blocks until the title view
     * has any text, so the same helper serves both loading and failing ids.
     */
    private static MessageDisplayActivity news(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDisplayActivity.class)
                .putExtra("id", id).putExtra("secKey", "k1");
        MessageDisplayActivity activity = Robolectric.buildActivity(MessageDisplayActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        Robo.waitFor(() -> title.length() > 0);
        return activity;
    }

    @Test
    public void newsDetailShowsTheStoredItemOrTheFailure() {
        MessageDisplayActivity activity = news(1);
        assertEquals("鹤保单上线啦", activity.<TextView>findViewById(R.id.tv_title).getText().toString());
        WebView page = activity.findViewById(R.id.wb_message_display);
        // Id 1 is expected as HTML content rendered through loadDataWithBaseURL.
        assertTrue(Robo.web(page).getLastLoadDataWithBaseURL().data.startsWith("<h1>鹤保单上线啦</h1>"));

        activity = news(2);
        page = activity.findViewById(R.id.wb_message_display);
        // Id 2 is expected as a URL loaded into the page.
        assertEquals("http://app.example/h5/news/2.html", Robo.web(page).getLastLoadedUrl());

        activity = news(99);
        // Id 99 is expected to fail and to show the same network-error string that
        // NewsDetailCallback sets on failure or error.
        assertEquals(activity.getString(R.string.error_network_connection),
                activity.<TextView>findViewById(R.id.tv_title).getText().toString());
        // The back button is expected to finish the activity.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void postUserAuthSavesRepliesAndReportsTheDevice() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robo.open(activity.findViewById(R.id.wb_main_content_pages), APP_PAGE);
        // Calls the page's postUserAuth bridge with a callback name, secKey and userId; the
        // expected reply is a javascript: URL that calls auth with status 1 and the data echoed
        // back.
        String reply = Robo.require(activity.findViewById(R.id.wb_main_content_pages), "postUserAuth",
                "{\"callbackName\":\"auth\",\"secKey\":\"k9\",\"userId\":\"u9\"}");
        assertEquals("javascript:auth('{\"status\":\"1\",\"data\":{\"secKey\":\"k9\",\"userId\":\"u9\"}}');", reply);
        assertEquals("u9", PreferenceUtils.getString(activity, "userId", null));
        // The device report is posted asynchronously, so the test waits until the server has
        // recorded one.
        Robo.waitFor(() -> !server.deviceReports.isEmpty());
        JSONObject report = new JSONObject(server.deviceReports.get(0));
        assertEquals("k9", report.getString("secKey"));
        // 1.0 matches the version string given to Robo.server in start.
        assertEquals("1.0", report.getString("version"));
    }

    /** Picks a new picture through uploadPortrait's sheet; returns the page's reply. */
    private static JSONObject uploadPortrait(MainActivity activity) throws Exception {
        // Mounted storage is set before the pick flow starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 120 by 80 JPEG, so the test can later confirm that the picked file still has width
            // 120.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        WebView page = activity.findViewById(R.id.wb_main_content_pages);
        Robo.open(page, APP_PAGE);
        Robo.require(page, "uploadPortrait", "{\"callbackName\":\"up\"}");

        // If the dialog is an ActionSheetDialog, child 0 of the content frame is its row layout
        // and child 1 its second item, which the test expects to read pictrue_choose.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.pictrue_choose), ((TextView) sheet.getChildAt(1)).getText().toString());
        sheet.getChildAt(1).performClick();
        // Clicking that row is expected to start an ACTION_PICK activity for result, which is
        // answered with RESULT_OK and the picture's file URI.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The reply arrives as a javascript:up(...) URL once the upload ends.
        Robo.waitFor(() -> Robo.web(page).getLastLoadedUrl().startsWith("javascript:up("));
        String reply = Robo.web(page).getLastLoadedUrl();
        // Takes the text from the first { to the last } and collapses doubled backslashes so that
        // it parses as JSON.
        return new JSONObject(reply.substring(reply.indexOf('{'), reply.lastIndexOf('}') + 1).replace("\\\\", "\\"));
    }

    @Test
    public void uploadPortraitUploadsACroppedCopyOfThePickedPictureAndRepliesItsUrl() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String imgUrl = uploadPortrait(activity).getJSONObject("data").getString("imgUrl");
        // The returned image URL is expected under the server's uploads/ path.
        assertTrue(imgUrl.startsWith(server.url() + "uploads/"));
        // The picked file is expected to be unchanged, still 120 pixels wide.
        assertEquals(120, BitmapFactory.decodeFile(new File(activity.getCacheDir(), "picked.jpg").getPath()).getWidth());
        try (InputStream in = new URL(imgUrl).openStream()) {
            // The downloaded upload is expected to match croppicked.jpg in the cache directory
            // byte for byte.
            assertArrayEquals(Files.readAllBytes(new File(activity.getCacheDir(), "croppicked.jpg").toPath()), in.readAllBytes());
        }
    }

    @Test
    public void uploadPortraitFailureRepliesStatus0() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Stopping the server first makes the upload fail, which is expected to reply status 0 and
        // show a custom toast with upload_failure in tv_toast_message.
        server.stop();
        assertEquals("{\"status\":\"0\"}", uploadPortrait(activity).toString());
        assertTrue(ShadowToast.showedCustomToast(activity.getString(R.string.upload_failure), R.id.tv_toast_message));
    }

    /** Records the callback's calls. */
    static class Calls<T> extends ArrayList<String> implements ResponseCallback<T> {
        public void onFinish() {
            add("finish");
        }

        /**
         * Entries are built by concatenation, so status 3 with message m gives failure 3 m, and an
         * empty message leaves a trailing space.
         */
        public void onFailure(int statusCode, String errorMsg) {
            add("failure " + statusCode + " " + errorMsg);
        }

        public void onError(VolleyError error) {
            add("error");
        }

        public void onSuccess(T result) {
            add("success " + result);
        }
    }

    @Test
    public void listenersReportNullBodyOtherStatusAndMissingKeys() throws Exception {
        Calls<Object> calls = new Calls<>();
        // The raw Calls cast lets one recorder stand in for listeners of different result types.
        VersionCheckResponseListener version = new VersionCheckResponseListener((Calls) calls);
        version.onResponse(null);
        version.onResponse("{\"status\":0}");
        version.onResponse("{\"status\":1}");
        version.onErrorResponse(new VolleyError());
        // Expected for the version listener: a null body and {"status":1} each give failure -88
        // with an empty message, status 0 gives finish, and a Volley error gives error.
        assertEquals(List.of("failure -88 ", "finish", "failure -88 ", "error"), calls);

        calls.clear();
        NewsDetailResponseListener news = new NewsDetailResponseListener((Calls) calls);
        news.onResponse("{\"status\":3}");
        news.onResponse("{\"status\":1,\"data\":{\"title\":\"t\",\"content\":\"c\",\"isUrl\":true}}");
        // Status 3 is expected to pass through as the failure code, and a status 1 reply with data
        // gives success with the parsed model's string form.
        assertEquals(List.of("failure 3 ", "success NewsDetailModel{title='t', content='c', isUrl=true}"), calls);

        calls.clear();
        MessageResponseListener message = new MessageResponseListener((Calls) calls);
        message.onResponse(null);
        message.onResponse(new JSONObject("{\"status\":0,\"msg\":\"bad\",\"data\":\"\"}"));
        message.onResponse(new JSONObject("{\"status\":1,\"data\":\"x\"}"));
        message.onResponse(new JSONObject("{\"status\":1,\"msg\":\"ok\",\"data\":\"x\"}"));
        // Expected for the message listener: null, status 0 with msg bad, and status 1 without msg
        // each give failure -88 followed by the msg or nothing, while status 1 with msg ok gives
        // success with the data string x.
        assertEquals(List.of("failure -88 ", "failure -88 bad", "failure -88 ", "success x"), calls);
    }
}
