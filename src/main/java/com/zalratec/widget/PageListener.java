package com.zalratec.widget;

/**
 * 翻页动画的回调
 */
public interface PageListener {

  //按下时，当前页需同时在两张画布上
  void onTouchDown();

  //重绘
  void refresh();

  //开始翻页
  void onPageTurn();
}
