/*
 * Extension that wraps the view in a new click observable on each call.
 */
package rx.view

import android.view.View
import io.reactivex.Observable

fun View.clicks(): Observable<Unit> {
    return ViewClickObservable(this)
}
