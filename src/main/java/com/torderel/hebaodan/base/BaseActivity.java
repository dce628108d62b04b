/*
 * Base activity that initialises the push manager with the application context whenever a subclass
 * is created, offers helpers to hide or show the support action bar, and turns the back key into a
 * double-press exit.
 */
package com.torderel.hebaodan.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.torderel.hebaodan.R;
import com.igexin.sdk.PushManager;

/**
 * 基础Activity
 */

public class BaseActivity extends AppCompatActivity {

    private long lastBackPressTime;

    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every subclass creation; the application context is passed so the push manager
        // does not hold this activity.
        PushManager.getInstance().initialize(this.getApplicationContext());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A press more than 2000 ms after the last one only shows the tip and records the
            // time, for example presses at 10000 and 11500 ms leave a 1500 ms gap, so the second
            // one finishes the activity and ends the process; a gap of exactly 2000 ms also exits.
            if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                Toast.makeText(getApplicationContext(), R.string.exit_progress_tips, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
