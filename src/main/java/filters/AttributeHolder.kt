package filters

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The search filters as a list of attributes, in the order they were added; a collection key
 * appears once per value.
 */
@Parcelize
data class AttributeHolder(val attributes: List<Attribute>) : Parcelable {
    @Parcelize
    data class Attribute(
        val descriptor: AttributeDescriptor,
        val value: String,
    ) : Parcelable
}
