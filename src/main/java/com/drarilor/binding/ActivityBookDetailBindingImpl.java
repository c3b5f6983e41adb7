/*
 * Concrete binding for the book detail layout. The constructor collects the layout's views into a
 * 31-slot array, passes them to the parent, clears the bound views' tags and marks everything
 * dirty. Each setter stores its variable, sets one bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the lock and updates only the views
 * whose inputs changed. Bit 0x20 stands for everything, so the first pass after construction or
 * invalidateAll writes all four targets.
 */
package com.drarilor.binding;

import android.content.Context;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvovex.entity.Book;
import com.ralvovex.entity.LatestChapter;
import com.ralvovex.entity.NovelChapter;
import com.lihang.ShadowLayout;
import com.drarilor.ui.bookdetail.ChapterListAdapter;
import com.zhangws.ExtendTextView;

import java.util.List;

public class ActivityBookDetailBindingImpl extends ActivityBookDetailBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Each value is a slot in the bindings array; slots 0 to 4 are not listed because they hold the
   * root and the four bound views, whose tags the constructor clears.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131230768, 5);
    sViewsWithIds.put(2131230833, 6);
    sViewsWithIds.put(2131231143, 7);
    sViewsWithIds.put(2131231207, 8);
    sViewsWithIds.put(2131230934, 9);
    sViewsWithIds.put(2131231302, 10);
    sViewsWithIds.put(2131231301, 11);
    sViewsWithIds.put(2131231303, 12);
    sViewsWithIds.put(2131231304, 13);
    sViewsWithIds.put(2131231305, 14);
    sViewsWithIds.put(2131231281, 15);
    sViewsWithIds.put(2131231191, 16);
    sViewsWithIds.put(2131231010, 17);
    sViewsWithIds.put(2131230883, 18);
    sViewsWithIds.put(2131231150, 19);
    sViewsWithIds.put(2131231406, 20);
    sViewsWithIds.put(2131231153, 21);
    sViewsWithIds.put(2131231411, 22);
    sViewsWithIds.put(2131231361, 23);
    sViewsWithIds.put(2131231447, 24);
    sViewsWithIds.put(2131231445, 25);
    sViewsWithIds.put(2131230972, 26);
    sViewsWithIds.put(2131231171, 27);
    sViewsWithIds.put(2131231312, 28);
    sViewsWithIds.put(2131231022, 29);
    sViewsWithIds.put(2131231443, 30);
  }
  // views
  private final LinearLayout rootLayout;

  // control flags for null variables and binding dirty tracking
  private long mDirtyFlags = -1L;

  public ActivityBookDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 31 is the slot count: the root plus thirty views, indices 0 to 30.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
  }

  private ActivityBookDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the parent's parameter order, for example bindings[3] becomes container,
    // bindings[4] statusText and bindings[1] bookNameText.
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[5]
        , (CollapsingToolbarLayout) bindings[6]
        , (ExtendTextView) bindings[18]
        , (ImageView) bindings[9]
        , (ImageView) bindings[26]
        , (LinearLayout) bindings[29]
        , (LinearLayout) bindings[3]
        , (LinearLayout) bindings[17]
        , (RelativeLayout) bindings[7]
        , (RelativeLayout) bindings[19]
        , (RelativeLayout) bindings[21]
        , (RecyclerView) bindings[27]
        , (NestedScrollView) bindings[16]
        , (ShadowLayout) bindings[8]
        , (Toolbar) bindings[15]
        , (TextView) bindings[4]
        , (TextView) bindings[23]
        , (TextView) bindings[11]
        , (TextView) bindings[10]
        , (TextView) bindings[12]
        , (TextView) bindings[13]
        , (TextView) bindings[14]
        , (TextView) bindings[2]
        , (TextView) bindings[28]
        , (TextView) bindings[20]
        , (TextView) bindings[22]
        , (Button) bindings[30]
        , (TextView) bindings[25]
        , (TextView) bindings[24]
        , (TextView) bindings[1]
        );
    // Only the root and the four bound views have their tags cleared; the other views keep theirs.
    this.container.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.statusText.setTag(null);
    this.latestChapterText.setTag(null);
    this.bookNameText.setTag(null);
    // Stores this binding on the root view so it can be found again from that view.
    setRootTag(root);
    // Called last, so every field is assigned before the first rebind is requested.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Every test in executeBindings includes 0x20 in its mask (0x22, 0x24, 0x28, 0x30), so
        // this value makes all four targets update.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero bit counts as pending; executeBindings resets the flags to 0 when it runs.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void setBook(Book Book) {
    this.mBook = Book;
    synchronized(this) {
        // Bit 0x2 marks book as changed, so only bookNameText is recomputed on the next pass.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Override
  public void setEnabled(Boolean Enabled) {
    this.mEnabled = Enabled;
    synchronized(this) {
        // Bit 0x4 marks enabled; only statusText depends on it.
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  @Override
  public void setBookDetailHandler(ChapterListAdapter BookDetailHandler) {
    this.mBookDetailHandler = BookDetailHandler;
    synchronized(this) {
        // Bit 0x8 marks the handler; only the chapter list in container depends on it.
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  @Override
  public void setLatestChapter(LatestChapter LatestChapter) {
    this.mLatestChapter = LatestChapter;
    synchronized(this) {
        // Bit 0x10 marks latestChapter; unlike the other three setters, this one sends no
        // property-change notification.
        mDirtyFlags |= 0x10L;
    }
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and zeroing under the lock means a setter that runs during this pass sets fresh bits
    // and requests another pass instead of being lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    String bookNameText = null;
    // Each variable is read once into a local, so one pass works from a single snapshot even if a
    // setter replaces a field meanwhile.
    Book book = mBook;
    String statusString = null;
    Boolean enabled = mEnabled;
    int bookDetailHandlerChapterCount = 0;
    int bookDetailHandlerBookId = 0;
    ChapterListAdapter bookDetailHandler = mBookDetailHandler;
    List<NovelChapter> bookDetailHandlerChapters = null;
    Context bookDetailHandlerContext = null;
    LatestChapter latestChapter = mLatestChapter;
    String latestChapterStringLatestChapter = null;

    if ((dirtyFlags & 0x22L) != 0) {

                // A null book leaves bookNameText as null, and that null is what the text view is
                // given.
                if (book != null) {
                    // read book.bookname
                    bookNameText = book.getBookname();
                }
    }
    // read safeUnbox(enabled)
    boolean enabledValue = false;
    // safeUnbox turns a null Boolean into false, so an unset enabled selects the same string as
    // Boolean.FALSE.
    if ((dirtyFlags & 0x24L) != 0) {

                // read safeUnbox(enabled)
                enabledValue = safeUnbox(enabled);
            if((dirtyFlags & 0x24L) != 0) {
                if(enabledValue) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
                // read safeUnbox(enabled) ? string 2131623977 : string 2131623976
                statusString = ((enabledValue) ? (statusText.getResources().getString(2131623977)) : (statusText.getResources().getString(2131623976)));
    }
    if ((dirtyFlags & 0x28L) != 0) {

                // With a null handler the chapter list still gets updated, with null chapters and
                // context and zero bookId and chapterCount.
                if (bookDetailHandler != null) {
                    // read bookDetailHandler.chapterCount
                    bookDetailHandlerChapterCount = bookDetailHandler.chapterCount;
                    // read bookDetailHandler.bookId
                    bookDetailHandlerBookId = bookDetailHandler.bookId;
                    // read bookDetailHandler.context
                    bookDetailHandlerContext = bookDetailHandler.context;
                    // read bookDetailHandler.chapters
                    bookDetailHandlerChapters = bookDetailHandler.chapters;
                }
    }
    if ((dirtyFlags & 0x30L) != 0) {

                if (latestChapter != null) {
                    // read latestChapter.title
                    latestChapterStringLatestChapter = latestChapter.getTitle();
                }
    }
    // batch finished
    if ((dirtyFlags & 0x28L) != 0) {
        // All writes run after all reads. Example: after only setLatestChapter the flags are 0x10,
        // which passes only the 0x30 test, so just latestChapterText is rewritten.
        ChapterListAdapter.setChapterList(this.container, bookDetailHandlerChapters, bookDetailHandlerContext, bookDetailHandlerBookId, bookDetailHandlerChapterCount);
    }
    if ((dirtyFlags & 0x24L) != 0) {
        TextViewBindingAdapter.setText(this.statusText, statusString);
    }
    if ((dirtyFlags & 0x30L) != 0) {
        TextViewBindingAdapter.setText(this.latestChapterText, latestChapterStringLatestChapter);
    }
    if ((dirtyFlags & 0x22L) != 0) {
        TextViewBindingAdapter.setText(this.bookNameText, bookNameText);
    }
  }
  /* flag mapping
      flag 1 (0x2L): book
      flag 2 (0x4L): enabled
      flag 3 (0x8L): bookDetailHandler
      flag 4 (0x10L): latestChapter
      flag 5 (0x20L): null
      flag 6 (0x40L): enabled is false
      flag 7 (0x80L): enabled is true
    flag mapping end*/
}
