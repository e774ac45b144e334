package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.lifecycle.LayoutIds

/** Binding of layout card_spacing: an empty spacer row of the bookings list (orders2.CardSpacingAdapter). */
class CardSpacingBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            CardSpacingBinding(inflater.inflate(LayoutIds.card_spacing, parent, attach))
    }
}
