/*
 * Slides pages horizontally. A drag past the touch slop asks the loader for the previous or next
 * page, and the finger position becomes offsetX. On release, the scroller animates offsetX to a
 * resting point chosen by fling speed, and a quick tap on either half turns a page without
 * dragging. computeScroll copies the scroller position into offsetX, and drawPage paints both
 * pages and an edge shadow from that single value. The status chosen by a drag lasts until the
 * next ACTION_DOWN resets it.
 */
package com.zalratec.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.zalratec.TurnStatus;
import com.zalratec.util.LogUtils;

public class SlidePageAnimation extends PageAnimation {
  //滑动状态
  private TurnStatus status = TurnStatus.IDLE;
  //绘制阴影的画笔
  private Paint shadowPaint;
  //阴影的宽度
  private int shadowWidth;
  //开始拖动时的位置
  private float lastX;
  //按下的位置
  private float downX;
  //偏移的位置
  protected float offsetX;
  //按下时的时间
  private long downTime;

  public SlidePageAnimation(Context context) {
    super(context);
    initShadow();
  }

  /**
   * The shadow width also lengthens forward turns, so the strip leaves the screen together with
   * the page.
   */
  private void initShadow() {
    //设置画笔
    shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //设置宽度
    shadowWidth = 35;
    //画笔的渐变
    shadowPaint.setShader(new LinearGradient(0, 0, shadowWidth, 0,
      0x111111, 0x55111111, Shader.TileMode.MIRROR));
  }

  /**
   * 绘制阴影
   *
   * @param canvas 画布
   */
  private void drawShadow(Canvas canvas) {
    //跟随偏移位置移动
    canvas.save();

    // For offsetX <= 0 the shadow follows the right edge of the current page as it moves left;
    // otherwise it sits just right of the next page, whose right edge is at offsetX.
    if (offsetX <= 0) {
      canvas.translate(offsetX, 0);
    } else {
      canvas.translate(offsetX - pageWidth, 0);
    }

    canvas.drawRect(pageWidth, 0, pageWidth + shadowWidth, pageHeight, shadowPaint);
    canvas.restore();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Extra fingers are consumed and ignored, so a second pointer cannot change the direction or
    // offset.
    if (event.getPointerCount() > 1) {
      return true;
    }
    //记录当前的X位置
    float currentX = event.getX();

    velocityTracker.addMovement(event);
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Each gesture starts from IDLE, and stopScroll lands any running animation at its end so
        // offsetX is settled before the new drag.
        status = TurnStatus.IDLE;
        downX = currentX;
        downTime = System.currentTimeMillis();
        //停止动画
        this.stopScroll();
        //通知监听器
        pageListener.onTouchDown();
        pageListener.refresh();
        return true;
      case MotionEvent.ACTION_MOVE:
        //判断按下到当前的距离是否超出scaleTouchSlop
        float space = currentX - downX;
        if (Math.abs(space) >= touchSlop) {
          // Only the first slop-crossing move picks a direction and loads a page; later moves
          // reuse the stored status.
          if (status == TurnStatus.IDLE) {
            lastX = currentX;
            if (space > 0) {
              //判断加载是否存在上一页
              status = pageLoader.prevPage();
            } else {
              //判断加载是否存在下一页
              status = pageLoader.nextPage();
            }
            if (status == TurnStatus.LOAD_SUCCESS) {
              LogUtils.debug(SlidePageAnimation.class.getSimpleName(),
                "drawNextPage -- ");
              pageListener.onPageTurn();
            }
          }

        }

        // A leftward drag measures from the point where the slop was crossed: down at 500, lastX
        // 480 and finger at 300 give offsetX -180. A rightward drag uses the raw x.
        if (status == TurnStatus.LOAD_SUCCESS) {
          //是否向左滑
          if (lastX - downX < 0) {
            //左滑，判断当前点
            currentX -= lastX;
          }
          // The product stays non-negative only while the offset keeps the sign of the starting
          // direction, so dragging back past the start stops updating offsetX.
          float vSpace = (lastX - downX) * currentX;
          if (vSpace >= 0) {
            //当前点为偏移点，则直接赋值给偏移点
            offsetX = currentX;
            //刷新视图
            pageListener.refresh();
            return false;
          }
        }
        return false;
      default:
        // A release within the long-press timeout, with no loaded drag, is treated as a tap.
        long diffTime = System.currentTimeMillis() - downTime;
        //没有拖动，视为点击
        if (status == TurnStatus.IDLE && diffTime <= longPressTimeout) {
          //点击屏幕的半屏区域
          if (currentX > pageWidth / 2) {
            //加载下一页
            if (pageLoader.nextPage() == TurnStatus.LOAD_SUCCESS) {
              LogUtils.debug(SlidePageAnimation.class.getSimpleName(),
                "start scroll to next page!");
              pageListener.onPageTurn();
              // Ending at -pageWidth - shadowWidth carries the shadow fully off screen as well.
              scroller.startScroll(0, 0, -pageWidth - shadowWidth,
                0, 1200);
              pageListener.refresh();
            }
            return false;
          } else {
            //加载上一页，判断是否可以加载上一页
            if (pageLoader.prevPage() == TurnStatus.LOAD_SUCCESS) {
              pageListener.onPageTurn();
              scroller.startScroll(0, 0, pageWidth,
                0, 1200);
              pageListener.refresh();
            }
          }
          return false;
        }
        if (status == TurnStatus.LOAD_SUCCESS) {
          // Velocity is in pixels per second, and 500 is the fling threshold in either direction.
          velocityTracker.computeCurrentVelocity(1000);
          LogUtils.debug(SlidePageAnimation.class.getSimpleName(),
            "xVelocity == " + velocityTracker.getXVelocity());
          //根据当前的速度决定滑动的终点
          if (offsetX <= 0) {
            // A fast rightward fling returns offsetX to 0 (from -180, a +180 scroll) and asks the
            // loader for the previous page.
            if (velocityTracker.getXVelocity() >= 500) {
              //快速右滑，回到原位并返回上一页
              scroller.startScroll((int) offsetX, 0,
                (int) -offsetX, 0, 1200);
              pageLoader.prevPage();
            } else {
              //滑动到下一页
              scroller.startScroll((int) offsetX, 0,
                (int) (-pageWidth - offsetX - shadowWidth),
                0, 1200);
            }
            // In the slow case, with pageWidth 1080 and offsetX -180, the scroll covers -935 and
            // ends at -1115.
            pageListener.refresh();
          } else {
            // A rightward drag settles at pageWidth, where the next page fills the screen, unless
            // it is flung left at 500 px/s or more.
            if (velocityTracker.getXVelocity() <= -500) {
              //快速左滑，回到原位并返回下一页
              scroller.startScroll((int) offsetX, 0,
                (int) (-offsetX), 0, 300);
              pageLoader.nextPage();
            } else {
              //滑动到上一页
              scroller.startScroll((int) offsetX, 0,
                (int) (pageWidth - offsetX), 0, 1200);
            }
            pageListener.refresh();
          }
        }
        return false;
    }
  }

  @Override
  public void computeScroll() {
    // computeScrollOffset turns false once the animation ends, so refreshes stop being requested
    // then.
    if (scroller.computeScrollOffset()) {
      offsetX = scroller.getCurrX();
      pageListener.refresh();
    }
  }

  private void drawCurrentPage(Canvas canvas) {
    // Moving only one page keeps the two bitmaps from overlapping except under the shadow.
    canvas.save();
    //因为我只有两个页面，因此，有一个不动就行了
    if (offsetX <= 0) { // 左滑, 移动当前页面
      //左上角为移动的位置
      canvas.translate(offsetX, 0);
    } else {  //往右边,则是不动当前页面。移动next页面
      //绘制的区域，也需要变化
      canvas.clipRect(offsetX, 0, pageWidth, pageHeight);
    }
    //绘制图片
    canvas.drawBitmap(currentBitmap, 0, 0, null);
    canvas.restore();
  }

  private void drawNextPage(Canvas canvas) {
    canvas.save();
    // The next page stays in place, clipped to the strip the current page uncovered, from
    // pageWidth + offsetX to the right edge.
    if (offsetX <= 0) {
      //右上角
      canvas.clipRect(pageWidth + offsetX, 0, pageWidth, pageHeight);
    } else {
      // Shifting by offsetX - pageWidth puts the next page's right edge at offsetX.
      canvas.translate(offsetX - pageWidth, 0);
    }
    canvas.drawBitmap(nextBitmap, 0, 0, null);
    canvas.restore();
  }

  @Override
  public void stopScroll() {
    if (!scroller.isFinished()) {
      scroller.abortAnimation();
      // abortAnimation moves the scroller to its final position, so offsetX jumps to the
      // animation's end rather than stopping midway.
      offsetX = scroller.getCurrX();
    }
  }

  @Override
  public void drawPage(Canvas canvas) {
    drawCurrentPage(canvas);
    drawNextPage(canvas);
    // The shadow is painted last so it lies over both pages.
    drawShadow(canvas);
  }

}
