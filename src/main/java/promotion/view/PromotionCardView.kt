/*
 * Base card for promotion items: it styles the card, holds the bound item and an optional close
 * listener, and leaves the item-specific layout to bindPromotion in each subclass. Callers must
 * set the item with setPromotion before any close, because close reads the stored item.
 */
package promotion.view

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import app.cards.ContactFormInputItem
import app.errors.logging.logException
import app.resources.DimenRes
import app.resources.DrawableRes
import com.teldevo.logging.AppErrorCategory

abstract class PromotionCardView protected constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) :
    CardView(context, attrs, defStyleAttr) {
    private var promotion: ContactFormInputItem? = null
    private var listener: Listener? = null
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    abstract fun bindPromotion(promotion: ContactFormInputItem)
    fun logError(t: Throwable) {
        logException(t, AppErrorCategory.promotion())
    }

    fun close() {
        // Throws NullPointerException if setPromotion has not run yet. The item's onClose runs
        // before the listener is told.
        promotion!!.onClose()
        if (listener != null) {
            listener!!.onClosed(this)
        }
    }

    open fun clearListener() {
        listener = null
    }

    init {
        setBackgroundResource(DrawableRes.selector_bg_promotion_card)
        setRadius(getResources().getDimensionPixelSize(DimenRes.radius_all_components).toFloat())
        setCardElevation(getResources().getDimensionPixelSize(DimenRes.xxxs).toFloat())
    }

    fun setPromotion(promotion: ContactFormInputItem) {
        this.promotion = promotion
        // The context is handed to the item before the subclass binds it.
        promotion.setContext(getContext())
        bindPromotion(promotion)
    }

    fun getPromotion(): ContactFormInputItem? = promotion

    interface Listener {
        fun onClosed(view: PromotionCardView)
    }
}
