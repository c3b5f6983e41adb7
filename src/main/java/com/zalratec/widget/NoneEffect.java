/*
 * Turns pages with no animation. A horizontal drag past touchSlop, or a release within
 * longPressTimeout of the press, asks the page loader for the next or previous page at most once
 * per gesture. On press, the listener puts the current page on both bitmaps, so drawPage's
 * nextBitmap looks unchanged until a turn succeeds.
 */
package com.zalratec.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.zalratec.TurnStatus;

/**
 * 无动画：点击或拖过阈值即翻页，目标页立即显示
 */
public class NoneEffect extends PageAnimation {
  private boolean turned;
  private float downX;
  private long downTime;

  public NoneEffect(Context context) {
    super(context);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Multi-touch events are consumed and ignored.
    if (event.getPointerCount() > 1) {
      return true;
    }
    float x = event.getX();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        turned = false;
        downX = x;
        downTime = System.currentTimeMillis();
        pageListener.onTouchDown();
        pageListener.refresh();
        return true;
      case MotionEvent.ACTION_MOVE:
        if (!turned && Math.abs(x - downX) >= touchSlop) {
          turned = true;
          // A leftward drag (negative distance) asks for the next page.
          turn(x - downX < 0);
        }
        return false;
      default:
        // A release with no drag turn counts as a tap: the right half goes to the next page and
        // the left half to the previous one.
        if (!turned && System.currentTimeMillis() - downTime <= longPressTimeout) {
          turned = true;
          turn(x > pageWidth / 2);
        }
        return false;
    }
  }

  private void turn(boolean next) {
    TurnStatus status = next ? pageLoader.nextPage() : pageLoader.prevPage();
    if (status == TurnStatus.LOAD_SUCCESS) {
      pageListener.onPageTurn();
      pageListener.refresh();
    }
  }

  @Override
  public void drawPage(Canvas canvas) {
    //翻页后目标页在 nextBitmap；按下时两张画布都是当前页
    canvas.drawBitmap(nextBitmap, 0, 0, null);
  }
}
