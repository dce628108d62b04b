/*
 * Prepares an empty file at a path, creating any missing parent directories first.
 */
package com.torderel.hebaodan.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * 创建上级目录，并以空文件替换已有文件
     */
    public static File prepareFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Create dir failed " + parent);
        }
        // An existing file is deleted first so that createNewFile can succeed; the delete result
        // is not checked, and if the file survives, createNewFile returns false and an IOException
        // is thrown.
        deleteFile(file);
        if (!file.createNewFile()) {
            throw new IOException("Create file failed " + file);
        }
        return file;
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }
}
