/*
 * Runnable posted by JsBridge.callJs that loads the prepared javascript: URL into the bridge's web
 * view, which runs the page's callback.
 */
package com.torderel.hebaodan.jsbridge;

class LoadUrlTask implements Runnable {
    final JsBridge bridge;
    final String js;

    LoadUrlTask(JsBridge bridge, String js) {
        this.bridge = bridge;
        this.js = js;
    }

    @Override
    public void run() {
        bridge.webView.loadUrl(js);
    }
}
