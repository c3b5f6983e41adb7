/*
 * Declares the typed binding for the book detail layout. Public final fields expose the four views
 * the binding writes to, and protected fields hold the four bound variables that the concrete
 * subclass stores and reads when it refreshes those views. The constructor is handed every view of
 * the layout in a fixed order but keeps only container, statusText, latestChapterText and
 * bookNameText. Each getter returns whatever the matching setter last stored, which may be null.
 */
package com.drarilor.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvovex.entity.Book;
import com.ralvovex.entity.LatestChapter;
import com.lihang.ShadowLayout;
import com.drarilor.ui.bookdetail.ChapterListAdapter;
import com.zhangws.ExtendTextView;

public abstract class ActivityBookDetailBinding extends ViewDataBinding {
  /**
   * Receives the chapter list built from the fields of mBookDetailHandler.
   */
  public final LinearLayout container;

  protected Book mBook;

  protected Boolean mEnabled;

  protected LatestChapter mLatestChapter;

  /**
   * Its chapters, context, bookId and chapterCount fields feed the chapter list shown in
   * container.
   */
  protected ChapterListAdapter mBookDetailHandler;
  public final TextView statusText;
  public final TextView latestChapterText;
  public final TextView bookNameText;

  /**
   * Parameter order must match the cast order in the subclass constructor; swapping two arguments
   * of the same type would wire the wrong view with no compile error.
   */
  protected ActivityBookDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, CollapsingToolbarLayout collapsingToolbarLayout, ExtendTextView hiddenInfoText,
      ImageView ivBookCover, ImageView ivShare, LinearLayout llAuthor, LinearLayout container,
      LinearLayout llIntro, RelativeLayout rlBottom, RelativeLayout rlCatalog, RelativeLayout rlInfo,
      RecyclerView rvIndex, NestedScrollView svContent, ShadowLayout sv, Toolbar toolbar,
      TextView statusText, TextView tvAuthor, TextView tvCatalog, TextView tvDescription,
      TextView tvDownload, TextView tvListener, TextView tvMenuRight,
      TextView latestChapterText, TextView tvTitleBar, TextView tvUpdateTime, TextView tvWord,
      Button button, TextView tvMoreIntro, TextView tvIntro,
      TextView bookNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.statusText = statusText;
    this.latestChapterText = latestChapterText;
    this.bookNameText = bookNameText;
  }

  /**
   * The book's name fills bookNameText; a null book leaves that text null.
   */
  public abstract void setBook(Book book);

  // selects which of the two status strings is shown
  public abstract void setEnabled(Boolean enabled);

  /**
   * Only the chapter list in container depends on this value.
   */
  public abstract void setBookDetailHandler(ChapterListAdapter bookDetailHandler);

  // the latest chapter's title goes to latestChapterText
  public abstract void setLatestChapter(LatestChapter latestChapter);

  public Book getBook() {
    return mBook;
  }

  public Boolean getEnabled() {
    return mEnabled;
  }

  public ChapterListAdapter getBookDetailHandler() {
    return mBookDetailHandler;
  }

  public LatestChapter getLatestChapter() {
    return mLatestChapter;
  }
}
