/*
 * A loader policy that sends cheap dirty offers back for reloading and throttles how often they
 * are re-requested. filterOffer turns a LOADED_DIRTY offer priced under 9 EUR per night into a
 * NOT_LOADED one and counts these reloads per offer id, up to maxAttempts. adjustPrioritization
 * then lets an id with a nonzero count through only when delaySeconds have passed since it was
 * last let through. If every id was held back, it returns a delay instead. Both maps are keyed by
 * offer id and are never cleared here.
 */
package app.search.live

import com.teldevo.shared.common.model.LoaderOffer
import com.teldevo.shared.common.model.LoaderPrioritization
import com.teldevo.shared.common.model.OfferStatus
import java.util.concurrent.TimeUnit

class RetryingLoaderPolicy : LoaderPolicy {
    private val maxAttempts = 5
    private val delaySeconds = 2
    /**
     * Written by filterOffer; adjustPrioritization only reads it to spot retried ids.
     */
    private val attemptCounts = LinkedHashMap<String, Int>()
    /**
     * Epoch seconds at which a retried id was last passed on.
     */
    private val lastRequestTimes = LinkedHashMap<String, Long>()

    override fun filterOffer(offer: LoaderOffer): LoaderOffer {
        if (offer.status != OfferStatus.LOADED_DIRTY) return offer
        val o = offer.offer ?: return offer

        // A failing conversion is treated like a missing price, so the offer is returned
        // unchanged.
        val price: Int? = try {
            o.price?.info?.perNightInEur?.toInt()
        } catch (e: Exception) {
            null
        }

        // Offers under 9 EUR per night are loaded again, at most maxAttempts times.
        if (price != null && price < 9) {
            // Example: the first cheap pass stores 1 and returns NOT_LOADED. Once the count
            // reaches 5, later passes return the offer as it is.
            val next = attemptCounts[offer.offerId] ?: 0
            if (next >= maxAttempts) return offer
            attemptCounts[offer.offerId] = next + 1
            // The offer body is dropped and only the id and preview are kept.
            return LoaderOffer(offer.offerId, offer.preview, null, OfferStatus.NOT_LOADED)
        }
        return offer
    }

    override fun adjustPrioritization(prioritization: LoaderPrioritization): LoaderPrioritization {
        return when (prioritization) {
            is LoaderPrioritization.delay -> prioritization
            is LoaderPrioritization.allLoaded -> prioritization
            is LoaderPrioritization.offerIds -> {
                val nowSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                val out = mutableListOf<String>()
                for (id in prioritization.value) {
                    val attempts = attemptCounts[id] ?: 0
                    // Retried offers are requested again only once delaySeconds have passed.
                    if (attempts > 0) {
                        val last = lastRequestTimes[id]
                        if (last != null) {
                            // The comparison is strict: with last = 100 the id passes at 103, not
                            // at 102.
                            if (last + delaySeconds < nowSeconds) {
                                lastRequestTimes[id] = nowSeconds
                                out.add(id)
                            }
                        } else {
                            // The first request after a retry goes through at once and starts the
                            // clock.
                            lastRequestTimes[id] = nowSeconds
                            out.add(id)
                        }
                    } else {
                        // Ids that were never retried always pass.
                        out.add(id)
                    }
                }
                // An empty input stays an empty offerIds; only a non-empty input that was held
                // back entirely becomes a delay.
                if (out.size == 0 && prioritization.value.isNotEmpty()) {
                    LoaderPrioritization.delay(delaySeconds)
                } else {
                    LoaderPrioritization.offerIds(out)
                }
            }
        }
    }
}
