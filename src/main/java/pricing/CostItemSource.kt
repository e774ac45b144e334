package pricing

import android.os.Parcelable
import com.teldevo.shared.common.model.price.PriceDetails

/** Where a cost breakdown comes from (an offer, a booking, a checkout): its price line by line. */
interface CostItemSource : Parcelable {
    val priceDetails: PriceDetails
}
