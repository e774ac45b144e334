/*
 * Maps a loader source and its optional offer response into a LoaderOffer, always with the label
 * and preview filled in.
 */
package app.mapping

import app.labels.LabelProvider
import app.model.offers.OfferResponse
import loader.LoaderOfferSource

import com.teldevo.shared.common.model.LoaderOffer
import com.teldevo.shared.common.model.OfferStatus
import com.teldevo.shared.common.model.offers.OfferPreview

fun LoaderOfferSource.toLoaderOffer(
    labelFormatter: LabelProvider,
    offerData: OfferResponse?,
): LoaderOffer {
    val status = toOfferStatus(offerData)
    // LOADED and LOADED_DIRTY both keep the mapped offer. Any other status, or a null response,
    // leaves the offer null.
    val offer = if ((status == OfferStatus.LOADED || status == OfferStatus.LOADED_DIRTY) && offerData != null) {
        offerData.toOffer(labelFormatter)
    } else {
        null
    }
    return LoaderOffer(
        offerLabel,
        OfferPreview(
            offerLabel,
            offerDataList.toList(),
        ),
        offer,
        status,
    )
}
