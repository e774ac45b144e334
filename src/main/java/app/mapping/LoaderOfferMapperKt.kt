package app.mapping

import formatting.MenuItem2
import loader.LoaderOfferSource
import offerload.ComparisonManager

import com.teldevo.shared.common.model.LoaderOffer
import com.teldevo.shared.common.model.OfferStatus
import com.teldevo.shared.common.model.offers.OfferPreview

fun LoaderOfferSource.toLoaderOffer(
    labelFormatter: MenuItem2,
    offerData: ComparisonManager?,
): LoaderOffer {
    // An offer is built only for LOADED or LOADED_DIRTY with data present. Any other status gives
    // a null offer even when data exists.
    val status = offerData.toOfferStatus()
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
