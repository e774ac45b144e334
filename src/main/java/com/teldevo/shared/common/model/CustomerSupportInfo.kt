package com.teldevo.shared.common.model

import com.google.gson.annotations.SerializedName

/** Who answers the customers of a market (or of a booking's provider) and how to reach them. */
class CustomerSupportInfo : java.io.Serializable {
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
    ) : java.io.Serializable

    /** True when there is a way to reach the support. */
    val isValid: Boolean
        get() = contacts.orEmpty().any { it.values.isNotEmpty() }
}
