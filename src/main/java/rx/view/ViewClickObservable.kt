/*
 * Observable that emits Unit for every click on one view, using that view's single click listener.
 * Subscribing off the main thread ends in an error, and disposing removes the listener on the main
 * thread.
 */
package rx.view

import android.view.View
import io.reactivex.Observable
import io.reactivex.Observer
import rx.mainthread.checkMainThread

internal class ViewClickObservable(private val view: View) : Observable<Unit>() {
    override fun subscribeActual(observer: Observer<in Unit>) {
        if (!checkMainThread(observer)) {
            return
        }

        val listener = ViewClickDisposable(view, observer)
        observer.onSubscribe(listener)
        // setOnClickListener replaces any earlier listener, so a newer subscription takes over the
        // clicks, and disposing any subscription clears the view's listener.
        view.setOnClickListener(listener)
    }

    private class ViewClickDisposable(
        private val view: View,
        private val observer: Observer<in Unit>
    ) : io.reactivex.android.MainThreadDisposable(), View.OnClickListener {
        override fun onDispose() {
            view.setOnClickListener(null)
        }

        override fun onClick(v: View) {
            // Clicks that arrive after dispose but before onDispose runs are dropped.
            if (!isDisposed) {
                observer.onNext(Unit)
            }
        }
    }
}
