package com.ralvovex.base

import com.ralvovex.entity.ResponseData
import com.ralvovex.net.ApiException
import com.ralvovex.net.ExceptionFunc
import com.ralvovex.net.ServerException
import com.ralvovex.utils.AppConfig
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs the request on the io thread and hands the result to the lambdas on the main thread.
 * Failures reach onError as an ApiException; an answer with the offline code (AppConfig.offlineCode,
 * the session was taken over) is a failure too, so the callers' offline checks can fire.
 */
fun <T> runRxLambda(
    observable: Observable<T>,
    onNext: (T) -> Unit,
    onError: (Throwable?) -> Unit = {},
    onComplete: () -> Unit = {},
    onSubscribe: () -> Unit = {}
) {
    observable.map {
        if (it is ResponseData<*> && it.code == AppConfig.offlineCode) throw ServerException(it.code, it.message ?: "")
        it
    }
        .onErrorResumeNext(ExceptionFunc<T>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ onNext(it) }, { onError(it) }, { onComplete() }, { onSubscribe() })
}

/**
 * Callback form: (true, data) on code 200, else (false, message); a failure gives
 * (false, its message).
 */
fun runRxLambda(observable: Observable<out ResponseData<*>>, callback: (Boolean, Any?) -> Unit) {
    @Suppress("UNCHECKED_CAST")
    runRxLambda(observable as Observable<ResponseData<*>>, {
        if (it.code == 200) callback(true, it.data) else callback(false, it.message)
    }, {
        callback(false, (it as? ApiException)?.msg ?: it?.message)
    })
}

fun <T> Observable<T>.runRxLambda(onNext: (T) -> Unit, onError: (Throwable?) -> Unit = {}) {
    runRxLambda(this, onNext, onError)
}

@JvmName("runRxLambdaCallback")
fun Observable<out ResponseData<*>>.runRxLambda(callback: (Boolean, Any?) -> Unit) {
    runRxLambda(this, callback)
}
