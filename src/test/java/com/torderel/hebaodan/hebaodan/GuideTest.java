/*
 * Checks the first-run path with no network and the shared toast behaviour. SplashActivity shows a
 * toast and starts GuideActivity; the guide's pager, radio group and start button stay in step;
 * after the guide is finished, a later splash goes straight to MainActivity. splashOffline turns
 * the network off and builds the activity from the package's launch intent, first asserting that
 * intent names SplashActivity. The second test checks that ToastUtils puts its text into the
 * common tv_toast_message layout and cancels the previous toast when a new one is shown.
 */
package com.torderel.hebaodan.hebaodan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.collection.c;
import com.igexin.sdk.PushManager;
import com.torderel.hebaodan.R;
import com.torderel.hebaodan.Robo;
import com.torderel.hebaodan.utils.ToastUtils;
import com.torderel.hebaodan.wxapi.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    private SplashActivity splashOffline() {
        Robo.networkOff();
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void splashWithoutNetworkToastsAndOpensGuideUntilGuideFinished() {
        SplashActivity splash = splashOffline();
        assertNotNull(GrowingIO.getInstance());
        assertNotNull(SplashActivity.api);
        assertFalse(shadowOf((View) splash.findViewById(R.id.iv_splash_imageview)).getAnimations().isEmpty());
        // showedCustomToast matches both the text and the view id inside the toast's custom
        // layout, so a plain toast with the same text would not pass.
        assertTrue(ShadowToast.showedCustomToast("网络连接异常", R.id.tv_toast_message));
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built on its own rather than from the splash intent; setup drives create, start and
        // resume before the checks below.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertSame(RuntimeEnvironment.getApplication(), PushManager.getInstance().context);
        assertSame(guide, c.h().f());
        // Page 0 starts checked with the start button hidden; the button shows only on the third
        // page.
        assertEquals(R.id.rb_main_content_0, guide.mRgGuideRadios.getCheckedRadioButtonId());
        assertEquals(View.GONE, guide.mBtSplashStartexp.getVisibility());

        // Both directions are checked: moving the pager to item 1 checks rb_main_content_1, and
        // checking rb_main_content_2 moves the pager to item 2 and shows the button.
        guide.mVpSplashViewpager.setCurrentItem(1);
        assertEquals(R.id.rb_main_content_1, guide.mRgGuideRadios.getCheckedRadioButtonId());
        assertEquals(View.GONE, guide.mBtSplashStartexp.getVisibility());
        guide.mRgGuideRadios.check(R.id.rb_main_content_2);
        assertEquals(2, guide.mVpSplashViewpager.getCurrentItem());
        assertEquals(View.VISIBLE, guide.mBtSplashStartexp.getVisibility());

        // Whatever this click stores must last through the rest of the test, because the second
        // splashOffline call then starts MainActivity instead of the guide.
        guide.mBtSplashStartexp.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        splash = splashOffline();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void toastsUseTheCommonLayoutOneAtATime() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ToastUtils.showToast(guide, R.string.valid_error);
        Toast first = ShadowToast.getLatestToast();
        TextView text = first.getView().findViewById(R.id.tv_toast_message);
        assertEquals(guide.getString(R.string.valid_error), text.getText().toString());

        // Showing a second toast must cancel the first, so only one is up at a time.
        ToastUtils.showToast(guide, "second");
        assertTrue(shadowOf(first).isCancelled());
        assertTrue(ShadowToast.showedCustomToast("second", R.id.tv_toast_message));
    }
}
