/*
 * Web view client that drops a repeat of the same URL within 300 ms, refuses URLs that UrlUtil
 * rejects, and loads supported http URLs itself. lastUrl and lastClickTime keep the state between
 * calls, and both are updated on every call, even a dropped one.
 */
package com.torderel.hebaodan.webview;

import android.os.SystemClock;
import android.text.TextUtils;

import com.torderel.hebaodan.utils.UrlUtil;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 在WebView内加载支持的链接，忽略短时间内对相同url的重复跳转
 */

public class InnerWebViewClient extends WebViewClient {

    private String lastUrl;
    /**
     * Starting at -300 makes the first call's gap at least 300 ms, so it is never treated as a
     * double click; a rapid run of identical URLs stays suppressed because each call resets the
     * time.
     */
    private long lastClickTime = -300;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean isFastDoubleClick = SystemClock.elapsedRealtime() - lastClickTime < 300;
        lastClickTime = SystemClock.elapsedRealtime();
        //已经点击了，且是相同的url
        if (TextUtils.equals(lastUrl, url) && isFastDoubleClick) {
            return true;
        }
        lastUrl = url;
        //不支持的跳转，直接返回
        if (!UrlUtil.isSupportedUrl(url)) {
            Logger.e("url not support,url:" + url);
            return true;
        } else {
            Logger.e("InnerBrowser url:" + url);
            if (url.startsWith("http")) { // 使用WebView加载显示该网页
                view.loadUrl(url);
            }
        }
        return false;
    }
}
