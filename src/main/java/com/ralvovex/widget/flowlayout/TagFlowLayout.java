/*
 * setAdapter rebuilds the children, one per adapter item and in item order, so a child's index
 * equals its item position. The click handler relies on this to select exactly the tapped tag.
 */
package com.ralvovex.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout of tags from a TagAdapter. A tapped tag becomes the selected one (View.isSelected)
 * and the click listener is told.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // Earlier tags are dropped, so each call to setAdapter starts the selection over from the
        // adapter's pre-checked set.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setSelected(adapter.getPreCheckedList().contains(i));
            tag.setOnClickListener(v -> {
                for (int j = 0; j < getChildCount(); j++) {
                    // Every child except the tapped one is deselected. The listener's boolean
                    // result is not read, so the listener cannot stop the selection.
                    getChildAt(j).setSelected(j == position);
                }
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, position, this);
                }
            });
            addView(tag);
        }
    }
}
