/*
 * A vlayout delegate adapter that shows a fixed number of rows, inflated from one layout resource
 * under one view type. The layout helper passed in decides how the rows are arranged. The base
 * class binds nothing; subclasses fill the rows and fire the click and barter listeners stored
 * here.
 */
package com.ralvovex.widget.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovex.entity.Book;

public class BookAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {
    protected OnBarterClickListener barterListener;
    protected Context context;
    private LayoutHelper layoutHelper;
    protected OnBookClickListener clickListener;
    /**
     * This is set once in the constructor and returned unchanged by getItemCount, so a different
     * count needs a new adapter.
     */
    private int itemCount = -1;
    private int layoutId = -1;
    private int viewType = -1;

    public BookAdapter(Context context, LayoutHelper layoutHelper, int layoutId, int itemCount, int viewType) {
        this.context = context;
        this.itemCount = itemCount;
        this.layoutHelper = layoutHelper;
        this.layoutId = layoutId;
        this.viewType = viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    public void setLayoutListener(BookLayoutListener layoutListener) {

    }

    public void setBarterListener(OnBarterClickListener barterListener) {
        this.barterListener = barterListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the view type given at construction is inflated; any other type gets null.
        if (viewType == this.viewType) {
            // With attachToRoot false, parent only supplies layout params; the RecyclerView
            // attaches the view itself.
            return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
        return null;
    }

    public void setClickListener(OnBookClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnBookClickListener {
        void onBookClick(BaseViewHolder holder, Book book, int position);
    }

    public interface BookLayoutListener {
    }

    public interface OnBarterClickListener {
        void onBarterClick(int bookSheetId, String name);
    }

}
