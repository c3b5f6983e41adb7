package com.ralvovex.base;

import java.util.List;

/**
 * A list screen: the presenter hands it each loaded page.
 */
public interface BaseRVView<T> extends BaseView {

    void loadData(List<T> data);
}
