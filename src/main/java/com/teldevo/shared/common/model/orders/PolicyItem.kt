package com.teldevo.shared.common.model.orders

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One policy of an offer or booking: its text ([content]), or the address of a page with it ([isUrl]). */
@Parcelize
data class PolicyItem(val itemType: Type, val content: String, val isUrl: Boolean) : Parcelable {
    enum class Type {
        CANCELLATION,
        CANCELLATION_POLICY,
        PAYMENT_POLICY,
        PROVIDER_POLICY,
    }
}
