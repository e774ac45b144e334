package filters

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The search filters as a list of attributes, in the order they were added; a collection key
 * appears once per value.
 */
@Parcelize
data class AttributeHolder(val attributes: List<Attribute>) : Parcelable {
    /** The attributes under [descriptor]'s key, or null when there is none. */
    fun getValues(descriptor: AttributeDescriptor): List<Attribute>? =
        attributes.filter { it.descriptor.key == descriptor.key }.ifEmpty { null }

    @Parcelize
    data class Attribute(
        val descriptor: AttributeDescriptor,
        val value: String,
    ) : Parcelable
}
