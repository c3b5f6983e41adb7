package com.ralvovex.widget.decoration;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.ralvovex.widget.GridItemDecoration;

/**
 * Gaps in pixels between the cells of a grid, across and down: a GridItemDecoration with no colour.
 */
public class GridSpacingBuilder {
    private final GridItemDecoration.Builder builder;

    public GridSpacingBuilder(Context context) {
        builder = new GridItemDecoration.Builder(context);
    }

    public GridSpacingBuilder horizontalSpacing(int spacing) {
        builder.setHorizontalSpace(spacing);
        return this;
    }

    public GridSpacingBuilder verticalSpacing(int spacing) {
        builder.setVerticalSpace(spacing);
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        return builder.build();
    }
}
