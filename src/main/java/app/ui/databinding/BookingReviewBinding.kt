/*
 * Finds the six views of the booking card once, when the binding is built, and exposes them as
 * plain Java fields. It holds no state and binds no data, so callers fill the views themselves.
 */
package app.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.teldevo.R
import databinding.ViewsDataBinding
import databinding.inflateLayout

/**
 * Binding of layout booking_review: a booking card's image, title, details line, two calls to action and
 * close button. It has no variables.
 */
class BookingReviewBinding private constructor(root: View) : ViewsDataBinding(root) {
    /**
     * requireViewById throws IllegalArgumentException when the id is absent, so a layout missing
     * any of these six views fails at inflation rather than later.
     */
    @JvmField val ivImage: ImageView = ViewCompat.requireViewById(root, R.id.iv_image)
    @JvmField val tvTitle: TextView = ViewCompat.requireViewById(root, R.id.tv_title)
    @JvmField val tvDetails: TextView = ViewCompat.requireViewById(root, R.id.tv_details)
    @JvmField val bCtaFirst: Button = ViewCompat.requireViewById(root, R.id.b_cta_first)
    @JvmField val bCtaSecond: Button = ViewCompat.requireViewById(root, R.id.b_cta_second)
    @JvmField val bClose: ImageButton = ViewCompat.requireViewById(root, R.id.b_close)

    companion object {
        // Because of @JvmStatic, Java callers can call it as BookingReviewBinding.inflate without
        // going through the companion.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BookingReviewBinding =
            BookingReviewBinding(inflateLayout(inflater, R.layout.booking_review, parent, attachToParent))
    }
}
