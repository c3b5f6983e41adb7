package com.ralvovex.base;

/**
 * Presenter of the list screens (BaseRecyclerViewActivity).
 */
public class BaseRVPresenter<V> extends BasePresenter<V> {
}
