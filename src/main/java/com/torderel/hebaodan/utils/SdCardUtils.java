/*
 * Reports whether external storage is in the MEDIA_MOUNTED state, which means it is readable and
 * writable.
 */
package com.torderel.hebaodan.utils;

import android.os.Environment;

public class SdCardUtils {



  /** 用于判断SD卡是否挂载 */
  public static boolean isSdCardMounted() {
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      return true;
    }
    return false;
  }

}
