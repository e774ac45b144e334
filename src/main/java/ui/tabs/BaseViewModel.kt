package ui.tabs

import android.os.Bundle
import app.base.FragmentViewModel
import com.trello.rxlifecycle2.LifecycleTransformer
import tracking.Tracker

/**
 * View model of a tab page. A resumed page is not necessarily shown, so the screen view is tracked
 * when the page becomes visible ([setTabVisible]) instead of on resume.
 */
abstract class BaseViewModel(tracker: Tracker) : app.base.BaseViewModel(tracker, false) {

    private var tabVisible = false

    /**
     * Called once the view model is created or restored, with the saved state if any.
     */
    protected open fun onCreate(bundle: Bundle?) {}

    /**
     * Called when the view model is released, before its scope is cancelled.
     */
    protected open fun onCleared() {}

    /**
     * Binds a stream until the view model is released.
     */
    protected fun <T> bindToLifecycle(): LifecycleTransformer<T> = untilEvent(FragmentViewModel.Stage.DESTROY)

    fun setTabVisible(visible: Boolean) {
        if (visible && !tabVisible && hasTrackingScreen()) {
            trackScreenView(trackingScreen)
        }
        tabVisible = visible
    }

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
        onCreate(bundle)
    }

    override fun release() {
        onCleared()
        super.release()
    }
}
