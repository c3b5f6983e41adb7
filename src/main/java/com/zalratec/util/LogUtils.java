package com.zalratec.util;

import android.util.Log;

/**
 * Debug log lines of the page widget.
 */
public class LogUtils {
  public static void debug(String tag, String msg) {
    Log.d(tag, msg);
  }
}
