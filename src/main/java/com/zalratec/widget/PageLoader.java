/*
 * ReaderView implements both calls and returns LOAD_FAILURE at chapter ends or while loading.
 */
package com.zalratec.widget;

import com.zalratec.TurnStatus;

/**
 * 页面加载器：移动阅读位置并把目标页绘制到 nextBitmap
 */
public interface PageLoader {

  TurnStatus nextPage();

  TurnStatus prevPage();
}
