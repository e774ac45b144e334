package viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.base.BaseViewModel
import com.teldevo.shared.common.tracking.TrackingScreen
import com.teldevo.ui.screens.browser.components.BrowserHistoryJsInterface
import tracking.Tracker
import webview.BrowserLink

/**
 * The in-app browser's page ([browserLink]), tracked as [screen]: whether the page has a history
 * entry of its own to go back to (an open modal), and the last failure to load it.
 */
class BasicBrowserViewModel(
    tracker: Tracker,
    val browserLink: BrowserLink,
    private val screen: TrackingScreen,
) : BaseViewModel(tracker), BrowserHistoryJsInterface.HistoryStateListener {

    @JvmField
    val hasHistory = ObservableBoolean(false)

    @JvmField
    val loadError = ObservableField<Exception>()

    override val trackingScreen: TrackingScreen
        get() = screen

    override fun onHistoryStateChanged(item: BrowserHistoryJsInterface.HistoryItem) {
        hasHistory.set(item.state.activeModal != null)
    }

    fun reportLoadFailure(url: String) {
        loadError.set(IllegalStateException("The page $url failed to load."))
    }
}
