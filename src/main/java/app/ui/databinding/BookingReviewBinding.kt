package app.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.teldevo.R
import databinding.ViewsDataBinding
import databinding.inflateLayout

/**
 * Binding of layout booking_review: a booking card's image, title, details line, two calls to action and
 * close button. It has no variables.
 */
class BookingReviewBinding private constructor(root: View) : ViewsDataBinding(root) {
    @JvmField val ivImage: ImageView = root.findViewById(R.id.iv_image)
    @JvmField val tvTitle: TextView = root.findViewById(R.id.tv_title)
    @JvmField val tvDetails: TextView = root.findViewById(R.id.tv_details)
    @JvmField val bCtaFirst: Button = root.findViewById(R.id.b_cta_first)
    @JvmField val bCtaSecond: Button = root.findViewById(R.id.b_cta_second)
    @JvmField val bClose: ImageButton = root.findViewById(R.id.b_close)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BookingReviewBinding =
            BookingReviewBinding(inflateLayout(inflater, R.layout.booking_review, parent, attachToParent))
    }
}
