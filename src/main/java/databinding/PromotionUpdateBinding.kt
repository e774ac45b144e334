/*
 * Gives callers direct fields for the views of a promotion card, each found once in the
 * constructor. The caller sets the card's content on those views; the binding does not.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.teldevo.R


/**
 * Binding of layout promotion_update: a promotion card's icon, title, description, call to action and close
 * button. It has no variables.
 */
class PromotionUpdateBinding private constructor(root: View) : ViewsDataBinding(root) {
    /**
     * Each lookup throws IllegalArgumentException when the layout lacks the id, so a renamed or
     * removed view fails as soon as the binding is made rather than later.
     */
    @JvmField val container: LinearLayout = ViewCompat.requireViewById(root, R.id.container)
    @JvmField val ivIcon: ImageView = ViewCompat.requireViewById(root, R.id.iv_icon)
    @JvmField val tvTitle: TextView = ViewCompat.requireViewById(root, R.id.tv_title)
    @JvmField val tvDescription: TextView = ViewCompat.requireViewById(root, R.id.tv_description)
    @JvmField val bCta: Button = ViewCompat.requireViewById(root, R.id.b_cta)
    @JvmField val bClose: ImageButton = ViewCompat.requireViewById(root, R.id.b_close)

    companion object {
        // JvmStatic lets Java callers write PromotionUpdateBinding.inflate(...) without the
        // Companion qualifier.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PromotionUpdateBinding =
            PromotionUpdateBinding(inflateLayout(inflater, R.layout.promotion_update, parent, attachToParent))
    }
}
