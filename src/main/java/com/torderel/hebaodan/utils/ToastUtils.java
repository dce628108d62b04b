/*
 * Shows short toasts using the app's own layout. Both overloads share one static Toast. Each call
 * cancels the toast still showing and builds a new one, so only the latest message is visible.
 */
package com.torderel.hebaodan.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torderel.hebaodan.R;
import com.orhanobut.logger.Logger;

public class ToastUtils {
    private static Toast toast;
    /**
     * show toast once.
     *
     */


    public static void showToast(Context context, int resId) {

                // Unlike the text overload, this one makes no null check and no finishing check,
                // so any non-null Context works here.
                if (toast != null) {
                    toast.cancel();
                }
                toast = new Toast(context);


                LayoutInflater inflater =
                        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.toast_common_layout, null);

                TextView tvToastMessage = (TextView) view.findViewById(R.id.tv_toast_message);
                tvToastMessage.setText(resId);

                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();

    }

    public static void showToast(Context context, CharSequence msg) {
        // A null context only logs an error and shows nothing.
        if (context != null) {

            if (toast != null) {
                toast.cancel();
            }
            toast = new Toast(context);

            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams")
            View view = inflater.inflate(R.layout.toast_common_layout, null);
            TextView tvToastMessage = (TextView) view.findViewById(R.id.tv_toast_message);
            tvToastMessage.setText(msg);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            // The context must be an Activity, and nothing is shown while that activity is
            // finishing.
            if (!((Activity) context).isFinishing()) {
                toast.show();
            }
        } else {
            Logger.e("context is Null", new Throwable().toString());
        }
    }



}
