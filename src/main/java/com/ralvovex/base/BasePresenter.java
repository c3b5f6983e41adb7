package com.ralvovex.base;

/**
 * Holds the view it works for; read as the field baseView or through getBaseView().
 */
public class BasePresenter<V> {

    public V baseView;

    public void attachView(V view) {
        baseView = view;
    }

    public V getBaseView() {
        return baseView;
    }
}
