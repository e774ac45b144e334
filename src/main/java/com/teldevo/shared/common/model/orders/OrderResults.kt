package com.teldevo.shared.common.model.orders

import com.google.gson.annotations.SerializedName

/** The errors the booking API answers with; [hasErrors] says whether there are any. */
open class OrderApiResult {
    @SerializedName("hasErrors")
    val hasErrors: Boolean = false

    @SerializedName("errors")
    val errors: List<String>? = null

    /** The errors in one line, e.g. for an exception's message. */
    val errorMessageWithContext: String
        get() = "Booking API error: " + errors.orEmpty().joinToString("; ")
}

/** The user's bookings, without their details. */
class OrderListResult(@SerializedName("orders") val orders: List<Order?>? = null) : OrderApiResult()

/** One booking with its details. */
class OrderResult(@SerializedName("order") val order: Order? = null) : OrderApiResult()

/** The form the user's bookings are cancelled with. */
class OrderCancellationFormResult(@SerializedName("form") val form: OrderCancellationForm? = null) : OrderApiResult()

/** The answer to a cancellation: [isSaved] once the request is recorded. */
class OrderCancellationResult(@SerializedName("isSaved") val isSaved: Boolean? = null) : OrderApiResult()
