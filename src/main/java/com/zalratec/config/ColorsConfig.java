/*
 * Immutable pair of colour ints: the title colour for the header, chapter title and page number,
 * and the body-text colour.
 */
package com.zalratec.config;

/**
 * 阅读器文字的颜色：标题（页眉、章节名、页码）与正文
 */
public class ColorsConfig {
  private final int titleColor;
  private final int textColor;

  public ColorsConfig(int titleColor, int textColor) {
    this.titleColor = titleColor;
    this.textColor = textColor;
  }

  public int getTitleColor() {
    return titleColor;
  }

  public int getTextColor() {
    return textColor;
  }
}
