/*
 * Decides order eligibility: the BookingSharing flag must be enabled and the order's created date
 * must fall strictly after a fixed cutoff.
 */
package app.booking.policy

import app.config.keys.AppFeature
import com.teldevo.shared.common.model.orders.Order
import dates.DateConverters
import remoteconfig.FeatureFlags
import remoteconfig.RemoteConfig
import java.time.LocalDate

class OrderEligibilityChecker(private val remoteConfig: RemoteConfig) {

    fun isEligible(order: Order) =
        if (!FeatureFlags.isEnabled(remoteConfig, AppFeature.BookingSharing)) false
        else order.createdDate?.let {
            val created = DateConverters.toLocalDate(it)
            // A missing or unconvertible date yields false, and so does a date equal to the
            // cutoff, because isAfter is strict.
            created != null && created.isAfter(CUTOFF_DATE)
        } ?: false

    private companion object {
        private val CUTOFF_DATE: LocalDate = LocalDate.of(2022, 10, 26)
    }
}
