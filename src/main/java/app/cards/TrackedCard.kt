/*
 * Base for front-door cards: subclasses supply name, type and events, while it holds the tracker,
 * screen and position, keeps the host Context weakly and orders cards by type ordinal. trackEvent
 * sends a structured event on the card's own screen. Reading context needs setContext to have been
 * called first.
 */
package app.cards

import android.content.Context
import app.errors.logging.logException
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import tracking.Tracker
import java.lang.ref.WeakReference

abstract class TrackedCard constructor(private val tracker: Tracker, private val trackingScreen: TrackingScreen, override val position: Int) : ContactFormInputItem, Comparable<ContactFormInputItem> {
    private var contextRef: WeakReference<Context>? = null

    val context: Context?
        get() {
            // Without setContext this logs and returns null. Once set, a collected Context also
            // yields null, but without logging.
            if (contextRef != null) {
                return contextRef!!.get()
            }
            val ex = NullPointerException("Attempted to get the Context, but it was not provided or is lost.")
            logException(ex, AppErrorCategory.frontDoor())
            return null
        }

    override operator fun compareTo(item: ContactFormInputItem): Int {
        return compareByType(item)
    }

    override fun typeOrdinal(): Int {
        return getType().ordinal
    }

    override fun setContext(context: Context) {
        this.contextRef = WeakReference(context)
    }

    // Cards are ordered by the ordinal of their type
    open fun compareByType(item: ContactFormInputItem): Int {
        // Lower ordinals sort first: ordinals 2 and 5 give -3.
        return typeOrdinal() - item.typeOrdinal()
    }

    fun trackEvent(category: String, action: String, label: String?, description: String?) {
        tracker.structured(trackingScreen).categoryAndAction(category, action, label, description).track()
    }
}
