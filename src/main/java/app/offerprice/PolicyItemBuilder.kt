/*
 * Builds the policy entries for a booking from price detail content, in the order payment,
 * cancellation, provider terms. For each kind, inline text is preferred and gets the last
 * PolicyItem argument false; otherwise a URL is used with true. A kind with neither is left out,
 * so the result holds zero to three items.
 */
package app.offerprice

import com.teldevo.shared.common.model.orders.PolicyItem
import com.teldevo.shared.common.model.price.PriceDetailContent

class PolicyItemBuilder(private val content: PriceDetailContent) {
    fun buildPolicyItems(): Collection<PolicyItem> {
        val policies = mutableListOf<PolicyItem>()

        val paymentPolicy = content.bookingDetails?.paymentDetails
        val paymentPolicyUrl = content.bookingDetails?.paymentDetailsUrl

        if (!paymentPolicy.isNullOrEmpty()) {
            policies.add(PolicyItem(PolicyItem.Type.PAYMENT_POLICY, paymentPolicy, false))
        } else if (!paymentPolicyUrl.isNullOrEmpty()) {
            policies.add(PolicyItem(PolicyItem.Type.PAYMENT_POLICY, paymentPolicyUrl, true))
        }

        val cancellationPolicy = content.bookingDetails?.cancellationDetails
        val cancellationPolicyUrl = content.bookingDetails?.cancellationDetailsUrl

        if (!cancellationPolicy.isNullOrEmpty()) {
            policies.add(PolicyItem(PolicyItem.Type.CANCELLATION_POLICY, cancellationPolicy, false))
        } else if (!cancellationPolicyUrl.isNullOrEmpty()) {
            policies.add(
                PolicyItem(
                    PolicyItem.Type.CANCELLATION_POLICY,
                    cancellationPolicyUrl,
                    true
                )
            )
        }

        val acceptanceConditions = content.agb?.providerContent
        val acceptanceConditionsUrl = content.agb?.tourOperatorUrl
        val providerAcceptanceConditionsUrl = content.agb?.providerUrl

        // Provider terms try inline provider content, then the tour operator URL, then the
        // provider URL; e.g. empty content, null tour operator URL and a set provider URL give one
        // PROVIDER_POLICY item from the provider URL flagged true.
        if (!acceptanceConditions.isNullOrEmpty()) {
            policies.add(PolicyItem(PolicyItem.Type.PROVIDER_POLICY, acceptanceConditions, false))
        } else if (!acceptanceConditionsUrl.isNullOrEmpty()) {
            policies.add(
                PolicyItem(
                    PolicyItem.Type.PROVIDER_POLICY,
                    acceptanceConditionsUrl,
                    true
                )
            )
        } else if (!providerAcceptanceConditionsUrl.isNullOrEmpty()) {
            policies.add(
                PolicyItem(
                    PolicyItem.Type.PROVIDER_POLICY,
                    providerAcceptanceConditionsUrl,
                    true
                )
            )
        }

        return policies
    }
}
