/*
 * Image helpers for photos that have been picked or captured. rotateBitmap turns a bitmap by a
 * given angle. The two save paths decode a file at a reduced sample size, apply its EXIF rotation
 * and write a JPEG. scaleAndSave hands its bitmap to saveBitmap, which lowers the JPEG quality
 * until the output is about 100 KB, while cropAndSave cuts a centred square and writes it at
 * quality 60. Whenever rotateBitmap rotates, it recycles the bitmap it was given, so callers must
 * use only its return value.
 */
package com.torderel.hebaodan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;

import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * An angle of 0 or any multiple of 360 returns the input untouched. Only exactly 90 and 270
     * swap width and height; for example, a 400x300 bitmap rotated by 90 is drawn into a new
     * 300x400 one.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        Logger.d("angle=" + rotate);

        if (rotate != 0 && rotate % 360 != 0) {
            boolean exchangeWidthAndHeight = rotate == 90 || rotate == 270;
            int oldWidth = bitmap.getWidth();
            int oldHeight = bitmap.getHeight();

            int widthAfterRotate;
            int heightAfterRotate;
            if (exchangeWidthAndHeight) {
                widthAfterRotate = oldHeight;
                heightAfterRotate = oldWidth;
            } else {

                widthAfterRotate = oldWidth;
                heightAfterRotate = oldHeight;
            }
            Bitmap newBitmap = Bitmap.createBitmap(widthAfterRotate, heightAfterRotate, bitmap.getConfig());
            Canvas canvas = new Canvas(newBitmap);
            Matrix m = new Matrix();

            // The old image is first shifted so its centre lies on the new canvas's centre, and
            // then rotated about that centre; for 400x300 into 300x400 the shift is (-50, 50).
            m.preTranslate((widthAfterRotate - oldWidth) / 2f, (heightAfterRotate - oldHeight) / 2f);
            m.postRotate(rotate, newBitmap.getWidth() / 2f, newBitmap.getHeight() / 2);

            canvas.drawBitmap(bitmap, m, null);
            // The source is recycled here, so the caller's reference to it can no longer be drawn.
            bitmap.recycle();
            bitmap = newBitmap;
        }
        return bitmap;
    }

    /**
     * 将bitmap压缩后保存为文件
     *
     */
    public static File saveBitmap(String path, Bitmap bitmap) throws Exception {
        File file = null;
        FileOutputStream out = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The first pass uses quality 80, and the loop below runs only if that output is
            // 103424 bytes or more.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            int options = 100;
            // Each retry lowers options by 10 before compressing, so the qualities tried are 90,
            // 80 and so on down to 10, then 0. The loop ends once length/1024 is at most 100 (up
            // to 103423 bytes), or after the quality-0 attempt whatever its size.
            while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
                if (options < 10) {
                    break;
                }
                baos.reset();// 重置baos即清空baos
                options -= 10;//每次都减少10
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }
            UrlUtil.log("777", path);
            file = new File(path);
            // Missing parent folders are created, and a failure here is only logged; createNewFile
            // below then throws an IOException.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                try {
                    if (!file.getParentFile().mkdirs()) {
                        Log.d("bitmapUtil:", "Create file path failed " + file.getPath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!file.exists()) {
                if (!file.createNewFile()) {
                    Log.d("bitmapUtil:", "Create file failed " + file.getPath());
                }
            }

            byte[] buffer = baos.toByteArray();
            out = new FileOutputStream(file);
            out.write(buffer);
            out.flush();
        } catch (OutOfMemoryError e) {
            throw new Exception("out of memory");

        } finally {
            if (null != out) {
                out.flush();
                out.close();

            }
        }
        System.gc();

        return file;
    }

    public static File cropAndSave(String imagePath, String savePath) throws IOException {


        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass reads the width and height into options without allocating pixels,
        // and bm is null after it.
        options.inJustDecodeBounds = true;
        Bitmap bm = BitmapFactory.decodeFile(imagePath, options);
        int sampleSize = 0;
        int max = Math.max(options.outWidth, options.outHeight);
        if (max > 1000) {
            // Integer division: a longest side of 2500 gives 2, one of 1999 gives 1, and 1000 or
            // less leaves 0, which the decoder treats the same as 1.
            sampleSize = max / 1000;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        bm = BitmapFactory.decodeFile(imagePath, options);
        if (bm == null) {
            throw new IOException("cannot decode " + imagePath);
        }
        // The EXIF degree is applied before cropping, so the square is taken from the upright
        // image.
        bm = rotateBitmap(bm, ExifUtils.getDegree(imagePath));

        int[] imgSize = new int[]{bm.getWidth(), bm.getHeight()};
        Bitmap cropped;

        // Takes a centred square of the shorter side; a 1200x800 image is cut from x=200, giving
        // 800x800.
        if (imgSize[0] >= imgSize[1]) {
            cropped = Bitmap.createBitmap(bm, (int) ((imgSize[0] - imgSize[1]) / 2.0f), 0,
                    imgSize[1], imgSize[1], null, false);
        } else {
            cropped = Bitmap.createBitmap(bm, 0, (int) ((imgSize[1] - imgSize[0]) / 2.0f),
                    imgSize[0], imgSize[0], null, false);
        }
        File f = new File(savePath);
        FileOutputStream out = new FileOutputStream(f);
        try {
            // Writes at quality 60 with no size loop; the stream is flushed only if compression
            // succeeds, but it is always closed.
            if (cropped.compress(Bitmap.CompressFormat.JPEG, 60, out)) {

                out.flush();
            }
        } finally {
            out.close();
        }
        if (null != cropped && !cropped.isRecycled()) {
            cropped.recycle();
        }
        if (null != bm && !bm.isRecycled()) {
            bm.recycle();
        }
        return f;
    }

    /**
     * 限制最大尺寸
     *
     * @param imagePath
     * @param savePath
     * @param maxHeight
     * @param maxWidth
     * @throws Exception
     */
    public static File scaleAndSave(String imagePath, String savePath, int maxHeight, int maxWidth) throws Exception {

        File f = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imagePath, options);
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;

        // The sample size is the smaller of the two rounded ratios. For example, 3000 wide by 2000
        // high against limits of 800 wide and 600 high gives round(3.75)=4 and round(3.33)=3, so 3
        // is used.
        if (height > maxHeight || width > maxWidth) {

            final int heightRatio = Math.round((float) height / (float) maxHeight);
            final int widthRatio = Math.round((float) width / (float) maxWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // Rounding can give 0: 700 high by 100 wide against 600 by 800 gives round(1.17)=1 and
        // round(0.125)=0, and values below 1 are raised to 1.
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(imagePath, options);
        // A file that cannot be decoded returns null instead of throwing.
        if (bm != null) {

            bm = rotateBitmap(bm, ExifUtils.getDegree(imagePath));
            f = saveBitmap(savePath, bm);
        }

        return f;
    }


}
