/*
 * Calls the page's __JSBridge__ object as page script would, through Robo.require, and checks the
 * javascript: reply loaded back into the WebView. launch builds MainActivity and reports a start
 * of the orders page on app.example; login writes secKey and userId through PreferenceUtils. Each
 * action replies by calling the callbackName from its JSON argument with a quoted JSON status, 1
 * on success and 0 otherwise.
 */
package com.torderel.hebaodan.jsbridge;

import static com.torderel.hebaodan.Robo.require;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.smtt.sdk.WebView;
import com.torderel.hebaodan.R;
import com.torderel.hebaodan.Robo;
import com.torderel.hebaodan.hebaodan.MainActivity;
import com.torderel.hebaodan.hebaodan.MessageDisplayActivity;
import com.torderel.hebaodan.utils.PreferenceUtils;
import com.torderel.hebaodan.wxapi.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    MainActivity activity;
    WebView page;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = activity.findViewById(R.id.wb_main_content_pages);
        // The bridge answers only for the host of the page last reported as started, and this
        // start makes that app.example.
        Robo.open(page, "http://app.example/h5/newapp/app.html#/orders");
    }

    @Test
    public void pagesOfOtherHostsCannotUseTheBridge() throws Exception {
        login("k1", "u1");
        Robo.open(page, "http://other.example/a.html");
        String before = Robo.web(page).getLastLoadedUrl();
        // On another host require loads nothing, so the last URL is unchanged, and logout leaves
        // secKey stored.
        assertEquals(before, require(page, "getUserAuth", "{\"callbackName\":\"cb\"}"));
        require(page, "logout", "{\"callbackName\":\"out\"}");
        assertEquals("k1", PreferenceUtils.getString(activity, "secKey", null));
    }

    private void login(String secKey, String userId) {
        PreferenceUtils.putString(activity, "secKey", secKey);
        PreferenceUtils.putString(activity, "userId", userId);
    }

    @Test
    public void getUserAuthRepliesTheLoginEscapedOrStatus0() throws Exception {
        // With no login the reply is status 0 with no data. The userId o'b\c tests escaping: the
        // quote becomes \' so it cannot close the single-quoted JS string. The one backslash is
        // escaped for JSON and again for the JS string, so it appears as four in the reply.
        assertEquals("javascript:cb('{\"status\":\"0\"}');", require(page, "getUserAuth", "{\"callbackName\":\"cb\"}"));

        login("k1", "o'b\\c");
        assertEquals("javascript:cb('{\"status\":\"1\",\"data\":{\"secKey\":\"k1\",\"userId\":\"o\\'b\\\\\\\\c\","
                + "\"source\":\"android\",\"version\":\"1.0\"}}');", require(page, "getUserAuth", "{\"callbackName\":\"cb\"}"));
    }

    @Test
    public void logoutRepliesAndClearsTheLogin() throws Exception {
        login("k1", "u1");
        assertEquals("javascript:out('{\"status\":\"1\"}');", require(page, "logout", "{\"callbackName\":\"out\"}"));
        assertNull(PreferenceUtils.getString(activity, "secKey", null));
        assertNull(PreferenceUtils.getString(activity, "userId", null));
    }

    @Test
    public void shareHbdSharesAWebPageThroughWeChat() throws Exception {
        List<BaseReq> sent = new ArrayList<>();
        // The proxy records each sendReq request and returns the add result, true; every other
        // IWXAPI method gets false.
        SplashActivity.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") && sent.add((BaseReq) args[0]));

        // link arrives URL-encoded and must reach webpageUrl decoded. The request is sent after
        // the reply, so waitFor runs the looper until one has been recorded.
        assertEquals("javascript:share('{\"status\":\"1\"}');", require(page, "shareHbd",
                "{\"callbackName\":\"share\",\"title\":\"T\",\"link\":\"http%3A%2F%2Fapp.example%2Fp\",\"desc\":\"D\"}"));
        Robo.waitFor(() -> !sent.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals("T", req.message.title);
        assertEquals("D", req.message.description);
        assertEquals("http://app.example/p", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        // Unparseable JSON has no callbackName, so the reply calls null with status 0 and nothing
        // more is sent.
        assertEquals("javascript:null('{\"status\":\"0\"}');", require(page, "shareHbd", "not json"));
        assertEquals(1, sent.size());
    }

    @Test
    public void uploadPortraitWithoutSdCardToasts() throws Exception {
        // With external storage removed, uploadPortrait shows the no-sdcard toast through the
        // common toast layout.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        require(page, "uploadPortrait", "{\"callbackName\":\"up\"}");
        assertTrue(ShadowToast.showedCustomToast(activity.getString(R.string.request_photo_no_sdcard), R.id.tv_toast_message));
    }

    @Test
    public void webViewNewsRepliesAndOpensTheItem() throws Exception {
        login("k1", "u1");
        // The id from the data object and the stored secKey are passed as extras to
        // MessageDisplayActivity.
        assertEquals("javascript:news('{\"status\":\"1\"}');",
                require(page, "webViewNews", "{\"callbackName\":\"news\",\"data\":{\"id\":7}}"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDisplayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("id", -1));
        assertEquals("k1", next.getStringExtra("secKey"));
    }
}
