/*
 * An AlertDialog whose positive and negative buttons take a string resource id, resolved through
 * the dialog's context, together with a click listener.
 */
package com.torderel.hebaodan.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 以字符串资源设置按钮的对话框
 */
public class CustomDialog extends AlertDialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        // Setting the same button again replaces its text and listener.
        setButton(BUTTON_POSITIVE, getContext().getString(textId), listener);
    }

    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, getContext().getString(textId), listener);
    }
}
