/*
 * Shows books as grid cells under view type 100, each with a cover image rounded by 5 and a name.
 * A click on a cell passes the holder, book and position to the click listener, if one is set.
 */
package com.ralvovex.widget.book;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovex.R;
import com.ralvovex.entity.Book;
import com.ralvovex.utils.GlideUtils;

import java.util.List;

public class BookHorizontalAdapter extends BookAdapter {

    private List<Book> books;

    public BookHorizontalAdapter(Context context, List<Book> books, LayoutHelper layoutHelper) {
        // The count is read from the list only once, here, so the list must not shrink afterwards
        // or books.get can run past its end.
        super(context, layoutHelper, R.layout.item_horizontal_view, books.size(), 100);
        this.books = books;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Book book = books.get(position);
        // The listener is checked at click time, not at bind time, so a listener set after binding
        // still receives clicks.
        holder.itemView.setOnClickListener((view) -> {
            if (clickListener != null) {
                clickListener.onBookClick(holder, book, position);
            }
        });
        GlideUtils.Companion.loadRoundedImage(context, book.getCover(), holder.getView(R.id.ivCover), 5, R.drawable.icon_default_banner);
        holder.setText(R.id.tvName, book.getBookname());
    }
}
