package com.drarilor.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.ralvovex.entity.response.BookDetailBean;

public abstract class IncludeCopyrightBinding extends ViewDataBinding {
  public final TextView copyrightText;

  protected BookDetailBean mBookDetail;

  protected IncludeCopyrightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView copyrightText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copyrightText = copyrightText;
  }

  // the detail's novel_copy_info goes to copyrightText
  public abstract void setBookDetail(BookDetailBean bookDetail);
}
