package com.teldevo.shared.common.model.orders

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The form a booking is cancelled with: a reason picked from [reasonSelection] (nothing picked
 * while [Selection.selectedOptionIndex] is null) and an optional message in [messageInput]. Each
 * part's [Selection.name] / [Input.name] is the field name the answer is sent under.
 */
@Parcelize
data class OrderCancellationForm(
    val reasonSelection: Selection,
    val messageInput: Input,
) : Parcelable {
    @Parcelize
    data class Selection(
        val name: String,
        val label: String,
        val options: List<Option>,
        var selectedOptionIndex: Int? = null,
    ) : Parcelable

    @Parcelize
    data class Option(val label: String) : Parcelable

    @Parcelize
    data class Input(val name: String, val label: String, var value: String? = null) : Parcelable
}
