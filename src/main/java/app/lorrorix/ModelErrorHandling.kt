/*
 * Converts a state into booking tracking details. A ModelError is logged under the sdk subcategory
 * and gives null, while any other exception still propagates.
 */
package app.lorrorix

import app.errors.logging.logException
import app.dorrevio.LorroRixState
import com.teldevo.feature.lorrorix.LorroRixErrorCategory
import com.teldevo.sdk.model.error.ModelError
import tracking.SelfDescribingContext as BookingDetails

internal fun LorroRixState.mapOrLogError(): BookingDetails? {
    return try {
        toBookingDetails()
    } catch (e: ModelError) {
        logException(
            throwable = e,
            subcategory = LorroRixErrorCategory.sdk
        )
        null
    }
}
