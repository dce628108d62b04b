/*
 * Sends push broadcasts to the app's receiver and checks that one action code posts a notification
 * whose tap opens MainActivity on the message page. push builds the broadcast for this package
 * with an action code and a UTF-8 payload. It then idles the main looper so the receiver has run
 * before the asserts.
 */
package com.torderel.hebaodan.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.torderel.hebaodan.R;
import com.torderel.hebaodan.hebaodan.MainActivity;
import com.torderel.hebaodan.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private void push(int action) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.igexin.sdk.action.YOUR_GETUI_APP_ID").setPackage(app.getPackageName())
                .putExtra("action", action).putExtra("payload", "新消息".getBytes(StandardCharsets.UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passThroughMessageNotifiesAndOpensMessagePage() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Action 10002 must post nothing; 10001 posts notification id 1 with the app name as title
        // and the decoded payload as text.
        push(10002);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        push(10001);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("新消息", notification.extras.getString(Notification.EXTRA_TEXT));

        // getSavedIntent reads the intent wrapped in the PendingIntent without sending it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // A secKey is stored first; with it the tap intent opens the message route rather than
        // login.
        PreferenceUtils.putString(app, "secKey", "k1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        android.webkit.WebView view = (android.webkit.WebView) main.<com.tencent.smtt.sdk.WebView>findViewById(R.id.wb_main_content_pages).getView();
        assertEquals("http://app.example/h5/newapp/app.html#/message", shadowOf(view).getLastLoadedUrl());
    }
}
