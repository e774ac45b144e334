package app.cards

import android.content.Context
import com.teldevo.shared.common.tracking.TrackingScreen
import tracking.Tracker

/**
 * A promotion card shown in the front door's promotion list. Cards sort by their [CardType]
 * ([typeOrdinal]); [position] is where the list places them.
 */
interface ContactFormInputItem : Comparable<ContactFormInputItem> {
    val position: Int

    /** A name unique among the cards shown, used to tell cards apart in tracking. */
    fun getName(): String

    fun getType(): CardType

    fun typeOrdinal(): Int

    /** Gives the card the context of the view that shows it. */
    fun setContext(context: Context)

    fun onImpression(tracker: Tracker, screen: TrackingScreen, event: String?)

    /** Called when the user closes the card. */
    fun onClose()
}
