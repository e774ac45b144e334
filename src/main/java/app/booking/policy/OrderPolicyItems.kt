/*
 * Builds the policy rows for one order in two groups: cancellation rows and terms-and-payment
 * rows. Both methods read order.policies and use an empty OrderPolicies when it is null. Each
 * PolicyItem gets true as its third argument when its text comes from a URL field, and false when
 * it comes from a content field. Each call builds a new list from the order's current state, so a
 * caller can rebuild the rows at any time.
 */
package app.booking.policy

import com.teldevo.shared.common.model.orders.Order
import com.teldevo.shared.common.model.orders.OrderPolicies
import com.teldevo.shared.common.model.orders.PolicyItem
import com.teldevo.shared.common.model.orders.PolicyItem.Type.CANCELLATION_POLICY
import com.teldevo.shared.common.model.orders.PolicyItem.Type.PAYMENT_POLICY
import com.teldevo.shared.common.model.orders.PolicyItem.Type.PROVIDER_POLICY

class OrderPolicyItems(private val order: Order) {
    fun cancellationItems(): Collection<PolicyItem> {
        val items: MutableCollection<PolicyItem> = arrayListOf()
        val policies: OrderPolicies = order.policies ?: OrderPolicies()
        val status = order.status()
        if (policies.hasCancellationPolicy()) {
            // Content comes before the URL, so a policy that has both yields two
            // CANCELLATION_POLICY rows in that order.
            if (!policies.cancellationDetailsContent.isNullOrEmpty()) {
                items.add(PolicyItem(CANCELLATION_POLICY, policies.cancellationDetailsContent!!, false))
            }
            if (!policies.cancellationDetailsUrl.isNullOrEmpty()) {
                items.add(PolicyItem(CANCELLATION_POLICY, policies.cancellationDetailsUrl!!, true))
            }
        }
        // A CANCELLATION row with empty text is added only for upcoming trips that are confirmed
        // or waiting for approval, and it always comes after any cancellation-policy rows.
        if (order.isUpcomingTrip) {
            if (status.isConfirmed || status.isWaitingForApproval) {
                items.add(
                    PolicyItem(
                        PolicyItem.Type.CANCELLATION,
                        "",
                        false
                    )
                )
            }
        }
        return items
    }

    fun termsAndPaymentItems(): Collection<PolicyItem> {
        val items: MutableCollection<PolicyItem> = arrayListOf()
        val policies: OrderPolicies = order.policies ?: OrderPolicies()
        // Rows come in this order: provider content, provider URL, payment content, payment URL.
        // Null or empty fields are skipped, so the result may be empty even when
        // hasTermsAndConditions is true.
        if (policies.hasTermsAndConditions()) {
            if (!policies.providerPolicyContent.isNullOrEmpty()) {
                items.add(PolicyItem(PROVIDER_POLICY, policies.providerPolicyContent!!, false))
            }
            if (!policies.providerPolicyUrl.isNullOrEmpty()) {
                items.add(PolicyItem(PROVIDER_POLICY, policies.providerPolicyUrl!!, true))
            }
            if (!policies.paymentDetailsContent.isNullOrEmpty()) {
                items.add(PolicyItem(PAYMENT_POLICY, policies.paymentDetailsContent!!,  false))
            }
            if (!policies.paymentDetailsUrl.isNullOrEmpty()) {
                items.add(PolicyItem(PAYMENT_POLICY, policies.paymentDetailsUrl!!, true))
            }
        }
        return items
    }
}
