/*
 * Checks BitmapUtils' image steps on real pixel data in native graphics mode: EXIF rotation with a
 * centre-square crop, rotated sizes, compression of saved JPEGs toward 100 KB, and ImageChooser's
 * crop step after a pick. jpeg writes a bitmap at quality 100 into the temporary folder. noise
 * fills pixels from a fixed seed, so each run makes the same picture and its JPEG stays large.
 */
package com.torderel.hebaodan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File jpeg(Bitmap bitmap, String name) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    @Test
    public void cropAndSaveTurnsByExifAndCutsTheCentreSquare() throws Exception {
        // left half red, right half blue; EXIF says turn 90 degrees clockwise, so red ends on top
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.BLUE);
        // clipRect limits the second fill to x 0..199, so the left half is red. Turned 90 degrees
        // clockwise, the 400x300 picture becomes 300x400 with the left side on top. The centre
        // 300x300 square keeps rows 50..349, so crop row 20 is source row 70 (red) and crop row
        // 280 is source row 330 (blue).
        canvas.clipRect(0, 0, 200, 300);
        canvas.drawColor(Color.RED);
        File file = jpeg(picture, "photo.jpg");
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        assertEquals(90, ExifUtils.getDegree(file.getPath()));

        Bitmap cropped = BitmapFactory.decodeFile(BitmapUtils.cropAndSave(file.getPath(), file.getPath()).getPath());
        assertEquals(300, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
        // Loose thresholds leave room for JPEG colour error at the sample points.
        assertTrue(Color.red(cropped.getPixel(150, 20)) > 200 && Color.blue(cropped.getPixel(150, 20)) < 60);
        assertTrue(Color.blue(cropped.getPixel(150, 280)) > 200 && Color.red(cropped.getPixel(150, 280)) < 60);

        File notAPicture = folder.newFile("not.jpg");
        // An empty file cannot be decoded, and cropAndSave must report that with IOException.
        assertThrows(IOException.class, () -> BitmapUtils.cropAndSave(notAPicture.getPath(), notAPicture.getPath()));
    }

    @Test
    public void rotateSwapsSidesOnlyForQuarterTurns() {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A 270 degree turn gives the 40x30 bitmap width 30; 180 keeps width 40; 360 returns a
        // bitmap equal to the input.
        assertEquals(30, BitmapUtils.rotateBitmap(bitmap, 270).getWidth());
        Bitmap same = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        assertEquals(40, BitmapUtils.rotateBitmap(same, 180).getWidth());
        assertEquals(same, BitmapUtils.rotateBitmap(same, 360));
    }

    private static Bitmap noise(int width, int height) {
        Random random = new Random(1);
        int[] noise = new int[width * height];
        for (int i = 0; i < noise.length; i++) {
            // The mask forces full alpha, and nextInt(0xFFFFFF) picks the colour bits.
            noise[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        return Bitmap.createBitmap(noise, width, height, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void scaleAndSaveCompressesUnder100KB() throws Exception {
        File big = jpeg(noise(1600, 1200), "big.jpg");
        // The source must start over 100 KB, or the size check below proves nothing.
        assertTrue(big.length() > 100 * 1024);

        // The picture is shrunk to fit 600 by 800, and the missing out folder is created. Size is
        // counted in whole KB by integer division, e.g. 102399 bytes counts as 99.
        File small = BitmapUtils.scaleAndSave(big.getPath(), new File(folder.getRoot(), "out/small.jpg").getPath(), 600, 800);
        assertTrue(small.length() / 1024 <= 100);
        assertTrue(BitmapFactory.decodeFile(small.getPath()).getWidth() < 1600);

        // still over 100 KB at the lowest quality: that picture is kept
        File kept = BitmapUtils.saveBitmap(new File(folder.getRoot(), "kept.jpg").getPath(), noise(4000, 1500));
        assertEquals(4000, BitmapFactory.decodeFile(kept.getPath()).getWidth());
    }

    @Test
    public void cropThatCannotScaleThePickedFileLeavesItAlone() throws Exception {
        // External storage is reported mounted before choosing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File picked = folder.newFile("picked.jpg");
        ImageChooser chooser = new ImageChooser(activity);
        chooser.chooseWithType(true, ImageChooser.ChoicePhotoType.PICK_PHOTO, null);
        // The first started-for-result intent is the pick; its request code routes the result back
        // to the chooser's pick branch.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        chooser.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The picked file is empty and cannot be scaled, so the crop intent carries no
        // EXTRA_OUTPUT, and cancelling the crop must leave the picked file in place.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertNull(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        chooser.onActivityResult(crop.requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(picked.exists());
    }
}
