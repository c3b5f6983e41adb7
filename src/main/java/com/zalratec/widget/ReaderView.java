package com.zalratec.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalratec.TurnStatus;
import com.zalratec.config.ColorsConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 阅读器：按画笔和边距把章节分页，把页面绘制到翻页效果的两张画布上。
 * 章节在后台线程逐个加载，加载结果回到主线程处理。
 */
public class ReaderView extends View implements PageLoader, PageListener {

  /**
   * 1：下一次加载当前章节（打开或跳转）时使用 onChapterLoaded 返回的页码，用后复位为0；
   * 其它值：保留当前页码。
   */
  public static int loadState = 1;

  //章节在这个线程上逐个加载
  private static final ExecutorService LOADER = Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r, "reader-loader");
    thread.setDaemon(true);
    return thread;
  });

  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  //已加载、可复用的章节，键为 getCurrentKey()
  private final Map<String, Object> cache = new LinkedHashMap<String, Object>(4, 0.75f, true) {
    @Override
    protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
      return size() > 3;
    }
  };

  private final TextPaint bodyTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  private final TextPaint infoPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  //left, top, right, bottom
  private int[] bodyTextPadding;
  private ColorsConfig colorsConfig = new ColorsConfig(0xFF666666, 0xFF333333);

  private PageAnimation effect;
  private Bitmap currentBitmap;
  private Bitmap nextBitmap;

  private Adapter<Object, Object> adapter;
  private ReaderManager readerManager;
  //排队中和进行中的加载数
  private int pendingLoads;
  private int loadMode;

  private String title = "";
  private String content;
  private List<Page> pages;
  private Page currentPage;
  //尚未测量时，内容到达后要显示的页码
  private int wantedIndex = -1;

  public ReaderView(Context context) {
    this(context, null);
  }

  public ReaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    float density = getResources().getDisplayMetrics().density;
    int side = (int) (16 * density);
    int edge = (int) (36 * density);
    bodyTextPadding = new int[]{side, edge, side, edge};
    bodyTextPaint.setTextSize(60);
    infoPaint.setTextSize(13 * density);
  }

  public void setReaderManager(ReaderManager readerManager) {
    this.readerManager = readerManager;
    readerManager.readerView = this;
  }

  @SuppressWarnings("unchecked")
  public void setAdapter(Adapter<?, ?> adapter) {
    this.adapter = (Adapter<Object, Object>) adapter;
    this.adapter.readerView = this;
    load(1, false);
  }

  public void setEffect(PageAnimation effect) {
    if (this.effect != null) {
      this.effect.stopScroll();
    }
    this.effect = effect;
    effect.setPageLoader(this);
    effect.setPageListener(this);
    if (currentBitmap != null) {
      effect.setPages(getWidth(), getHeight(), currentBitmap, nextBitmap);
      renderCurrent();
    }
    invalidate();
  }

  public void setTextSize(int textSize) {
    bodyTextPaint.setTextSize(textSize);
    repaginate(-1);
  }

  public TextPaint getBodyTextPaint() {
    return bodyTextPaint;
  }

  public int[] getBodyTextPadding() {
    return bodyTextPadding;
  }

  public void setBodyTextPadding(int[] bodyTextPadding) {
    this.bodyTextPadding = bodyTextPadding;
    repaginate(-1);
  }

  public void setColorsConfig(ColorsConfig colorsConfig) {
    this.colorsConfig = colorsConfig;
    renderCurrent();
  }

  /**
   * 用当前的画笔和边距重新分页，停留在同一段文字上
   */
  public void reload() {
    repaginate(-1);
  }

  @Override
  public void setBackgroundResource(int resid) {
    super.setBackgroundResource(resid);
    //页面画布不透明，背景画在画布里
    renderCurrent();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean down = event.getAction() == MotionEvent.ACTION_DOWN;
    if (effect == null || currentBitmap == null) {
      return down;
    }
    return effect.onTouchEvent(event) || down;
  }

  @Override
  public void computeScroll() {
    if (effect != null) {
      effect.computeScroll();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (effect != null && currentBitmap != null) {
      effect.drawPage(canvas);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (w <= 0 || h <= 0) {
      return;
    }
    currentBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    nextBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    if (effect != null) {
      effect.setPages(w, h, currentBitmap, nextBitmap);
    }
    repaginate(-1);
  }

  // ---- PageLoader ----

  @Override
  public TurnStatus nextPage() {
    if (pages == null || currentPage == null || pendingLoads > 0) {
      return TurnStatus.LOAD_FAILURE;
    }
    int index = currentPage.getPageIndex() + 1;
    if (index >= pages.size()) {
      load(2, false);
      return TurnStatus.LOAD_FAILURE;
    }
    currentPage = pages.get(Math.max(index, 0));
    drawPage(nextBitmap, currentPage);
    return TurnStatus.LOAD_SUCCESS;
  }

  @Override
  public TurnStatus prevPage() {
    if (pages == null || currentPage == null || pendingLoads > 0) {
      return TurnStatus.LOAD_FAILURE;
    }
    int index = currentPage.getPageIndex() - 1;
    if (index < 0) {
      load(0, true);
      return TurnStatus.LOAD_FAILURE;
    }
    currentPage = pages.get(Math.min(index, pages.size() - 1));
    drawPage(nextBitmap, currentPage);
    return TurnStatus.LOAD_SUCCESS;
  }

  // ---- PageListener ----

  @Override
  public void onTouchDown() {
    renderCurrent();
  }

  @Override
  public void refresh() {
    invalidate();
  }

  @Override
  public void onPageTurn() {
  }

  // ---- loading ----

  /**
   * 加载上一章(0)、当前章(1)或下一章(2)。换章在加载中时不再排队，当前章的刷新总是排队。
   */
  private void load(final int position, final boolean toLastPage) {
    if (adapter == null || (position != 1 && pendingLoads > 0)) {
      return;
    }
    pendingLoads++;
    final Adapter<Object, Object> loader = adapter;
    final Object cached = loadMode == 1 ? null : cache.get(loader.getKey(position));
    loadMode = 0;
    if (cached != null) {
      mainHandler.post(() -> onLoaded(position, cached, toLastPage));
      return;
    }
    LOADER.execute(() -> {
      Object data = null;
      try {
        data = loader.loadChapter(position);
      } finally {
        final Object result = data;
        mainHandler.post(() -> onLoaded(position, result, toLastPage));
      }
    });
  }

  private void onLoaded(int position, Object data, boolean toLastPage) {
    pendingLoads--;
    if (data == null) {
      return;
    }
    int keep = currentPage != null ? currentPage.getPageIndex() : 0;
    int start = adapter.onChapterLoaded(position, data);
    String key = adapter.getCurrentKey();
    if (!"-1".equals(key)) {
      cache.put(key, data);
    }
    String chapterTitle = adapter.getTitle();
    title = chapterTitle == null ? "" : chapterTitle;
    content = adapter.getContent(data);
    currentPage = null;
    int index = start;
    if (position == 1) {
      if (loadState == 1) {
        loadState = 0;
      } else {
        index = keep;
      }
    } else if (toLastPage) {
      index = Integer.MAX_VALUE;
    }
    repaginate(index);
  }

  // ---- pagination and drawing ----

  /**
   * @param index 要显示的页码；小于0时停留在当前页的第一个字上
   */
  private void repaginate(int index) {
    if (content == null) {
      return;
    }
    if (currentBitmap == null) {
      if (index >= 0) {
        wantedIndex = index;
      }
      return;
    }
    if (index < 0 && wantedIndex >= 0) {
      index = wantedIndex;
    }
    wantedIndex = -1;
    int offset = currentPage != null ? currentPage.start : 0;
    pages = paginate();
    if (index < 0) {
      index = 0;
      for (Page page : pages) {
        if (page.start <= offset) {
          index = page.getPageIndex();
        }
      }
    }
    currentPage = pages.get(Math.max(0, Math.min(index, pages.size() - 1)));
    renderCurrent();
  }

  private List<Page> paginate() {
    int[] padding = bodyTextPadding;
    float width = getWidth() - padding[0] - padding[2];
    float top = padding[1];
    float bottom = getHeight() - padding[3];
    float textSize = bodyTextPaint.getTextSize();
    titlePaint.set(bodyTextPaint);
    titlePaint.setTextSize(textSize * 1.25f);
    titlePaint.setFakeBoldText(true);

    List<Page> result = new ArrayList<>();
    Page page = new Page(0, 0);
    float y = top;
    for (int pos = 0; pos < title.length(); ) {
      int count = Math.max(1, titlePaint.breakText(title, pos, title.length(), true, width, null));
      page.addLine(title.substring(pos, pos + count), y - titlePaint.ascent(), true);
      y += Math.max(titlePaint.getFontSpacing(), titlePaint.getTextSize());
      pos += count;
    }
    y += textSize;

    //行高：字体的行距，至少为字号（字体未给出度量时）
    float lineHeight = Math.max(bodyTextPaint.getFontSpacing(), textSize);
    float lineGap = textSize * 0.3f;
    float paragraphGap = textSize * 0.4f;
    int length = content.length();
    for (int offset = 0; offset < length; ) {
      int end = content.indexOf('\n', offset);
      if (end < 0) {
        end = length;
      }
      if (content.substring(offset, end).trim().length() > 0) {
        for (int pos = offset; pos < end; ) {
          if (y + lineHeight > bottom && !page.lines.isEmpty()) {
            result.add(page);
            page = new Page(result.size(), pos);
            y = top;
          }
          int count = Math.max(1, bodyTextPaint.breakText(content, pos, end, true, width, null));
          page.addLine(content.substring(pos, pos + count), y - bodyTextPaint.ascent(), false);
          y += lineHeight + lineGap;
          pos += count;
        }
        y += paragraphGap;
      }
      offset = end + 1;
    }
    result.add(page);
    return result;
  }

  /**
   * 把当前页画到两张画布上
   */
  private void renderCurrent() {
    if (currentBitmap == null || colorsConfig == null) {
      return;
    }
    drawPage(currentBitmap, currentPage);
    drawPage(nextBitmap, currentPage);
    invalidate();
  }

  private void drawPage(Bitmap bitmap, Page page) {
    Canvas canvas = new Canvas(bitmap);
    Drawable background = getBackground();
    if (background != null) {
      background.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
      background.draw(canvas);
    } else {
      canvas.drawColor(Color.WHITE);
    }
    if (page == null || pages == null) {
      return;
    }
    int[] padding = bodyTextPadding;
    infoPaint.setColor(colorsConfig.getTitleColor());
    titlePaint.setColor(colorsConfig.getTitleColor());
    bodyTextPaint.setColor(colorsConfig.getTextColor());
    //页眉：章节名
    float headerBaseline = Math.max(-infoPaint.ascent(), padding[1] - infoPaint.getTextSize());
    canvas.drawText(title, padding[0], headerBaseline, infoPaint);
    for (int i = 0; i < page.lines.size(); i++) {
      canvas.drawText(page.lines.get(i), padding[0], page.baselines.get(i),
        page.titles.get(i) ? titlePaint : bodyTextPaint);
    }
    //页脚：页码
    String number = (page.getPageIndex() + 1) + "/" + pages.size();
    float footerBaseline = bitmap.getHeight() - padding[3] / 2f + infoPaint.getTextSize() / 3;
    canvas.drawText(number, bitmap.getWidth() - padding[2] - infoPaint.measureText(number),
      footerBaseline, infoPaint);
  }

  /**
   * 阅读位置的控制：换章、购买后的加载方式和当前页
   */
  public static class ReaderManager {
    private ReaderView readerView;

    public void nextChapter() {
      if (readerView != null) {
        readerView.load(2, false);
      }
    }

    public void previousChapter() {
      if (readerView != null) {
        readerView.load(0, false);
      }
    }

    /**
     * 1：下一次加载不使用缓存（刚购买的章节），用后复位
     */
    public void setLoadMode(int loadMode) {
      if (readerView != null) {
        readerView.loadMode = loadMode;
      }
    }

    public Page getCurrentPage() {
      return readerView == null ? null : readerView.currentPage;
    }
  }

  /**
   * 章节数据的来源。position：0 上一章，1 当前章，2 下一章。
   *
   * @param <T> 章节目录项
   * @param <K> 章节内容
   */
  public abstract static class Adapter<T, K> {
    private ReaderView readerView;

    //缓存键，在 loadChapter 之前取
    public abstract String getKey(int position);

    public abstract String getTitle();

    //"-1"：不缓存、不复用
    public abstract String getCurrentKey();

    //在后台线程调用，可阻塞；没有内容时返回 null
    public abstract K loadChapter(int position);

    //在主线程调用，返回开始显示的页码
    public abstract int onChapterLoaded(int position, K data);

    public abstract String getContent(K data);

    //重新加载当前章节
    public void refresh() {
      if (readerView != null) {
        readerView.load(1, false);
      }
    }
  }
}
