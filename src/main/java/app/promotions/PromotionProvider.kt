package app.promotions

import app.cards.TrackedCard
import io.reactivex.Single

/**
 * A source of promotion cards for the promotion list.
 */
interface PromotionProvider {
    /** The cards to show now; may be empty. */
    fun get(): Single<Collection<TrackedCard>>

    /** Stops any loading in progress. */
    fun clear()
}
