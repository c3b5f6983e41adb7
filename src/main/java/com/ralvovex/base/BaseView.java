package com.ralvovex.base;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * What every screen shows for a presenter. A Java interface, so implementers may declare the
 * String parameters nullable or not; bindToLifecycle comes from the rxlifecycle2 base classes.
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void showOperaLoading();

    void hideOperaLoading();

    void showError(String msg, String code);

    void showMsg(String msg);

    void noData();

    /**
     * The session was taken over on another device.
     */
    void popOffLine();

    <T> LifecycleTransformer<T> bindToLifecycle();
}
