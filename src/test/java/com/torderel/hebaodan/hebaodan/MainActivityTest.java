/*
 * Drives MainActivity's page WebView through its WebViewClient and checks tabs, progress bar,
 * error panel, link handling, back key and message mode. launch builds the activity and keeps the
 * platform WebView behind mWbMainContentPages and its client. Each test can then call
 * onPageStarted, onPageFinished, shouldOverrideUrlLoading and onReceivedError directly, as the
 * WebView would, and read the last loaded URL from the shadow. PAGES is the base of the tab pages,
 * and each tab appends its route. It also covers MessageDisplayActivity's link rule and the
 * connectivity broadcast.
 */
package com.torderel.hebaodan.hebaodan;

import static com.torderel.hebaodan.Robo.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;

import com.torderel.hebaodan.R;
import com.torderel.hebaodan.Robo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Tab routes are appended after the fragment marker, e.g. PAGES + "orders" for the home tab
     * that is checked at launch.
     */
    static final String PAGES = "http://app.example/h5/newapp/app.html#/";

    MainActivity activity;
    android.webkit.WebView view;
    WebViewClient client;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pages view is cast to the platform WebView because the Robolectric shadow, with its
        // client and loaded URLs, belongs to that type.
        view = (android.webkit.WebView) activity.mWbMainContentPages.getView();
        client = shadowOf(view).getWebViewClient();
    }

    private String lastUrl() {
        return shadowOf(view).getLastLoadedUrl();
    }

    @Test
    public void opensOnOrdersAndTabsLoadTheirPages() {
        assertEquals(PAGES + "orders", lastUrl());
        assertEquals(R.id.rb_main_content_home, activity.mRgContentRadios.getCheckedRadioButtonId());

        // After a tab click the other tabs stop being clickable; mine becomes clickable again only
        // once idleFor has advanced the looper clock by 500 ms.
        activity.mRbMainContentDiscover.performClick();
        assertEquals(PAGES + "discover", lastUrl());
        assertFalse(activity.mRbMainContentMine.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.mRbMainContentMine.isClickable());
        activity.mRbMainContentMine.performClick();
        assertEquals(PAGES + "user", lastUrl());
    }

    @Test
    public void pageStatesSwitchProgressAndTabs() {
        // A page start shows the progress bar and hides the tab bar. A finish on a tab route hides
        // the bar, shows the tabs and checks the tab whose route matches, here discover.
        client.onPageStarted(view, PAGES + "discover", null);
        assertEquals(View.VISIBLE, activity.mPbContentProgressbar.getVisibility());
        assertEquals(View.GONE, activity.mRgContentRadios.getVisibility());

        client.onPageFinished(view, PAGES + "discover");
        assertEquals(View.GONE, activity.mPbContentProgressbar.getVisibility());
        assertEquals(R.id.rb_main_content_discover, activity.mRgContentRadios.getCheckedRadioButtonId());
        assertEquals(View.VISIBLE, activity.mRgContentRadios.getVisibility());

        // A finished URL outside the tab routes keeps the tab bar hidden.
        client.onPageFinished(view, "http://app.example/h5/detail.html");
        assertEquals(View.GONE, activity.mRgContentRadios.getVisibility());

        client.onPageStarted(view, PAGES + "user", null);
        assertEquals(View.VISIBLE, activity.mPbContentProgressbar.getVisibility());
    }

    @Test
    public void linksByScheme() {
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:10086123"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(client.shouldOverrideUrlLoading(view, "sms://10086123"));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:10086123", sms.getDataString());

        // http(s) links return false and are loaded in the same view. The last scheme is consumed
        // with no intent started and no load, so the last URL is unchanged.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://app.example/a.html"));
        assertEquals("https://app.example/a.html", lastUrl());

        assertTrue(client.shouldOverrideUrlLoading(view, "weixin://dl/business"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("https://app.example/a.html", lastUrl());
    }

    @Test
    public void sameUrlWithin300msIsIgnored() {
        // The clock is advanced first so the first tel: call counts as new. The repeat within 300
        // ms still returns true but starts nothing, leaving one queued intent; after another 300
        // ms the same URL goes through again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        client.shouldOverrideUrlLoading(view, "tel:10086123");
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:10086123"));
        shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        client.shouldOverrideUrlLoading(view, "tel:10086123");
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void newsPageLoadsSupportedLinksOnce() {
        Robo.networkOff();
        // Built with the network off. Its client returns true for an ftp: link, loads an https
        // link once, and returns true for the same https URL the second time.
        MessageDisplayActivity news = Robolectric.buildActivity(MessageDisplayActivity.class).setup().get();
        android.webkit.WebView page = (android.webkit.WebView) news.mWbMessageDisplay.getView();
        WebViewClient inner = shadowOf(page).getWebViewClient();
        assertTrue(inner.shouldOverrideUrlLoading(page, "ftp://app.example/a"));
        assertFalse(inner.shouldOverrideUrlLoading(page, "https://app.example/b"));
        assertEquals("https://app.example/b", shadowOf(page).getLastLoadedUrl());
        assertTrue(inner.shouldOverrideUrlLoading(page, "https://app.example/b"));
    }

    @Test
    public void errorPanelAndRetry() {
        // The error follows a finished user page. The panel replaces the content container, and
        // mBtDialogRefresh swaps them back and reloads that same URL.
        client.onPageFinished(view, PAGES + "user");
        client.onReceivedError(view, -2, "offline", PAGES + "user");
        assertEquals(View.VISIBLE, activity.mLlNetErrorTips.getVisibility());
        assertEquals(View.GONE, activity.mRlContentContainer.getVisibility());

        activity.mBtDialogRefresh.performClick();
        assertEquals(View.GONE, activity.mLlNetErrorTips.getVisibility());
        assertEquals(View.VISIBLE, activity.mRlContentContainer.getVisibility());
        assertEquals(PAGES + "user", lastUrl());
    }

    @Test
    public void connectivityBroadcastWithoutNetworkShowsErrorPanel() {
        // With the default network up, the broadcast leaves the panel hidden; receivers run on the
        // main looper, hence the idle after each send.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.mLlNetErrorTips.getVisibility());

        Robo.networkOff();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.mLlNetErrorTips.getVisibility());
    }

    private boolean back() {
        // Returns what onKeyDown returns; true means the activity consumed the key.
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backGoesBackInWebHistoryExceptOnTabPages() {
        // canGoBack is forced true. On a non-tab page back calls goBack once; on a tab page the
        // count stays at 1, a toast with exit_progress_tips shows, and the activity stays open.
        shadowOf(view).setCanGoBack(true);
        client.onPageFinished(view, "http://app.example/h5/detail.html");
        assertTrue(back());
        assertEquals(1, shadowOf(view).getGoBackInvocations());

        client.onPageFinished(view, PAGES + "orders");
        assertTrue(back());
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertEquals(activity.getString(R.string.exit_progress_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void messageModeOpensLoginOrMessagesAndBackReturnsToTab() {
        // The massage_boolean extra puts the activity in message mode, and with no secKey stored
        // the login route loads. Other keys return false and change nothing; back leaves message
        // mode, reloads the orders tab and shows no exit toast.
        activity.onNewIntent(new Intent().putExtra("massage_boolean", true));
        assertEquals(PAGES + "login", lastUrl());
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(PAGES + "login", lastUrl());
        assertTrue(back());
        assertEquals(PAGES + "orders", lastUrl());
        assertNull(ShadowToast.getLatestToast());
    }
}
