/*
 * Decides which parts of the cancellation section are visible, using price info, the details item
 * and the DetailsCancellationTimeFrames remote flag. The time-frame check is the base that the
 * other three checks build on.
 */
package app.ui.recycler

import app.config.keys.AppFeature
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import items.DetailsItem
import remoteconfig.FeatureFlags
import remoteconfig.RemoteConfig

class CancellationDetailsVisibilityResolver(private val remoteConfig: RemoteConfig) {
    /**
     * Null info also gives true, since time frames are then hidden.
     */
    fun hasFreeCancellation(info: OfferPriceInfo?): Boolean =
        !shouldShowTimeFrames(info) || info?.cancellationFreeUntil != null

    /**
     * Details need non-empty cancellationDetails, plus either the flag passing isEnabled or no
     * time frames at all. The time-frame check uses isActive instead.
     */
    fun shouldShowDetails(info: OfferPriceInfo?): Boolean =
        !info?.cancellationDetails.isNullOrEmpty() &&
            (FeatureFlags.isEnabled(remoteConfig, AppFeature.DetailsCancellationTimeFrames) || info?.cancellationTimeFrames.isNullOrEmpty())

    fun shouldShowTimeFrames(info: OfferPriceInfo?): Boolean =
        !info?.cancellationTimeFrames.isNullOrEmpty() &&
            FeatureFlags.isActive(remoteConfig, AppFeature.DetailsCancellationTimeFrames)

    /**
     * The item must have a title and no detail. The price info must then offer at least one of a
     * free-until date, details or visible time frames.
     */
    fun shouldShowCancellationInfo(detailsItem: DetailsItem?, info: OfferPriceInfo?): Boolean =
        detailsItem?.detail == null &&
            detailsItem?.title != null &&
            (
                info?.cancellationFreeUntil != null ||
                    !info?.cancellationDetails.isNullOrEmpty() ||
                    shouldShowTimeFrames(info)
                )
}
