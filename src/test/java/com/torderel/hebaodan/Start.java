/*
 * Walks the app's screens from the launcher activity onward, printing the visible text of each and
 * saving a PNG of it; it asserts nothing. start builds each activity from the current intent and
 * waits up to 5 s for it to start another activity or show a dialog. It then records the window
 * and any showing dialog with show, and takes the next started intent; the loop ends when an
 * activity starts nothing. show gathers the texts through collectTexts and draws the view tree
 * into a bitmap written under target/screens/.
 */
package com.torderel.hebaodan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The host's part of the start command (start.sh): launches the manifest's launcher activity, follows the screens
 * it opens, prints what each shows and writes a PNG of it under target/screens/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The screen counter prefixes each name so the files sort in the order the screens
        // appeared, e.g. screen 2 of a type X becomes 2-X.png.
        for (int screen = 1; intent != null; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            long end = System.currentTimeMillis() + 5000;
            // Waiting stops early once the activity has queued a next activity or any dialog
            // exists; peeking leaves the intent queued for getNextStartedActivity below.
            while (System.currentTimeMillis() < end && shadowOf(activity).peekNextStartedActivity() == null
                    && ShadowDialog.getLatestDialog() == null) {
                // A condition that is already true makes waitFor idle the main looper once and
                // return, so posted work runs; the sleep gives other threads time between rounds.
                Robo.waitFor(() -> true);
                Thread.sleep(50);
            }
            show(screen + "-" + type.getSimpleName(), activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show(screen + "-" + type.getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void show(String name, View root) throws IOException {
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("SCREEN " + name + ":" + texts);
        // A view that was never laid out has width or height 0, and createBitmap rejects a zero
        // size, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on the first screen; later calls find it already there.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped with its whole subtree, so only texts that can be
        // on screen are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            // Newlines become spaces so each screen prints on a single line.
            texts.append(" [").append(((TextView) view).getText().toString().replace('\n', ' ')).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
