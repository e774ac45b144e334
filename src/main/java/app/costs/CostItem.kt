/*
 * A parcelable row for a costs list, so it can travel in an Intent or Bundle; the enum tags each
 * row's kind, and price and description default to null.
 */
package app.costs

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CostItem(
    val itemType: ItemType,
    val text: String,
    val price: String? = null,
    val description: String? = null
) : Parcelable {
    @Suppress("unused")
    enum class ItemType {
        TEXT,
        TEXT_WITH_PRICE,
        TEXT_WITH_CHECKBOX,
        HEADER_TOTAL_PRICE,
        HEADER,
        PAID_HEADER,
        PAID_TEXT_WITH_PRICE,
        SUB_HEADER,
        TOTAL_PRICE,
        CANCELLATION,
    }
}
