package com.zalratec;

/**
 * 翻页的结果
 */
public enum TurnStatus {
  //空闲，本次触摸还没有翻页
  IDLE,
  //目标页已绘制，可以翻页
  LOAD_SUCCESS,
  //没有目标页（章节边界或内容未加载），不翻页
  LOAD_FAILURE
}
