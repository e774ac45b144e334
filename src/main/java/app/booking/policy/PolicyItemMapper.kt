/*
 * Maps each PolicyItem.Type to what a policy detail view needs: a call-to-action label, a screen
 * title and a TrackingScreen value. The when expressions have no else branch, so each one must
 * cover every Type constant to compile. Adding a type therefore means adding a branch to all three
 * mappings.
 */
package app.booking.policy

import android.content.Context
import app.resources.StringResources
import com.teldevo.shared.common.model.orders.PolicyItem.Type
import com.teldevo.shared.common.model.orders.PolicyItem.Type.CANCELLATION
import com.teldevo.shared.common.model.orders.PolicyItem.Type.CANCELLATION_POLICY
import com.teldevo.shared.common.model.orders.PolicyItem.Type.PAYMENT_POLICY
import com.teldevo.shared.common.model.orders.PolicyItem.Type.PROVIDER_POLICY
import com.teldevo.shared.common.tracking.TrackingScreen

object PolicyItemMapper {

    /**
     * Resolves the label through the given Context, so the text follows that context's locale and
     * resources.
     */
    fun ctaText(context: Context, itemType: Type): String {
        return when(itemType) {
            CANCELLATION ->
                context.getString(StringResources.app_booking_cancellation_request_cta)
            CANCELLATION_POLICY ->
                context.getString(StringResources.app_booking_cancellation_policy_cta)
            PAYMENT_POLICY ->
                 context.getString(StringResources.app_booking_payment_policy_cta)
            PROVIDER_POLICY ->
                context.getString(StringResources.app_booking_provider_policy_cta)
        }
    }

    /**
     * Uses the same Type-to-resource pattern as ctaText but with title resources; keep the two in
     * step when types change.
     */
    fun screenTitle(context: Context, itemType: Type): String {
        return when(itemType) {
            CANCELLATION ->
                context.getString(StringResources.app_booking_cancellation_request_screen_title)
            CANCELLATION_POLICY ->
                context.getString(StringResources.app_booking_cancellation_policy_screen_title)
            PAYMENT_POLICY ->
                 context.getString(StringResources.app_booking_payment_policy_screen_title)
            PROVIDER_POLICY ->
                context.getString(StringResources.app_booking_provider_policy_screen_title)
        }
    }

    /**
     * Needs no Context because it returns TrackingScreen constants rather than resolving
     * resources.
     */
    fun trackingScreen(itemType: Type): TrackingScreen =
        when (itemType) {
            CANCELLATION -> TrackingScreen.BOOKING_CANCELLATION_REQUEST
            CANCELLATION_POLICY -> TrackingScreen.BOOKING_CANCELLATION_POLICY
            PAYMENT_POLICY -> TrackingScreen.BOOKING_PAYMENT_POLICY
            PROVIDER_POLICY -> TrackingScreen.BOOKING_PROVIDER_POLICY
        }


}
