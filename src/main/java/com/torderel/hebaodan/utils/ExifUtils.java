/*
 * Turns a picture file's EXIF orientation tag into a rotation angle in degrees.
 */
package com.torderel.hebaodan.utils;

import android.media.ExifInterface;

import java.io.IOException;

public class ExifUtils {

    /**
     * 图片EXIF方向对应的旋转角度：0、90、180或270
     */
    public static int getDegree(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL and so yields 0.
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Normal, undefined, flipped and transposed orientations all fall here and give 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable file also gives 0, so callers cannot tell it from an upright picture.
            return 0;
        }
    }
}
