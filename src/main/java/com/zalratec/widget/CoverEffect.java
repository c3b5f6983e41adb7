/*
 * Adds no behaviour of its own; everything comes from SlidePageAnimation.
 */
package com.zalratec.widget;

import android.content.Context;

/**
 * 覆盖翻页：当前页带阴影滑出，盖住或露出目标页
 */
public class CoverEffect extends SlidePageAnimation {

  public CoverEffect(Context context) {
    super(context);
  }
}
