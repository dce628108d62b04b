/*
 * Small helpers: a case-insensitive check of a URL's scheme against a fixed list, an MD5 hex
 * digest of a file, and a debug log wrapper.
 */
package com.torderel.hebaodan.utils;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class UrlUtil {

    /**
     * WebView内可以处理的链接协议
     */
    private static final String[] SUPPORTED_SCHEMES = {"http:", "https:", "tel:", "sms:", "file:"};

    public static boolean isSupportedUrl(String url) {
        if (url != null) {
            String lower = url.toLowerCase(Locale.US);
            for (String scheme : SUPPORTED_SCHEMES) {
                if (lower.startsWith(scheme)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 文件的MD5（小写十六进制），读取失败时返回null
     */
    public static String getFileMd5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reads in 8 KB chunks so the file is never held in memory at once.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each of the 16 digest bytes becomes two lowercase hex digits, negative bytes
                // included (for example -1 gives ff and 10 gives 0a), for 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
