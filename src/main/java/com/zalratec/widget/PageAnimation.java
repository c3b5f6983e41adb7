/*
 * Base for page-turn animations, holding the touch thresholds, velocity tracker, scroller, page
 * size and the two page bitmaps that subclasses read while handling touches and drawing. Before
 * events arrive, a host must call setPages, setPageLoader and setPageListener. It then forwards
 * touches to onTouchEvent, calls computeScroll each frame and calls drawPage to paint.
 */
package com.zalratec.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * 翻页动画的基类
 */
public abstract class PageAnimation {

  //Touch事件的参数
  protected int touchSlop;
  protected int longPressTimeout;

  //用于计算方向与速度的工具
  protected VelocityTracker velocityTracker;

  //用于计算拖动的属性
  protected Scroller scroller;

  //用于绘制翻页效果的画布
  protected Bitmap currentBitmap;
  protected Bitmap nextBitmap;

  //页面加载器
  protected PageLoader pageLoader;

  //页面加载状态监听
  protected PageListener pageListener;

  //当前页面的宽高
  protected int pageWidth;
  protected int pageHeight;

  /**
   * Slop, timeout, tracker and scroller are all set here, so subclass constructors can use them as
   * soon as super returns.
   */
  public PageAnimation(Context context) {
    velocityTracker = VelocityTracker.obtain();
    initTouchParams(ViewConfiguration.get(context));
    scroller = new Scroller(context);
  }

  private void initTouchParams(ViewConfiguration config) {
    longPressTimeout = ViewConfiguration.getLongPressTimeout();
    touchSlop = config.getScaledPagingTouchSlop();
  }

  /**
   * The bitmaps are kept by reference, so whatever is painted into them later shows on the next
   * drawPage.
   */
  void setPages(int measuredWidth, int measuredHeight, Bitmap currentBitmap, Bitmap nextBitmap) {
    this.pageWidth =  measuredWidth;
    this.pageHeight = measuredHeight;
    this.currentBitmap = currentBitmap;
    this.nextBitmap = nextBitmap;
  }

  public void setPageLoader(PageLoader pageLoader) {
    this.pageLoader = pageLoader;
  }

  public void setPageListener(PageListener pageListener) {
    this.pageListener = pageListener;
  }

  public abstract boolean onTouchEvent(MotionEvent event);

  /**
   * The default does nothing; subclasses that animate through the scroller override it to move
   * their offset each frame.
   */
  public void computeScroll() {

  }

  /**
   * 停止当前的拖动滑动
   */
  public void stopScroll() {
    if (!scroller.isFinished()) {
      scroller.abortAnimation();
    }
  }

  /**
   * 绘制页面
   * @param canvas 画布
   */
  public abstract void drawPage(Canvas canvas);

}
