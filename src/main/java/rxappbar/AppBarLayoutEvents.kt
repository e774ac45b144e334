/*
 * Turns an AppBarLayout's offset listener into an Rx stream. No value is sent on subscribing; the
 * first comes with the layout's next offset callback, and disposing removes the listener.
 */
package rxappbar

import com.google.android.material.appbar.AppBarLayout
import io.reactivex.Observable

object AppBarLayoutEvents {
    /** Emits the vertical offset of [appBarLayout] whenever it changes. */
    @JvmStatic
    fun offsetChanges(appBarLayout: AppBarLayout): Observable<Int> = Observable.create { emitter ->
        val listener = AppBarLayout.OnOffsetChangedListener { _, offset -> emitter.onNext(offset) }
        appBarLayout.addOnOffsetChangedListener(listener)
        emitter.setCancellable { appBarLayout.removeOnOffsetChangedListener(listener) }
    }
}
