/*
 * Hosts the app's single web view and a three-button tab bar, where each tab loads one fixed page
 * URL. Tab clicks set currentTabIndex and call loadCurrentTabUrl. PageWebViewClient then reports
 * load start, finish and error, which drive the progress image, the tab bar's visibility, the
 * checked tab and currentUrl. A launch or new intent can switch to message mode, which loads the
 * login or message page instead of the default tab. A connectivity receiver and the web view's
 * error callback both swap the content area for the network-error panel, which RetryClickListener
 * undoes by reloading currentUrl.
 */
package com.torderel.hebaodan.hebaodan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torderel.hebaodan.R;
import com.torderel.hebaodan.base.BaseActivity;
import com.torderel.hebaodan.host.ActivityResultHost;
import com.torderel.hebaodan.jsbridge.BridgeRegistry;
import com.torderel.hebaodan.listener.ActivityResultListener;
import com.torderel.hebaodan.receiver.NetworkInterruptReceiver;
import com.torderel.hebaodan.utils.ImageChooser;
import com.torderel.hebaodan.utils.PreferenceUtils;
import com.torderel.hebaodan.utils.UrlUtil;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, ActivityResultHost, NetworkInterruptReceiver.NetworkStateListener {
    /**
     * The five page URLs differ only in their fragment; the is...Url checks compare whole strings,
     * so a URL with any extra query or path never counts as a tab page.
     */
    private static final String HOME_ORDERS_URL = "http://app.example/h5/newapp/app.html#/orders";
    private static final String HOME_DISCOVER_URL = "http://app.example/h5/newapp/app.html#/discover";
    private static final String HOME_MINE_URL = "http://app.example/h5/newapp/app.html#/user";
    private static final String HOME_LOGIN_URL = "http://app.example/h5/newapp/app.html#/login";
    private static final String HOME_MESSAGE_URL = "http://app.example/h5/newapp/app.html#/message";
    private static final String LOG_TAG = "MainActivity";
    /**
     * Last URL reported by onPageFinished, or the login or message URL set directly by
     * handleMessageIntent; RetryClickListener reloads it and onKeyDown tests it.
     */
    String currentUrl;
    private ImageChooser imageChooser;
    /**
     * Used as a 0/1 flag: set to 1 once the progress image is shown for a load, and reset to 0 by
     * finish or error.
     */
    private int pageLoadDepth;
    /**
     * True while the page came from a message intent; pressing back in this mode returns to the
     * current tab.
     */
    private boolean messageMode;
    /**
     * 0 = orders, 1 = discover, 2 = mine; any other value makes loadCurrentTabUrl load nothing.
     */
    private int currentTabIndex;
    @Bind(R.id.rg_content_radios)
    RadioGroup mRgContentRadios;
    @Bind(R.id.pb_content_progressbar)
    ImageView mPbContentProgressbar;
    @Bind(R.id.wb_main_content_pages)
    WebView mWbMainContentPages;
    @Bind(R.id.bt_dialog_refresh)
    Button mBtDialogRefresh;
    @Bind(R.id.ll_net_error_tips)
    LinearLayout mLlNetErrorTips;
    @Bind(R.id.rl_content_container)
    RelativeLayout mRlContentContainer;
    @Bind(R.id.rb_main_content_home)
    RadioButton mRbMainContentHome;
    @Bind(R.id.rb_main_content_discover)
    RadioButton mRbMainContentDiscover;
    @Bind(R.id.rb_main_content_mine)
    RadioButton mRbMainContentMine;
    /**
     * Each listener receives at most one activity result: onActivityResult removes it before
     * calling it, so a caller that needs another result must register again.
     */
    private final List<ActivityResultListener> activityResultListeners = new LinkedList<>();
    private NetworkInterruptReceiver networkReceiver;

    /**
     * 处理消息Intent
     */
    private void handleMessageIntent(Intent intent) {
        // A null intent changes nothing; otherwise messageMode is overwritten by the extra, so an
        // intent without it clears message mode without reloading a tab.
        if (intent != null) {
            messageMode = intent.getBooleanExtra("massage_boolean", false);
            if (messageMode) {

                String secKey = PreferenceUtils.getString(this, "secKey", null);
                // An empty or missing stored secKey sends the user to login instead of the message
                // page; currentUrl is set at once, so a retry before the page finishes reloads the
                // same target.
                if (TextUtils.isEmpty(secKey)) {
                    mWbMainContentPages.loadUrl(HOME_LOGIN_URL);
                    currentUrl = HOME_LOGIN_URL;
                } else {
                    mWbMainContentPages.loadUrl(HOME_MESSAGE_URL);
                    currentUrl = HOME_MESSAGE_URL;

                }
            }
        }
    }

    /**
     * 更新页面加载状态
     */
    private void updatePageState(PageState state) {
        switch (state) {
            case loading:
                // Only the first start of a load acts, so several onPageStarted calls before a
                // finish, such as a redirect chain, show the progress image once.
                if (pageLoadDepth == 0) {
                    pageLoadDepth++;
                    // show progressbar and hide tab buttons
                    mPbContentProgressbar.setVisibility(View.VISIBLE);
                    mRgContentRadios.setVisibility(View.GONE);
                }
                break;
            case finish:
                // hide progressbar and show tab buttons
                pageLoadDepth = 0;
                mPbContentProgressbar.setVisibility(View.GONE);
                mRgContentRadios.setVisibility(View.VISIBLE);
                break;
            // Unlike finish, an error keeps the tab bar hidden; the error panel itself is shown by
            // the caller.
            case error:
                // progress bar hide , tab hide
                pageLoadDepth = 0;
                mPbContentProgressbar.setVisibility(View.GONE);// progress
                mRgContentRadios.setVisibility(View.GONE);// tabs
                break;
        }
    }

    /**
     * 选中"我的"tab
     */
    private void selectMineTabForUrl(String url) {
        // Only checks the radio button; unlike updateTabForUrl it leaves currentTabIndex
        // unchanged.
        if (isMineUrl(url)) {
            mRgContentRadios.check(R.id.rb_main_content_mine);
        }
    }

    /**
     * 加载url
     */
    private void handleLaunchIntent() {
        Intent intent = getIntent();
        handleMessageIntent(intent);
    }

    /**
     * 更新tab选中
     */
    private void updateTabForUrl(String url) {
        // A null URL leaves the tabs and the bar untouched. RadioGroup.check does not fire the
        // buttons' click listener, so syncing the check here never triggers another tab load.
        if (url != null) {
            if (isOrdersUrl(url)) {
                mRgContentRadios.check(R.id.rb_main_content_home);
                currentTabIndex = 0;
            } else if (isDiscoverUrl(url)) {
                mRgContentRadios.check(R.id.rb_main_content_discover);
                currentTabIndex = 1;

            } else if (isMineUrl(url)) {
                mRgContentRadios.check(R.id.rb_main_content_mine);
                currentTabIndex = 2;
            }
            // Runs after updatePageState(finish) in onPageFinished has shown the bar, so non-tab
            // pages such as login or message end up with the bar hidden.
            if (isTabUrl(url)) {
                mRgContentRadios.setVisibility(View.VISIBLE);
            } else {
                mRgContentRadios.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化
     */
    private void initComponents() {
        // Must run after ButterKnife.bind, because initWebView uses the bound web view.
        imageChooser = new ImageChooser(this);
        initWebView();
        hideActionBar();
    }

    /**
     * tab选中的Url
     */
    private boolean isTabUrl(String url) {
        return url != null && (isOrdersUrl(url) || isDiscoverUrl(url) || isMineUrl(url));
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        configureWebSettings();
        mWbMainContentPages.setWebViewClient(new PageWebViewClient());
        mWbMainContentPages.setWebChromeClient(new WebChromeClient());
        mWbMainContentPages.setOnTouchListener(this);
        // Hands this web view to the shared BridgeRegistry; onPageStarted in PageWebViewClient
        // reports each new URL to the same instance.
        BridgeRegistry.getInstance(this).attachWebView(mWbMainContentPages);
    }

    private boolean isOrdersUrl(String url) {
        return HOME_ORDERS_URL.equals(url);
    }

    /**
     * 设置webview默认设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings() {
        WebSettings settings = mWbMainContentPages.getSettings();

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

    private boolean isDiscoverUrl(String url) {
        return HOME_DISCOVER_URL.equals(url);
    }

    /**
     * 显示网络错误提示
     */
    private void showNetworkError() {
        // The web view's container is hidden rather than the web view itself, and the panel stays
        // up until hideNetworkError runs.
        mRlContentContainer.setVisibility(View.GONE);
        mLlNetErrorTips.setVisibility(View.VISIBLE);
    }

    private boolean isMineUrl(String url) {
        return HOME_MINE_URL.equals(url);
    }

    /**
     * 隐藏网络错误提示
     */
    final void hideNetworkError() {
        // Reverses showNetworkError; RetryClickListener follows it with a reload of currentUrl.
        mLlNetErrorTips.setVisibility(View.GONE);
        mRlContentContainer.setVisibility(View.VISIBLE);
    }


    /**
     * 默认选中第一个首页
     */
    private void selectDefaultTab() {
        // Skipped in message mode so the login or message page loaded by handleLaunchIntent is not
        // replaced; otherwise it loads tab 0, since currentTabIndex starts at 0.
        if (!messageMode) {
            loadCurrentTabUrl();
            mRgContentRadios.check(R.id.rb_main_content_home);
        }
    }


    /**
     * 绑定点击事件
     */
    private void bindTabClickListeners() {
        mRbMainContentHome.setOnClickListener(this);
        mRbMainContentDiscover.setOnClickListener(this);
        mRbMainContentMine.setOnClickListener(this);
        // The refresh button on the error panel gets its own listener, which reloads currentUrl.
        mBtDialogRefresh.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * 防重复点击延迟
     */
    private void disableTabClicksTemporarily() {
        // Blocks all three tab buttons for 500 ms after a switch; ReEnableTabsRunnable restores
        // them through this thread's Handler, so a quick second tap cannot start another load
        // mid-switch.
        new Handler().postDelayed(new ReEnableTabsRunnable(this), 500);
        mRbMainContentHome.setClickable(false);
        mRbMainContentDiscover.setClickable(false);
        mRbMainContentMine.setClickable(false);
    }

    /**
     * 加载tab url
     */
    private void loadCurrentTabUrl() {
        // The page in flight is stopped before the new tab URL is requested.
        mWbMainContentPages.stopLoading();
        switch (currentTabIndex) {
            case 0:
                mWbMainContentPages.loadUrl(HOME_ORDERS_URL);
                break;
            case 1:
                mWbMainContentPages.loadUrl(HOME_DISCOVER_URL);
                break;
            case 2:
                mWbMainContentPages.loadUrl(HOME_MINE_URL);
                break;
        }
    }

    // receiver监听器
    @Override
    public void OnReceiver(boolean isOk) {
        // Only a loss of connectivity acts here; a restored connection leaves the error panel up
        // until the refresh button is pressed.
        if (!isOk) {
            showNetworkError();
        }
    }

    @Override
    public void addOnActivityResultListener(ActivityResultListener listener) {
        // Duplicate registrations are ignored, so a listener added twice is still called once per
        // result.
        synchronized (activityResultListeners) {
            if (!activityResultListeners.contains(listener)) {
                activityResultListeners.add(listener);
            }
        }
    }

    /**
     * 检查网络状态
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // False when there is no active network at all.
        return ni != null && ni.isAvailable();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each listener is removed before it is called, so every registration is used up by the
        // first result, whatever its request code.
        Iterator<ActivityResultListener> it = activityResultListeners.iterator();
        while (it.hasNext()) {
            ActivityResultListener listener = it.next();
            it.remove();
            listener.onActivityResult(requestCode, resultCode, data);
        }
        // The image chooser sees the result only when hasImage reports true, and only after the
        // listeners have run.
        if (imageChooser.hasImage()) {
            imageChooser.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 页面点击事件
     */
    @Override
    public void onClick(View v) {
        // Tapping the tab that is already active is ignored. A different tab updates
        // currentTabIndex before loading, so loadCurrentTabUrl picks the new URL. For example, on
        // orders (0), tapping mine sets 2, loads the mine URL and locks the tabs for 500 ms.
        switch (v.getId()) {
            case R.id.rb_main_content_home:
                if (currentTabIndex != 0) {
                    currentTabIndex = 0;
                    loadCurrentTabUrl();
                    disableTabClicksTemporarily();
                }
                break;
            case R.id.rb_main_content_discover:
                if (currentTabIndex != 1) {
                    this.currentTabIndex = 1;
                    loadCurrentTabUrl();
                    disableTabClicksTemporarily();
                }
                break;
            case R.id.rb_main_content_mine:
                if (currentTabIndex != 2) {
                    this.currentTabIndex = 2;
                    loadCurrentTabUrl();
                    disableTabClicksTemporarily();
                }
                break;
        }
    }

    /**
     * onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Binding must come before every step below, since they all use the bound views.
        ButterKnife.bind(this);
        initComponents();
        // Message handling runs before selectDefaultTab, so messageMode is already known when
        // deciding whether to load the default tab.
        handleLaunchIntent();
        selectDefaultTab();
        bindTabClickListeners();
        // 注册广播
        networkReceiver = new NetworkInterruptReceiver();
        networkReceiver.setListener(this);
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver lives as long as the activity and is unregistered in onDestroy.
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }


    /**
     * 回退/推出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled;
        // Web history is used only when it exists and currentUrl is not the local disconnect asset
        // page; on that page back falls through to the later branches.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWbMainContentPages.canGoBack() && !TextUtils.equals(currentUrl, "file:///android_asset/release_disconnect.html")) {
            // on a tab url, back is handled by the activity instead of the web history
            if (isTabUrl(currentUrl)) {
                isHandled = super.onKeyDown(keyCode, event);
            } else {
                mWbMainContentPages.goBack();
                isHandled = true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && messageMode) {
            // In message mode without usable history, back leaves message mode and reloads the
            // current tab instead of leaving the activity; e.g. from the message page it loads
            // orders when currentTabIndex is 0.
            messageMode = !messageMode;
            loadCurrentTabUrl();
            isHandled = true;
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    /**
     * 处理新的Intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleMessageIntent(intent);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Gives the web view focus on every touch; returning false lets the web view still handle
        // the touch itself.
        mWbMainContentPages.requestFocus();
        return false;
    }


    @Override
    public void removeResultListener(ActivityResultListener listener) {
        if (activityResultListeners.contains(listener)) {
            activityResultListeners.remove(listener);
        }
    }

    /**
     * 重定向
     */
    private class PageWebViewClient extends WebViewClient {

        /**
         * Time and URL of the previous shouldOverrideUrlLoading call, used to drop a repeat of the
         * same URL within 300 ms.
         */
        private long lastClickTime;
        private String lastUrl;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(LOG_TAG, "onPageFinished: " + url);
            // Order matters: finish shows the tab bar, then updateTabForUrl hides it again for
            // non-tab URLs.
            updatePageState(PageState.finish);
            currentUrl = url;
            updateTabForUrl(url);
            selectMineTabForUrl(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(LOG_TAG, "onPageStarted: " + url);
            BridgeRegistry.getInstance(MainActivity.this).onPageStarted(url);
            updatePageState(PageState.loading);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d(LOG_TAG, "onReceivedError: " + failingUrl);
            updatePageState(PageState.error);
            // The page is blanked and the error panel shown; currentUrl keeps the last finished
            // URL, which the refresh button reloads.
            view.clearView();
            showNetworkError();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // filter double click event
            boolean doubleClick = SystemClock.elapsedRealtime() - lastClickTime < 300;
            // lastClickTime is updated on every call; e.g. the same URL requested at 1000 ms and
            // again at 1200 ms is dropped the second time, since 200 < 300.
            lastClickTime = SystemClock.elapsedRealtime();
            if (TextUtils.equals(lastUrl, url) && doubleClick) {
                return true;
            }

            // lastUrl is recorded before the support check, so a rejected URL still counts for the
            // repeat filter.
            lastUrl = url;
            if (!UrlUtil.isSupportedUrl(url)) {
                Logger.e("url not support,url:" + url);
                return true;
            }

            Logger.e("InnerBrowser url:" + url);
            // The URL needs more than four characters before its four-character scheme prefix is
            // read; dial and sms links are handed to other activities and never loaded in this
            // view.
            if (url.length() > 4) {
                String head = url.substring(0, 4);
                if ("tel:".equalsIgnoreCase(head)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));// 电话号码
                    startActivity(intent);
                    return true;//不重定向
                } else if ("sms:".equalsIgnoreCase(head)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    url = url.replaceAll("//", "");
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            }
            // Any URL starting with http, including https, is loaded into this same view.
            if (url.startsWith("http")) {
                view.loadUrl(url);
            }
            return false;
        }
    }

    /**
     * Load phases passed to updatePageState.
     */
    enum PageState {
        loading, finish, error
    }
}
