/*
 * Creates one test Offer with an id built from a prefix and an index, plus a random coordinate
 * whose range shifts with that index.
 */
package app.testdata

import app.content.Offer
import app.search.LatLng
import kotlin.collections.emptyMap
import kotlin.random.Random

/**
 * Factory for creating testdata offers with a random location.
 */
object OfferFactory {

    fun createOffer(index: Int, prefix: String): Offer {
        return Offer(
            offerId = "${prefix}_offer_${index}",
            attachments = emptyMap(),
            location = LatLng(
                Random.nextDouble(from = "51.$index".toDouble(), until = "54.$index".toDouble()),
                Random.nextDouble(from = "11.$index".toDouble(), until = "14.$index".toDouble())
            )
        )
    }
}
