package formatting

import android.content.Context
import app.resources.StringResources
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import java.text.SimpleDateFormat

/**
 * Texts about until when an offer can be cancelled.
 */
object DelayedState {
    /**
     * "Free cancellation until <date>" when a free-until date exists, otherwise the cancellation
     * policy text, otherwise empty. Without a date format the free-until line has no date.
     */
    fun cancellationText(context: Context, dateFormat: SimpleDateFormat?, info: OfferPriceInfo?): CharSequence {
        val freeUntil = info?.cancellationFreeUntil
        return when {
            freeUntil != null && dateFormat != null ->
                context.getString(StringResources.free_cancellation_until, dateFormat.format(freeUntil))
            freeUntil != null -> context.getString(StringResources.free_cancellation)
            else -> info?.cancellationDetails.orEmpty()
        }
    }
}
