package app.results.model

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

/**
 * One row of an offer's information lists, e.g. a bookable extra service. A row may group
 * [services] the user chooses from; [selectedIndex] is the one chosen by default. [description]
 * and [detailsUrl] feed the row's info icon and details link.
 */
@Parcelize
class InfoItem(
    val id: String?,
    val name: String?,
    val title: String?,
    val description: String?,
    val detailsUrl: String?,
    val itemType: ItemType = ItemType.DEFAULT,
    val services: List<InfoItem> = emptyList(),
    val selectedIndex: Int? = null,
    private var selected: Boolean = false,
    private var value: String? = null,
    @DrawableRes private var iconRes: Int? = null,
) : Parcelable {

    /** A copy of [other] with its own selection, value and icon. */
    constructor(other: InfoItem) : this(
        other,
        id = other.id,
        name = other.name,
    )

    /** A copy of [service] carrying the [id] and [name] of the row that groups it. */
    constructor(service: InfoItem, id: String?, name: String?) : this(
        id = id,
        name = name,
        title = service.title,
        description = service.description,
        detailsUrl = service.detailsUrl,
        itemType = service.itemType,
        services = service.services,
        selectedIndex = service.selectedIndex,
        selected = service.selected,
        value = service.value,
        iconRes = service.iconRes,
    )

    /** A counter row goes up while its value (a count) is below the number of its options. */
    fun canIncrease(): Boolean = (value?.toIntOrNull() ?: 0) < services.size

    fun isSelected(): Boolean = selected

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun getValue(): String? = value

    fun setValue(value: String?) {
        this.value = value
    }

    @DrawableRes
    fun getIconRes(): Int? = iconRes

    fun setIconRes(@DrawableRes iconRes: Int?) {
        this.iconRes = iconRes
    }

    enum class ItemType {
        /** A row that is simply selected or not. */
        DEFAULT,

        /** A row whose value is picked from a list of options. */
        OPTIONS,
    }
}
