/*
 * Single shared registry that maps action names to handler classes and builds a fresh handler for
 * each request. attachWebView must run before pages load, because it creates the bridge that every
 * new handler and onPageStarted use. getInstance refreshes the stored activity, so handlers built
 * later get the current one.
 */
package com.torderel.hebaodan.jsbridge;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class BridgeRegistry {
    private HashMap<String, Class> handlers;

    private Activity activity;
    private JsBridge bridge;
    private static BridgeRegistry instance;

    private BridgeRegistry(Activity activity) {
        this.activity = activity;
        handlers = new HandlerMap();
    }

    public static BridgeRegistry getInstance(Activity activity) {
        if (instance == null){
            instance = new BridgeRegistry(activity);
        } else {
            instance.activity = activity;
        }
        return instance;
    }

    /**
     * Unknown actions and caught reflection failures both yield null. The class must declare an
     * (Activity, JsBridge) constructor; a class that is not a BaseHandler makes the cast throw,
     * and that is not caught.
     */
    public JsBridge.JsHandler getHandler(String action) {
        Class handlerClazz = handlers.get(action);
        if (handlerClazz != null) {
            try {
                return (BaseHandler) handlerClazz
                        .getDeclaredConstructor(Activity.class, JsBridge.class).newInstance(activity, bridge);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void attachWebView(WebView webView){
        bridge = new JsBridge(webView, this);
    }

    /**
     * Records the page that the bridge's host check compares against. attachWebView must have run
     * first.
     */
    public void onPageStarted(String url) {
        bridge.pageUrl = url;
    }
}
