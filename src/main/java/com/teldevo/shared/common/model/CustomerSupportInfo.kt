package com.teldevo.shared.common.model

import com.google.gson.annotations.SerializedName

/** Who answers the customers of a market and how to reach them. */
class CustomerSupportInfo {
    @SerializedName("providerName")
    var providerName: String? = null

    @SerializedName("contacts")
    var contacts: List<Contact>? = null

    /** One way to reach the support, e.g. "email" or "phone", with its addresses or numbers. */
    data class Contact(
        @SerializedName("type")
        val type: String,
        @SerializedName("values")
        val values: List<String>,
    )
}
