/*
 * Builds a bottom-aligned, full-width dialog of text rows. Items are collected in order through
 * chained add calls, and show turns them into a vertical list with a cancel row appended last.
 * Choosing an item dismisses the dialog and then runs that item's listener, while the cancel row
 * cancels the dialog, which reaches the optional cancel listener through the listener registered
 * in the constructor.
 */
package com.torderel.hebaodan.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderel.hebaodan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单，最后一项为取消
 */
public class ActionSheetDialog {

    private final Context context;
    private final Dialog dialog;
    private final List<SheetItem> sheetItems = new ArrayList<>();
    /**
     * Read only when the dialog is cancelled, so it may be set before or after show.
     */
    private OnCancelListener cancelListener;

    public ActionSheetDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fires on cancel, from the cancel row or a back press, but not on dismiss, so choosing an
        // item never calls the cancel listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItems.add(new SheetItem(name, color, listener));
        return this;
    }

    public ActionSheetDialog setCancelListener(OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    public void show() {
        // The layout is rebuilt on every show, so items added after an earlier show appear the
        // next time.
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (final SheetItem item : sheetItems) {
            TextView itemView = addTextView(content, item.name, item.color.color);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first closes the sheet before the listener runs, and dismiss does
                    // not trigger the cancel listener.
                    dialog.dismiss();
                    item.listener.onClick();
                }
            });
        }
        TextView cancelView = addTextView(content, context.getString(R.string.cancel), Color.BLACK);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(content);
        // The window is fetched after setContentView; gravity and layout pin the sheet to the
        // bottom across the full width.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private TextView addTextView(LinearLayout parent, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        // Measured in scaled pixels, the unit that setTextSize(float) uses.
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        // Converts 14 dp to pixels, giving 28 at density 2.0; the cast drops any fraction.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        parent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Only GRAY is defined, mapped to Color.DKGRAY.
     */
    public enum SheetItemColor {
        GRAY(Color.DKGRAY);

        final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }
}
