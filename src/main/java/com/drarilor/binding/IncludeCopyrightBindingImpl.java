package com.drarilor.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvovex.entity.response.BookDetailBean;

public class IncludeCopyrightBindingImpl extends IncludeCopyrightBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = null;
  }
  // views
  private final LinearLayout rootLayout;

  // control flags for null variables and binding dirty tracking
  private long mDirtyFlags = -1L;

  public IncludeCopyrightBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private IncludeCopyrightBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.copyrightText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The only update is tested with mask 0x3, so this bit forces the text to be rebuilt on
        // the first pass.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void setBookDetail(BookDetailBean BookDetail) {
    this.mBookDetail = BookDetail;
    synchronized(this) {
        // Only bit 0x1 is set; no property-change notification is sent.
        mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Taking and clearing the flags under the lock lets a setter that runs mid-pass set fresh
        // bits for another pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    Spanned copyrightTextHtmlFromHtmlBookDetailNoveCop = null;
    String bookDetailNovelCopyInfo = null;
    BookDetailBean bookDetail = mBookDetail;
    boolean bookDetailNovelCopyInfoNull = false;

    if ((dirtyFlags & 0x3L) != 0) {

                // A null bean and a bean whose copy info is null both reach the null case, and so
                // both show the resource string.
                if (bookDetail != null) {
                    // read bookDetail.novel_copy_info
                    bookDetailNovelCopyInfo = bookDetail.getNovel_copy_info();
                }

                // read bookDetail.novel_copy_info == null
                bookDetailNovelCopyInfoNull = (bookDetailNovelCopyInfo) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(bookDetailNovelCopyInfoNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

                // read Html.fromHtml(bookDetail.novel_copy_info == null ? string 2131624006 : bookDetail.novel_copy_info)
                copyrightTextHtmlFromHtmlBookDetailNoveCop = Html.fromHtml(bookDetailNovelCopyInfoNull ? (copyrightText.getResources().getString(2131624006)) : (bookDetailNovelCopyInfo));

        // Html.fromHtml turns markup into styled spans, so tags in either the copy info or the
        // resource string render as formatting, not as literal text.
        TextViewBindingAdapter.setText(this.copyrightText, copyrightTextHtmlFromHtmlBookDetailNoveCop);
    }
  }
  /* flag mapping
      flag 0 (0x1L): bookDetail
      flag 1 (0x2L): null
      flag 2 (0x4L): bookDetail.novel_copy_info != null
      flag 3 (0x8L): bookDetail.novel_copy_info == null
    flag mapping end*/
}
