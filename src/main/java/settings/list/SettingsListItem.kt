/*
 * Hand-written Parcelable value type for one settings row. It writes id, label, description and an
 * enabled flag, and reads them back in the same order. Equality and the hash cover all four fields
 * and require the exact same runtime class.
 */
package settings.list

import android.os.Parcel
import android.os.Parcelable

open class SettingsListItem(
    val id: String,
    val label: String,
    val description: String?,
    private val enabled: Boolean,
) : Parcelable {
    fun isEnabled(): Boolean = enabled

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(label)
        parcel.writeString(description)
        // The flag is stored as 1 or 0, and the read side treats any non-zero value as true.
        parcel.writeInt(if (enabled) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SettingsListItem> {
        /**
         * Reads must follow writeToParcel's order: id, label, description, then enabled.
         */
        override fun createFromParcel(parcel: Parcel): SettingsListItem {
            val id = parcel.readString()
            val label = parcel.readString()
            val description = parcel.readString()
            // A null id or label in the parcel throws NullPointerException through !!, while
            // description may stay null.
            return SettingsListItem(
                id = id!!,
                label = label!!,
                description = description,
                enabled = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SettingsListItem?> = arrayOfNulls(size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because runtime classes are compared, a subclass instance never equals a base instance
        // with identical fields, which also affects the view model's compareAndSet.
        if (javaClass != other?.javaClass) return false

        other as SettingsListItem

        if (id != other.id) return false
        if (label != other.label) return false
        if (description != other.description) return false
        if (enabled != other.enabled) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + enabled.hashCode()
        return result
    }
}
