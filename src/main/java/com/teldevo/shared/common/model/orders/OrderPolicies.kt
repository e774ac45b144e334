/*
 * Holds a booking's policy texts and pages, and tells which policies exist, counting a field only
 * when it is neither null nor empty.
 */
package com.teldevo.shared.common.model.orders

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The booking's policies, each as text ([...Content]) and/or a page ([...Url]). */
@Parcelize
data class OrderPolicies(
    val cancellationDetailsContent: String? = null,
    val cancellationDetailsUrl: String? = null,
    val providerPolicyContent: String? = null,
    val providerPolicyUrl: String? = null,
    val paymentDetailsContent: String? = null,
    val paymentDetailsUrl: String? = null,
) : Parcelable {
    /**
     * Either the text or the page is enough, so a blank text with a page still counts.
     */
    fun hasCancellationPolicy(): Boolean = !cancellationDetailsContent.isNullOrEmpty() || !cancellationDetailsUrl.isNullOrEmpty()

    /**
     * Only the provider and payment fields count here; cancellation fields don't.
     */
    fun hasTermsAndConditions(): Boolean =
        listOf(providerPolicyContent, providerPolicyUrl, paymentDetailsContent, paymentDetailsUrl).any { !it.isNullOrEmpty() }
}
