/*
 * Curls a page corner under the finger. Touch handling picks the direction and corner, asks the
 * loader for the target page at most once per gesture and moves the corner point (touchX, touchY);
 * on release the scroller animates the corner to fully turned or back to flat. computeScroll
 * copies scroller positions into those same fields, and drawPage reads them through foldPoints to
 * build the curl and page-back paths. It draws the top bitmap outside the curl, the bottom bitmap
 * with a shadow inside it, and a mirrored, tinted top bitmap as the page back.
 */
package com.zalratec.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.zalratec.TurnStatus;

/**
 * 仿真翻页：从离触点最近的角（上半屏为右上角，下半屏为右下角）把页面卷起。
 * 角的当前位置为 (touchX, touchY)；折线是角与原位置连线的中垂线，两端用贝塞尔曲线收口。
 * 向后翻时卷起的是 nextBitmap 中的上一页，它被拉平盖住当前页。
 */
public class SimulationEffect extends PageAnimation {
  /**
   * IDLE until the drag threshold tries a turn; a failure stays LOAD_FAILURE and blocks retries
   * until the next press.
   */
  private TurnStatus status = TurnStatus.IDLE;
  private float downX;
  private long downTime;
  //true：当前页卷走露出下一页；false：上一页卷回盖住当前页
  private boolean forward = true;
  //被卷起的角：(pageWidth, cornerY)
  private float cornerY;
  //角现在的位置；touchX >= pageWidth 时页面平整，<= -pageWidth 时已完全翻走
  private float touchX = Float.MAX_VALUE;
  private float touchY;

  private final Path curlPath = new Path();
  private final Path backPath = new Path();
  private final Matrix matrix = new Matrix();
  private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint backPaint = new Paint();

  public SimulationEffect(Context context) {
    super(context);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getPointerCount() > 1) {
      return true;
    }
    float x = event.getX();
    float y = event.getY();
    // Every event goes into the tracker so the velocity is ready on release.
    velocityTracker.addMovement(event);
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        status = TurnStatus.IDLE;
        downX = x;
        downTime = System.currentTimeMillis();
        // Freezes a running animation where it is before a new gesture starts.
        stopScroll();
        pageListener.onTouchDown();
        pageListener.refresh();
        return true;
      case MotionEvent.ACTION_MOVE:
        float space = x - downX;
        if (Math.abs(space) >= touchSlop && status == TurnStatus.IDLE) {
          status = space > 0 ? pageLoader.prevPage() : pageLoader.nextPage();
          if (status == TurnStatus.LOAD_SUCCESS) {
            forward = space < 0;
            // The corner follows the finger's half of the screen at the moment the threshold is
            // crossed.
            cornerY = y < pageHeight / 2f ? 0 : pageHeight;
            pageListener.onPageTurn();
          }
        }
        //角跟随手指移动的距离；手指越过起点时不再变化
        if (status == TurnStatus.LOAD_SUCCESS && (forward ? space <= 0 : space >= 0)) {
          // The corner moves twice the finger distance from its start: at width 1080, a 200 px
          // left drag gives 680 going forward, and a 200 px right drag gives -680 going back; the
          // result is clamped to plus or minus the width.
          touchX = forward ? pageWidth + 2 * space : -pageWidth + 2 * space;
          touchX = Math.max(-pageWidth, Math.min(pageWidth, touchX));
          touchY = y;
          pageListener.refresh();
        }
        return false;
      default:
        long diffTime = System.currentTimeMillis() - downTime;
        if (status == TurnStatus.IDLE && diffTime <= longPressTimeout) {
          //点击：右半屏下一页，左半屏上一页
          forward = x > pageWidth / 2f;
          TurnStatus turn = forward ? pageLoader.nextPage() : pageLoader.prevPage();
          if (turn == TurnStatus.LOAD_SUCCESS) {
            pageListener.onPageTurn();
            cornerY = y < pageHeight / 2f ? 0 : pageHeight;
            // A tap starts the corner flat (forward) or fully turned (back) and animates it to the
            // other end over 1000 ms.
            touchX = forward ? pageWidth : -pageWidth;
            touchY = y;
            slideTo(forward ? -pageWidth : pageWidth, 1000);
          }
          return false;
        }
        if (status == TurnStatus.LOAD_SUCCESS) {
          // Velocity is in px per second, and 500 is the fling threshold.
          velocityTracker.computeCurrentVelocity(1000);
          float velocity = velocityTracker.getXVelocity();
          if (forward) {
            if (velocity >= 500) {
              //快速右滑：放回原处，撤销翻页
              slideTo(pageWidth, 300);
              // A cancelled forward turn calls prevPage, and a cancelled backward one calls
              // nextPage, to move the loader back; the result is ignored.
              pageLoader.prevPage();
            } else {
              slideTo(-pageWidth, 800);
            }
          } else {
            if (velocity <= -500) {
              slideTo(-pageWidth, 300);
              pageLoader.nextPage();
            } else {
              slideTo(pageWidth, 800);
            }
          }
        }
        return false;
    }
  }

  private void slideTo(int endX, int duration) {
    // startScroll takes a start and deltas; y ends at cornerY, and from 680 to -1080 dx is -1760.
    scroller.startScroll((int) touchX, (int) touchY, (int) (endX - touchX),
      (int) (cornerY - touchY), duration);
    pageListener.refresh();
  }

  @Override
  public void computeScroll() {
    if (scroller.computeScrollOffset()) {
      touchX = scroller.getCurrX();
      touchY = scroller.getCurrY();
      pageListener.refresh();
    }
  }

  @Override
  public void stopScroll() {
    if (!scroller.isFinished()) {
      scroller.abortAnimation();
      // A stopped animation keeps the position it reached.
      touchX = scroller.getCurrX();
      touchY = scroller.getCurrY();
    }
  }

  @Override
  public void drawPage(Canvas canvas) {
    // Forward, the current page curls away over the next; backward, the previous page in
    // nextBitmap curls back over the current.
    Bitmap top = forward ? currentBitmap : nextBitmap;
    Bitmap bottom = forward ? nextBitmap : currentBitmap;
    // Within 1 px of either end the page is drawn flat without paths, which also covers the
    // initial MAX_VALUE.
    if (touchX >= pageWidth - 1) {
      canvas.drawBitmap(top, 0, 0, null);
      return;
    }
    if (touchX <= -pageWidth + 1) {
      canvas.drawBitmap(bottom, 0, 0, null);
      return;
    }
    float[] p = foldPoints();
    float ex = p[0], hy = p[1], cx = p[2], jy = p[3], bx = p[4], by = p[5], kx = p[6], ky = p[7];
    float ax = p[8], ay = p[9];
    float fx = pageWidth, fy = cornerY;
    //卷起的区域：c -e- b - a - k -h- j - f
    curlPath.reset();
    curlPath.moveTo(cx, fy);
    curlPath.quadTo(p[0], fy, bx, by);
    curlPath.lineTo(ax, ay);
    curlPath.lineTo(kx, ky);
    curlPath.quadTo(fx, hy, fx, jy);
    curlPath.lineTo(fx, fy);
    curlPath.close();
    //页背：d - b - a - k - i，d、i 为两段曲线的中点
    float dx = (cx + 2 * ex + bx) / 4, dy = (3 * fy + by) / 4;
    float ix = (3 * fx + kx) / 4, iy = (jy + 2 * hy + ky) / 4;
    backPath.reset();
    backPath.moveTo(dx, dy);
    backPath.lineTo(bx, by);
    backPath.lineTo(ax, ay);
    backPath.lineTo(kx, ky);
    backPath.lineTo(ix, iy);
    backPath.close();

    //未卷起的部分
    canvas.save();
    // DIFFERENCE draws the top page everywhere outside the curl.
    canvas.clipPath(curlPath, Region.Op.DIFFERENCE);
    canvas.drawBitmap(top, 0, 0, null);
    canvas.restore();

    //露出的下一页，折线处有阴影
    canvas.save();
    canvas.clipPath(curlPath);
    // Inside the curl but outside the page back, the bottom page shows.
    canvas.clipPath(backPath, Region.Op.DIFFERENCE);
    canvas.drawBitmap(bottom, 0, 0, null);
    // The shadow runs from the midpoint of d-i toward the corner, fading over at most 30 px.
    float mx = (dx + ix) / 2, my = (dy + iy) / 2;
    float nx = fx - mx, ny = fy - my;
    float length = (float) Math.hypot(nx, ny);
    if (length > 1) {
      float width = Math.min(30, length);
      shadowPaint.setShader(new LinearGradient(mx, my, mx + nx / length * width,
        my + ny / length * width, 0x55000000, 0x00000000, Shader.TileMode.CLAMP));
      canvas.drawPath(curlPath, shadowPaint);
    }
    canvas.restore();

    //页背：当前页沿折线的镜像，蒙上一层纸色
    canvas.save();
    canvas.clipPath(curlPath);
    canvas.clipPath(backPath);
    // Reflects the top bitmap across the fold line e-h: move e to the origin, rotate the line onto
    // the x-axis, flip y, then undo both.
    float degrees = (float) Math.toDegrees(Math.atan2(hy - fy, fx - ex));
    matrix.setTranslate(-ex, -fy);
    matrix.postRotate(-degrees);
    matrix.postScale(1, -1);
    matrix.postRotate(degrees);
    matrix.postTranslate(ex, fy);
    canvas.drawBitmap(top, matrix, null);
    // The back is tinted with the top bitmap's top-left pixel at alpha 0xCC over the mirrored
    // text.
    backPaint.setColor(top.getPixel(0, 0));
    backPaint.setAlpha(0xCC);
    canvas.drawPath(backPath, backPaint);
    canvas.restore();
  }

  /**
   * 折线的关键点：e(x, cornerY) 与 h(pageWidth, y) 为折线与两条边的交点，
   * c、j 为曲线起点，b、k 为曲线终点（在 a-e、a-h 上）。
   *
   * @return {ex, hy, cx, jy, bx, by, kx, ky, ax, ay}
   */
  private float[] foldPoints() {
    float fx = pageWidth, fy = cornerY;
    // Keeping a at least 1 px left of the edge keeps fx - gx at 0.5 or more in fold's divisions.
    float ax = Math.min(touchX, pageWidth - 1);
    float ay = touchY;
    float[] p = fold(ax, ay);
    //页面内拖动时，曲线起点不能越过左边：把角沿原方向拉回
    if (ax > 0 && p[2] < 0) {
      float w1 = fx - ax;
      float w2 = pageWidth * w1 / (fx - p[2]);
      ax = fx - w2;
      ay = fy + (ay - fy) * w2 / w1;
      p = fold(ax, ay);
    }
    return p;
  }

  private float[] fold(float ax, float ay) {
    float fx = pageWidth, fy = cornerY;
    // When a is level with the corner, fy - gy would be 0 in hy's division, so ay is nudged 1 px
    // into the page.
    if (Math.abs(ay - fy) < 1) {
      ay = fy == 0 ? 1 : fy - 1;
    }
    float gx = (ax + fx) / 2, gy = (ay + fy) / 2;
    // e and h lie on the perpendicular bisector of a-f: with f (1000, 0) and a (600, 200), g is
    // (800, 100), e is 750 and h is 500, and e is 250 from both a and f.
    float ex = gx - (fy - gy) * (fy - gy) / (fx - gx);
    float hy = gy - (fx - gx) * (fx - gx) / (fy - gy);
    // c and j lie half of e-f and h-f beyond e and h, which gives 625 and 750 in that example.
    float cx = ex - (fx - ex) / 2;
    float jy = hy - (fy - hy) / 2;
    // b is where a-e crosses c-j, and k is where a-h crosses c-j.
    float[] b = cross(ax, ay, ex, fy, cx, fy, fx, jy);
    float[] k = cross(ax, ay, fx, hy, cx, fy, fx, jy);
    return new float[]{ex, hy, cx, jy, b[0], b[1], k[0], k[1], ax, ay};
  }

  //直线 p1p2 与 p3p4 的交点
  private static float[] cross(float x1, float y1, float x2, float y2,
                               float x3, float y3, float x4, float y4) {
    float d = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
    // For parallel lines the second point is returned.
    if (Math.abs(d) < 1e-4f) {
      return new float[]{x2, y2};
    }
    float a = x1 * y2 - y1 * x2;
    float b = x3 * y4 - y3 * x4;
    return new float[]{(a * (x3 - x4) - (x1 - x2) * b) / d, (a * (y3 - y4) - (y1 - y2) * b) / d};
  }
}
