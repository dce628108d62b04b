/*
 * Shows one message in a web view that uses the same settings as the main screen. onCreate binds
 * the views and configures the web view. It then requests the message detail using the id and
 * secKey from the launching intent, passing a NewsDetailCallback built with this activity. The
 * back button only finishes the activity.
 */
package com.torderel.hebaodan.hebaodan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torderel.hebaodan.R;
import com.torderel.hebaodan.base.BaseActivity;
import com.torderel.hebaodan.network.RequestManager;
import com.torderel.hebaodan.webview.InnerWebViewClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class MessageDisplayActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageButton mIvBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.wb_message_display)
    WebView mWbMessageDisplay;
    static final String TAG = MessageDisplayActivity.class.getSimpleName();
    RequestManager apiClient;

    private void initWebViews() {
        configureWebSettings();
        setWebClients();
    }

    private void setBackButtonListener() {
        mIvBack.setOnClickListener(new MessageBackClickListener(this));
    }

    private void loadMessage() {
        apiClient = RequestManager.getInstance();
        Intent intent = getIntent();
        // A missing id extra becomes -1 and a missing secKey extra becomes null; both are passed
        // to getNewsDetail as they are.
        int id = intent.getIntExtra("id", -1);
        String secKey = intent.getStringExtra("secKey");
        apiClient.getNewsDetail(secKey,id, new NewsDetailCallback(this));
    }

    private void setWebClients() {
        // Page events go to an InnerWebViewClient rather than MainActivity's PageWebViewClient, so
        // this screen has no tab, progress or error-panel handling.
        mWbMessageDisplay.setWebViewClient(new InnerWebViewClient());
        mWbMessageDisplay.setWebChromeClient(new WebChromeClient());
    }

    /**
     * 设置webview默认设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings() {
        // Same settings as MainActivity.configureWebSettings: scripts and DOM storage on, no saved
        // passwords or form data, and built-in zoom without on-screen controls from API 11.
        WebSettings settings = mWbMessageDisplay.getSettings();

        settings.setJavaScriptEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setBuiltInZoomControls(true);

        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // 设置是否支持缩放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }

        // 设置webView缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 启用webView的DOM存储
        settings.setDomStorageEnabled(true);

        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // 设置允许属性为false，不自动保存密码到本地
        settings.setSavePassword(false);

        // 设置不自动保存表单数据
        settings.setSaveFormData(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_display);
        ButterKnife.bind(this);
        initWebViews();
        // The web view is set up before loadMessage, so its settings and clients are in place
        // before any response arrives.
        loadMessage();
        setBackButtonListener();
    }
}
