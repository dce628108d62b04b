package com.torderel.hebaodan.wxapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.torderel.hebaodan.R;
import com.torderel.hebaodan.Robo;
import com.torderel.hebaodan.hebaodan.GuideActivity;
import com.torderel.hebaodan.network.response.listener.impl.VersionCheckResponseListener;
import com.torderel.hebaodan.utils.UrlUtil;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    ApiServer server;
    SplashActivity splash;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    private AlertDialog updateDialog(String version, int type) throws Exception {
        server = Robo.server(version, type);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Robo.waitFor(() -> ShadowDialog.getLatestDialog() != null || splash.isFinishing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void currentVersionGoesOn() throws Exception {
        assertNull(updateDialog("1.0", 1));
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optionalUpdateLaterGoesOn() throws Exception {
        AlertDialog dialog = updateDialog("1.1", 1);
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.update_later), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateCancelCloses() throws Exception {
        AlertDialog dialog = updateDialog("1.1", 2);
        assertEquals(splash.getString(R.string.cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void downloadChecksMd5AndInstalls() throws Exception {
        updateDialog("1.1", 1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File saved = new File(splash.getCacheDir(), "hebaodan.apk");
        assertEquals("content://com.torderel.hebaodan.fileprovider/cache/hebaodan.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = splash.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
        }
        assertEquals(UrlUtil.getFileMd5("stubs/server/hebaodan-release.apk"), UrlUtil.getFileMd5(saved.getPath()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void changedApkFailsValidationAndMissingApkToastsNetworkError() throws Exception {
        AlertDialog dialog = updateDialog("1.1", 1);
        Files.write(Robo.dataDir.resolve("hebaodan-release.apk"), "changed".getBytes());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.waitFor(() -> ShadowToast.showedCustomToast(splash.getString(R.string.valid_error), R.id.tv_toast_message));
        assertNull(shadowOf(splash).getNextStartedActivity());

        Files.delete(Robo.dataDir.resolve("hebaodan-release.apk"));
        splash.new DownloadApkTask().execute(splash.fileUrl);
        Robo.waitFor(() -> ShadowToast.showedCustomToast(splash.getString(R.string.error_network_connection), R.id.tv_toast_message));
    }

    @Test
    public void fileSizeThatIsNotANumberToasts() throws Exception {
        Robo.networkOff();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        new VersionCheckResponseListener(new VersionCheckCallback(splash))
                .onResponse("{\"status\":1,\"data\":{\"updateType\":1,\"fileSize\":\"12MB\"}}");
        assertTrue(ShadowToast.showedCustomToast(splash.getString(R.string.software_download_error), R.id.tv_toast_message));
    }
}
