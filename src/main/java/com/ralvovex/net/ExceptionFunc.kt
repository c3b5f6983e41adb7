/*
 * Maps any throwable to an error Observable carrying ExceptionHandler's converted exception, which
 * is the shape onErrorResumeNext expects.
 */
package com.ralvovex.net

import io.reactivex.Observable

/**
 * 异常验证
 */
class ExceptionFunc<T> : io.reactivex.functions.Function<Throwable, Observable<T>> {

    @Throws(Exception::class)
    override fun apply( throwable: Throwable): Observable<T> {
        return Observable.error(ExceptionHandler.handleException(throwable))
    }
}
