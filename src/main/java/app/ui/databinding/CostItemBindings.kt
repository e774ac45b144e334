/*
 * Declares one view binding for each cost row layout of the booking summary. Each binding finds
 * its views by id when it is constructed and hands back the view it wraps as its root. None of
 * them holds data, so whoever inflates a row fills its views.
 */
package app.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding
import app.lifecycle.LayoutIds
import app.lifecycle.ViewIds

// Bindings of the booking summary's cost rows (app.booking.summary): the views each row looks up.

/** Binding of layout item_cancellation_policy: the policy's text and its "show more". */
class ItemCancellationPolicyBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Both lookups use requireViewById, which throws IllegalArgumentException when the inflated
     * view lacks the id, so a layout change shows up at inflation instead of as a later null.
     */
    val descriptionText: TextView = requireViewById(rootView, ViewIds.descriptionText)
    val cciShowMoreButton: Button = requireViewById(rootView, ViewIds.cciShowMoreButton)

    /**
     * Returns exactly the view the binding was built from, the same one all lookups searched.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * The parent and attach flag go to the inflater unchanged, and the binding wraps the view
         * it returns.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemCancellationPolicyBinding(inflater.inflate(LayoutIds.item_cancellation_policy, parent, attach))
    }
}

/** Binding of layout item_description: label, price and the row's description. */
class ItemDescriptionBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * The textView and priceView ids also appear in item_paid_header. Each lookup searches only
     * this row's view, so the shared ids do not clash.
     */
    val textView: TextView = requireViewById(rootView, ViewIds.textView)
    val priceView: TextView = requireViewById(rootView, ViewIds.priceView)
    val ctpiDescription: TextView = requireViewById(rootView, ViewIds.ctpiDescription)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemDescriptionBinding(inflater.inflate(LayoutIds.item_description, parent, attach))
    }
}

/** Binding of layout item_paid_header: label and price in their container. */
class ItemPaidHeaderBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * cpiContainer is a child found by id, separate from the view that getRoot returns.
     */
    val cpiContainer: View = requireViewById(rootView, ViewIds.cpiContainer)
    val textView: TextView = requireViewById(rootView, ViewIds.textView)
    val priceView: TextView = requireViewById(rootView, ViewIds.priceView)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemPaidHeaderBinding(inflater.inflate(LayoutIds.item_paid_header, parent, attach))
    }
}

/** Binding of layout item_text_info: the label and its info icon. */
class ItemTextInfoBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Both views are required, so a row layout missing the label or the icon throws at
     * construction.
     */
    val ctiLabel: TextView = requireViewById(rootView, ViewIds.ctiLabel)
    val ctiInfo: ImageView = requireViewById(rootView, ViewIds.ctiInfo)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemTextInfoBinding(inflater.inflate(LayoutIds.item_text_info, parent, attach))
    }
}

/** Binding of layout item_with_price_info: the row's background, label, price and info icon. */
class ItemWithPriceInfoBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * background is looked up as its own child by id rather than taken as the row's root.
     */
    val background: View = requireViewById(rootView, ViewIds.background)
    val text: TextView = requireViewById(rootView, ViewIds.text)
    val price: TextView = requireViewById(rootView, ViewIds.price)
    val ctwpiInfo: ImageView = requireViewById(rootView, ViewIds.ctwpiInfo)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemWithPriceInfoBinding(inflater.inflate(LayoutIds.item_with_price_info, parent, attach))
    }
}
