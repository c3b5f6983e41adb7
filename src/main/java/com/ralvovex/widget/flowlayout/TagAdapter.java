/*
 * Feeds TagFlowLayout: getCount and getItem read the list, getView builds each tag's view, and
 * setAdapter reads the pre-checked set once for each tag.
 */
package com.ralvovex.widget.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The tags of a TagFlowLayout: one view per item, and the positions shown selected at first.
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    private final Set<Integer> selected = new HashSet<>();

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /**
     * Replaces the previous set, and repeated positions collapse into one. The set is only read by
     * setAdapter, so a change here shows after the next setAdapter.
     */
    public void setSelectedList(int... positions) {
        selected.clear();
        for (int position : positions) {
            selected.add(position);
        }
    }

    Set<Integer> getPreCheckedList() {
        return selected;
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
