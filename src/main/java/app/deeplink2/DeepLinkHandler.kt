package app.deeplink2

import android.net.Uri
import com.teldevo.feature.shared.base.activity.BaseActivity
import com.teldevo.shared.common.model.DeepLinkData
import io.reactivex.subjects.Subject
import tracking.Tracker

/**
 * One link of the deep link chain: a handler either handles the link itself or passes it on with
 * [handleDefault] to the handler set with [then].
 */
abstract class DeepLinkHandler(protected val tracker: Tracker) : DeepLinkResolver {

    private var next: DeepLinkHandler? = null

    @Volatile
    private var trackingEnabled: Boolean = true

    /**
     * Sets the handler that gets the links this one does not handle, and returns it so calls can
     * be chained.
     */
    fun then(next: DeepLinkHandler): DeepLinkHandler {
        this.next = next
        return next
    }

    /** Applies to this handler and every handler after it in the chain. */
    fun setTrackingEnabled(enabled: Boolean) {
        trackingEnabled = enabled
        next?.setTrackingEnabled(enabled)
    }

    protected fun trackingEnabled(): Boolean = trackingEnabled

    /** Run first by every handler; nothing is shared by default. */
    override suspend fun handle(
        activity: BaseActivity,
        uri: Uri,
        deepLinkData: DeepLinkData?,
        resultCollector: Subject<Any>,
    ) = Unit

    /** Passes the link to the next handler; at the end of the chain the results just complete. */
    protected suspend fun handleDefault(
        activity: BaseActivity,
        uri: Uri,
        deepLinkData: DeepLinkData?,
        resultCollector: Subject<Any>,
    ) {
        val handler = next
        if (handler != null) {
            handler.handle(activity, uri, deepLinkData, resultCollector)
        } else {
            complete(resultCollector)
        }
    }

    protected fun complete(resultCollector: Subject<Any>) {
        resultCollector.onComplete()
    }

    protected fun fail(resultCollector: Subject<Any>, error: Throwable) {
        resultCollector.onError(error)
    }
}
