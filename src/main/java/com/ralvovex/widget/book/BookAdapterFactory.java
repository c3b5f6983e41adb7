/*
 * Builds the book adapters with their vlayout layout helpers, converting sizes given in dp to
 * pixels. It also maps a book's serial state to a tag's text, color and background. Each adapter
 * kind uses its own view type: 100 for horizontal, 101 for vertical, 102 for the title and 1000
 * for the footer.
 */
package com.ralvovex.widget.book;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.ralvovex.R;
import com.ralvovex.entity.Book;
import com.ralvovex.entity.Books;
import com.ralvovex.utils.DensityUtils;

import java.util.List;

public class BookAdapterFactory {

    public static BookAdapter createHorizontalAdapter(Context context, List<Book> datas) {
        // Three books per row, with the whole grid moved 7 dp in from the left.
        MarginLayoutHelper layoutHelper = new GridLayoutHelper(3);
        layoutHelper.setMarginLeft(DensityUtils.Companion.dpToPx(context, 7));
        return new BookHorizontalAdapter(context, datas, layoutHelper);
    }

    public static BookAdapter createVerticalAdapter(Context context, List<Book> datas) {
        MarginLayoutHelper layoutHelper = new LinearLayoutHelper();
        return new BookVerticalAdapter(context, datas, layoutHelper);
    }

    public static BookAdapter createTitleAdapter(Context context, Books datas) {
        MarginLayoutHelper layoutHelper = new LinearLayoutHelper();
        // The padding order is left, top, right, bottom: 13, 28, 12 and 11 dp around the title
        // row.
        layoutHelper.setPadding(DensityUtils.Companion.dpToPx(context, 13), DensityUtils.Companion.dpToPx(context, 28), DensityUtils.Companion.dpToPx(context, 12), DensityUtils.Companion.dpToPx(context, 11));
        return new BookTitleAdapter(context, datas, layoutHelper);
    }


    /**
     * 底部填充视图
     */
    public static BookAdapter createFooterAdapter(Context context, float height) {
        MarginLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setMarginTop(DensityUtils.Companion.dpToPx(context, height));
        // A single item of type 1000 from an empty footer layout. The base class binds nothing, so
        // the visible gap comes only from the top margin set above.
        return new BookAdapter(context, layoutHelper, R.layout.item_footer_empty, 1, 1000) {
        };
    }

    /**
     * 设置图书连载状态
     */
    public static void setBookState(TextView tvState, int state) {
        // Only 1 counts as ongoing, with a red tag; every other value, including unknown ones,
        // shows as finished with a green tag.
        if (state == 1) {
            tvState.setText("连载中");
            tvState.setTextColor(tvState.getContext().getResources().getColor(R.color.base_color_book_state_loading));
            tvState.setBackgroundResource(R.drawable.bg_book_tag_red);
        } else {
            tvState.setText("已完结");
            tvState.setTextColor(tvState.getContext().getResources().getColor(R.color.base_color_book_state_finished));
            tvState.setBackgroundResource(R.drawable.bg_book_state_green);
        }
    }
}
