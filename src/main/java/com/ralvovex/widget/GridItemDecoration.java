/*
 * Splits the horizontal gap among the columns so that every cell gives up the same width, and puts
 * the vertical gap above each cell after the first row. onDraw calls getItemOffsets to find each
 * child's gaps again and paints them only when the Builder was given a colour. Without a colour,
 * paint stays null and only empty space is left.
 */
package com.ralvovex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps in pixels between the cells of a grid (none on its outer edges), painted in a colour when one
 * is set. The columns keep equal widths.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;
    private final Paint paint;

    GridItemDecoration(int horizontalSpace, int verticalSpace, Integer color) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        if (color == null) {
            paint = null;
        } else {
            paint = new Paint();
            paint.setColor(color);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any layout manager other than GridLayoutManager counts as one column, so only the
        // vertical gaps remain: with one span, both left and right come out 0.
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed or is not yet bound has no adapter position, so the rect
        // keeps whatever values it already holds.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Column c gets left c*h/n and right h-(c+1)*h/n, so left plus right is h/n for every
        // cell, and one column's right plus the next column's left is h. With h=30 and n=3, column
        // 0 gets 0 and 20, column 1 gets 10 and 10, and column 2 gets 20 and 0.
        int column = position % spanCount;
        outRect.left = column * horizontalSpace / spanCount;
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        outRect.top = position >= spanCount ? verticalSpace : 0;
        outRect.bottom = 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint == null) {
            return;
        }
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            // Draws the left gap, then the right gap, each also covering the height of the gap
            // above, then the gap above the cell itself.
            c.drawRect(child.getLeft() - offsets.left, child.getTop() - offsets.top, child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop() - offsets.top, child.getRight() + offsets.right, child.getBottom(), paint);
            c.drawRect(child.getLeft(), child.getTop() - offsets.top, child.getRight(), child.getTop(), paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int horizontalSpace;
        private int verticalSpace;
        private Integer color;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHorizontalSpace(int space) {
            horizontalSpace = space;
            return this;
        }

        public Builder setVerticalSpace(int space) {
            verticalSpace = space;
            return this;
        }

        public Builder setColorResource(@ColorRes int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(horizontalSpace, verticalSpace, color);
        }
    }
}
