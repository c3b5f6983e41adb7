/*
 * One laid-out page of a chapter: its index, the content offset of its first character, and three
 * parallel lists that addLine keeps at equal length, holding each line's text, baseline y and
 * whether it uses the title paint.
 */
package com.zalratec.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节中的一页：页码、首字在正文中的位置和各行
 */
public class Page {
  //章节内的页码，从0开始
  private int pageIndex;
  //本页第一个字在正文中的位置
  final int start;
  //各行的文字、基线和是否为章节名
  final List<String> lines = new ArrayList<>();
  final List<Float> baselines = new ArrayList<>();
  final List<Boolean> titles = new ArrayList<>();

  Page(int pageIndex, int start) {
    this.pageIndex = pageIndex;
    this.start = start;
  }

  public int getPageIndex() {
    return pageIndex;
  }

  public void setPageIndex(int pageIndex) {
    this.pageIndex = pageIndex;
  }

  void addLine(String text, float baseline, boolean title) {
    lines.add(text);
    baselines.add(baseline);
    titles.add(title);
  }
}
