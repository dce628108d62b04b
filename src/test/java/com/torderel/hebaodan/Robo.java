package com.torderel.hebaodan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.tencent.smtt.sdk.WebView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import apiserver.ApiServer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Test helpers: the system WebView behind the X5 one, the network, waiting on the main looper. */
public final class Robo {

    /** the data folder of the last server started */
    public static Path dataDir;

    public static ShadowWebView web(WebView x5) {
        return shadowOf((android.webkit.WebView) x5.getView());
    }

    public static void networkOff() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Starts the API stand-in holding a release of that version and update type, and points the app at it. */
    public static ApiServer server(String versionName, int updateType) throws IOException {
        Path dir = dataDir = Files.createTempDirectory("api");
        Files.copy(Paths.get("stubs/server/news.properties"), dir.resolve("news.properties"));
        Files.copy(Paths.get("stubs/server/hebaodan-release.apk"), dir.resolve("hebaodan-release.apk"));
        Files.writeString(dir.resolve("release.properties"), "versionName=" + versionName + "\nupdateType=" + updateType
                + "\ncontent=new\napk=hebaodan-release.apk\n");
        ApiServer server = new ApiServer(dir, 0);
        System.setProperty("hebaodan.apiHost", server.url());
        return server;
    }

    /** Reports a page start to the web view's client, as the WebView does when a page opens. */
    public static void open(WebView x5, String url) {
        android.webkit.WebView view = (android.webkit.WebView) x5.getView();
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
    }

    /** Calls __JSBridge__.require as a page's script would; returns the javascript: reply loaded. */
    public static String require(WebView x5, String action, String json) throws Exception {
        Object bridge = web(x5).getJavascriptInterface("__JSBridge__");
        Method require = bridge.getClass().getMethod("require", String.class, String.class);
        require.setAccessible(true);
        require.invoke(bridge, action, json);
        shadowOf(Looper.getMainLooper()).idle();
        return web(x5).getLastLoadedUrl();
    }
}
