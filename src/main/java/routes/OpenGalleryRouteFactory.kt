package routes

import android.os.Parcelable
import com.teldevo.shared.common.model.offers.Offer
import kotlinx.parcelize.Parcelize

/** The photo gallery of an offer. */
interface OpenGalleryRouteFactory {

    /** The photos of [offer] (property id [niceId]), starting at [position]. */
    @Parcelize
    data class Args(val offer: Offer, val niceId: String?, val position: Int) : Parcelable
}
