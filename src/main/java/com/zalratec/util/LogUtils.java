package com.zalratec.util;

import android.util.Log;

/**
 * 阅读器的日志工具
 */
public class LogUtils {

  public static void debug(String tag, String msg) {
    Log.d(tag, msg);
  }
}
