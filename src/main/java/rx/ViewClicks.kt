package rx

import android.os.Looper
import android.view.View
import io.reactivex.Observable
import io.reactivex.android.MainThreadDisposable

object ViewClicks {

    /**
     * Emits each click on [view]. Subscribing sets the view's click listener (replacing any other);
     * disposing removes it.
     */
    @JvmStatic
    fun clicks(view: View): Observable<Unit> = Observable.create { emitter ->
        check(Looper.myLooper() == Looper.getMainLooper()) { "Clicks must be observed on the main thread" }
        view.setOnClickListener {
            if (!emitter.isDisposed) emitter.onNext(Unit)
        }
        emitter.setDisposable(object : MainThreadDisposable() {
            override fun onDispose() {
                view.setOnClickListener(null)
            }
        })
    }
}
