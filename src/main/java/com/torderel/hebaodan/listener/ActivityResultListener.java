package com.torderel.hebaodan.listener;

import android.content.Intent;

/**
 * the listener of this interface will recieve the
 * {@link android.app.Activity#onActivityResult(int, int, Intent)} event
 */
public interface ActivityResultListener {

    /**
     * recieve the {@link android.app.Activity#onActivityResult(int, int, Intent)} event
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

}
