/*
 * Paints a shadowless slide page turn: drawPage moves the current and next bitmaps together by
 * offsetX, keeping them one pageWidth apart.
 */
package com.zalratec.widget;

import android.content.Context;
import android.graphics.Canvas;

/**
 * 平移翻页：两页一起移动，没有阴影
 */
public class SlideEffect extends SlidePageAnimation {

  public SlideEffect(Context context) {
    super(context);
  }

  @Override
  public void drawPage(Canvas canvas) {
    if (offsetX <= 0) {
      //向左：当前页移出，下一页从右边跟进
      float x = Math.max(offsetX, -pageWidth);
      // With offsetX -500 and pageWidth 400, x clamps to -400, so the current page sits fully
      // off-screen and the next one at 0.
      canvas.drawBitmap(currentBitmap, x, 0, null);
      canvas.drawBitmap(nextBitmap, x + pageWidth, 0, null);
    } else {
      //向右：上一页从左边进入
      canvas.drawBitmap(currentBitmap, offsetX, 0, null);
      canvas.drawBitmap(nextBitmap, offsetX - pageWidth, 0, null);
    }
  }
}
