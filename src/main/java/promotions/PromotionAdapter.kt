package promotions

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cards.ContactFormInputItem as Promotion
import promotion.view.PromotionCardView

/**
 * Adapter for displaying promotion cards in the promotion list.
 *
 * Manages a list of promotions and provides views for each promotion type
 * (booking, update, sign-up, etc.). Each card can be closed by the user,
 * which removes it from the promotions list.
 */
class PromotionAdapter(
    private val promotions: MutableList<Promotion>,
    private val cardWidth: Int,
    private val detailsOpenHandler: (Any) -> Unit
) : RecyclerView.Adapter<PromotionAdapter.PromotionViewHolder>() {

    private val cardListener: PromotionCardListener = PromotionCardListener()

    override fun getItemCount(): Int {
        return promotions.size
    }

    /**
     * The ordinal is the view type, so cards of one promotion type are recycled only among
     * themselves. The factory maps it back to a card class.
     */
    override fun getItemViewType(position: Int): Int {
        return promotions[position].getType().ordinal
    }

    override fun onBindViewHolder(holder: PromotionViewHolder, position: Int) {
        val promotion: Promotion = promotions[position]
        // A closed card cleared its listener, so a card bound again gets the shared one back.
        (holder.itemView as PromotionCardView).setListener(cardListener)
        holder.bind(promotion)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromotionAdapter.PromotionViewHolder {
        val card = PromotionViewFactory.createCard(parent.context, viewType, detailsOpenHandler)
        // A single listener is shared by every card. It locates the promotion through the list,
        // not by adapter position.
        card.setListener(cardListener)
        // Width is fixed by the constructor argument and height wraps the card content.
        card.setLayoutParams(RecyclerView.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        return PromotionViewHolder(card)
    }

    /**
     * Listener for promotion card events.
     */
    private inner class PromotionCardListener : PromotionCardView.Listener {
        override fun onClosed(card: PromotionCardView) {
            // indexOf matches by equals, so among equal promotions the first is removed. A
            // promotion no longer in the list leaves the listener attached.
            val index = promotions.indexOf(card.getPromotion())
            if (index > -1) {
                promotions.removeAt(index)
                card.clearListener()
            }
        }
    }

    /**
     * ViewHolder for promotion cards.
     */
    class PromotionViewHolder(promotionCardView: PromotionCardView) : RecyclerView.ViewHolder(promotionCardView) {
        fun bind(promotion: Promotion) {
            // The cast is unchecked. It holds because each card was created for the view type of
            // the promotion bound to it.
            @Suppress("UNCHECKED_CAST")
            (itemView as PromotionCardView).setPromotion(promotion)
        }
    }
}
