/*
 * Shows books as full-width rows under view type 101. Each row has a cover rounded by 4, the name,
 * the description, a read count, a state tag and the first of the book's tags. A click passes the
 * holder, book and position to the click listener when one is set.
 */
package com.ralvovex.widget.book;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovex.R;
import com.ralvovex.entity.Book;
import com.ralvovex.utils.GlideUtils;

import java.util.List;

public class BookVerticalAdapter extends BookAdapter {

    private List<Book> books;

    public BookVerticalAdapter(Context context, List<Book> books, LayoutHelper layoutHelper) {
        super(context, layoutHelper, R.layout.item_vertical_view, books.size(), 101);
        this.books = books;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Book book = books.get(position);
        holder.itemView.setOnClickListener((view) -> {
            if (clickListener != null) {
                clickListener.onBookClick(holder, book, position);
            }
        });
        GlideUtils.Companion.loadRoundedImage(context, book.getCover(), holder.getView(R.id.ivCover), 4, R.drawable.icon_default_banner);
        holder.setText(R.id.tvName, book.getBookname());
        holder.setText(R.id.tvDesc, book.getDescription());
        // The click count is followed by text saying how many people are reading the book.
        holder.setText(R.id.tvNumber, book.getBookclick() + "人在看");
        //图书连载状态 0：已完结 1：连载中
        TextView leftTextView = holder.itemView.findViewById(R.id.tv_state);
        // setBookState shows any value other than 1 as finished.
        BookAdapterFactory.setBookState(leftTextView, book.getOverdate());
        //图书标签类型
        TextView tvType = holder.getView(R.id.tvType);
        // Null or empty tags hide the type view; otherwise only the first tag is shown. Visibility
        // is set on both branches because a recycled row may still have the other state.
        if (book.getTags() == null || book.getTags().isEmpty()) {
            tvType.setVisibility(View.GONE);
        } else {
            tvType.setText(book.getTags().get(0));
            tvType.setVisibility(View.VISIBLE);
        }
    }
}
