/*
 * Two-way link between a web view's pages and native handlers. Pages call
 * __JSBridge__.require(action, json), and only pages on the API host get through. The registry
 * then builds a handler, and the value from its handle() is returned to the page. Handlers answer
 * later through callJs, which turns a callback name and JSON into a javascript: URL loaded by the
 * web view.
 */
package com.torderel.hebaodan.jsbridge;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.torderel.hebaodan.network.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    private BridgeRegistry bridgeRegistry;
    private static long sequence = 0L;
    WebView webView;
    /** the page now open, as the web view's client reports its start; set on the UI thread */
    volatile String pageUrl;

    @SuppressLint("AddJavascriptInterface")
    public JsBridge(WebView webView, BridgeRegistry bridgeRegistry) {
        this.bridgeRegistry = bridgeRegistry;
        this.webView = webView;
        this.webView.addJavascriptInterface(new BridgeInterface(), "__JSBridge__");
    }

    /**
     * Example: callJs("cb", {"a":"it's"}) posts javascript:cb('{"a":"it\'s"}'); and with no param
     * it posts javascript:cb();. Backslashes are doubled before quotes are escaped, so the
     * backslashes added for quotes are not doubled.
     */
    public void callJs(String function, JSONObject param) {
        StringBuilder statement = new StringBuilder("javascript:");
        if (param != null) {
            statement.append(function).append("('");
            // escaped so the JSON text survives inside a single-quoted JS string
            statement.append(param.toString().replace("\\", "\\\\").replace("'", "\\'")).append("')");
        } else {
            statement.append(function).append("()");
        }

        String url = statement.toString() + ";";
        Log.d(getClass().toString(), function);
        // Loading is posted to the web view, so it happens on the web view's thread whatever
        // thread the handler replied from.
        webView.post(new LoadUrlTask(this, url));
    }

    class BridgeInterface {
        @JavascriptInterface
        public Object require(String action, String paramsJson) {
            // only the app's own pages may use the bridge
            if (pageUrl == null || !Uri.parse(RequestManager.DEFAULT_API_HOST).getHost().equals(Uri.parse(pageUrl).getHost())) {
                return null;
            }
            // Hosts are compared exactly, so a page on a subdomain of the API host is refused.
            JsHandler handler = bridgeRegistry.getHandler(action);
            Object resultObj = null;
            if (handler != null) {
                try {
                    // Unparsable params do not stop the call. The handler still runs, with null,
                    // and must cope with it.
                    JSONObject params = new JSONObject(paramsJson);
                    resultObj = handler.handle(params);
                } catch (JSONException jsonErr) {
                    jsonErr.printStackTrace();
                    resultObj = handler.handle(null);
                }
            }
            return resultObj;
        }

    }

    public interface JsHandler {
        Object handle(JSONObject params);
    }
}
