package com.torderel.hebaodan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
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
        assertTrue(Color.red(cropped.getPixel(150, 20)) > 200 && Color.blue(cropped.getPixel(150, 20)) < 60);
        assertTrue(Color.blue(cropped.getPixel(150, 280)) > 200 && Color.red(cropped.getPixel(150, 280)) < 60);
    }

    @Test
    public void rotateSwapsSidesOnlyForQuarterTurns() {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        assertEquals(30, BitmapUtils.rotateBitmap(bitmap, 270).getWidth());
        Bitmap same = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        assertEquals(40, BitmapUtils.rotateBitmap(same, 180).getWidth());
        assertEquals(same, BitmapUtils.rotateBitmap(same, 360));
    }

    @Test
    public void scaleAndSaveCompressesUnder100KB() throws Exception {
        Random random = new Random(1);
        int[] noise = new int[1600 * 1200];
        for (int i = 0; i < noise.length; i++) {
            noise[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        File big = jpeg(Bitmap.createBitmap(noise, 1600, 1200, Bitmap.Config.ARGB_8888), "big.jpg");
        assertTrue(big.length() > 100 * 1024);

        File small = BitmapUtils.scaleAndSave(big.getPath(), new File(folder.getRoot(), "out/small.jpg").getPath(), 600, 800);
        assertTrue(small.length() / 1024 <= 100);
        assertTrue(BitmapFactory.decodeFile(small.getPath()).getWidth() < 1600);
    }
}
