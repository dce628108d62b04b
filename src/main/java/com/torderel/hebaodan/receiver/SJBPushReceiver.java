/*
 * Receives push broadcasts. For action 10001 with a byte payload, it shows the payload as a
 * notification titled with the app name, and tapping it opens MainActivity. Other actions, and a
 * 10001 broadcast without a payload, are ignored.
 */
package com.torderel.hebaodan.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.torderel.hebaodan.R;
import com.torderel.hebaodan.hebaodan.MainActivity;

/**
 * 实现自定义消息（透传）在哪个组件中接收
 */

public class SJBPushReceiver extends BroadcastReceiver {
    private Intent intent;
    private PendingIntent pendingIntent;

    /**
     * 通知栏样式
     *
     * @param context
     * @param title
     * @param content
     */
    private void showNotification(Context context, String title, String content) {


        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        intent = new Intent(context, MainActivity.class);
        // The extra is stored under the key massage_boolean exactly as spelled, so whatever reads
        // it must use that same key.
        intent.putExtra("massage_boolean", true);
        // Request code 0 together with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
        // its extras on each message.
        pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context);

        Notification notification = builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ic_launcher)).setContentIntent(pendingIntent).build();
        // Auto-cancel removes the notification when the user taps it; DEFAULT_ALL adds the default
        // sound, vibration and lights.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_ALL;

        // The fixed id 1 means each new message replaces the previous notification rather than
        // stacking below it.
        manager.notify(1, notification);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action")) {
            // 透传消息数据
            case 10001: {
                byte[] payload = bundle.getByteArray("payload");

                if (payload != null) {
                    // The bytes are decoded with the platform's default charset.
                    String data = new String(payload);

                    showNotification(context, context.getString(R.string.app_name), data);
                }
                break;
            }
            default:
                break;
        }
    }
}
