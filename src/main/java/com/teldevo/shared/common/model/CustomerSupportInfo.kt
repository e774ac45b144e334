package com.teldevo.shared.common.model

import com.google.gson.annotations.SerializedName

/** Who answers the customers of a market (or of a booking's provider) and how to reach them, when and in which languages. */
class CustomerSupportInfo : java.io.Serializable {
    @SerializedName("providerName")
    var providerName: String? = null

    @SerializedName("contacts")
    var contacts: List<Contact>? = null

    @SerializedName("workingHours")
    var workingHours: WorkingHours? = null

    @SerializedName("spokenLanguages")
    var spokenLanguages: List<String>? = null

    /** One way to reach the support, e.g. "email" or "phone", with its addresses or numbers. */
    data class Contact(
        @SerializedName("key")
        val key: String,
        @SerializedName("values")
        val values: List<String>?,
    ) : java.io.Serializable {
        fun isValid() = key.isNotEmpty() && !values.isNullOrEmpty()
    }

    /** Adds [contact] after the ways to reach the support already known. */
    fun addContact(contact: Contact) {
        contacts = contacts.orEmpty() + contact
    }

    /** True when there is a way to reach the support. */
    val isValid: Boolean
        get() = contacts.orEmpty().any { it.isValid() }

    /** The weekly hours ([timeDefault], by day key) and the days that differ ([timeOverride]), in [timeZone]. */
    class WorkingHours(
        @SerializedName("timeZone")
        val timeZone: String?,
        @SerializedName("default")
        val timeDefault: List<TimeDefault>?,
        @SerializedName("overrides")
        val timeOverride: List<TimeOverride>?,
    ) : java.io.Serializable {
        fun isValid() = !timeZone.isNullOrEmpty() && timeDefault != null
    }

    /** The hours of a day key ("mon" .. "sun", or a merged "mon-fri"); no ranges, closed. */
    data class TimeDefault(
        @SerializedName("key")
        val key: String,
        @SerializedName("ranges")
        val ranges: List<TimeRange>?,
    ) : java.io.Serializable {
        fun isValid() = key.isNotEmpty() && ranges != null
    }

    /** The hours of one date (yyyy-MM-dd). */
    data class TimeOverride(
        @SerializedName("date")
        val date: String,
        @SerializedName("ranges")
        val ranges: List<TimeRange>?,
    ) : java.io.Serializable {
        fun isValid() = date.isNotEmpty() && ranges != null
    }

    /** Open from [from] to [to], in seconds after midnight. */
    data class TimeRange(
        @JvmField @SerializedName("from") val from: Int,
        @JvmField @SerializedName("to") val to: Int,
    ) : java.io.Serializable

    companion object {
        @JvmField
        val MON_FRI_TYPES = listOf("mon", "tue", "wed", "thu", "fri")

        @JvmField
        val SAT_SUN_TYPES = listOf("sat", "sun")
    }
}
