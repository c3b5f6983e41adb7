package com.ralvovex.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * The same gap in pixels between cells, across and down: a GridItemDecoration with no colour.
 */
public class SpaceItemDecoration {
    public static class Builder {
        private int size;

        public Builder(Context context) {
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public RecyclerView.ItemDecoration build() {
            return new GridItemDecoration(size, size, null);
        }
    }
}
