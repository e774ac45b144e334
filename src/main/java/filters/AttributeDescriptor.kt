package filters

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The key of a search attribute and whether it is a single value or part of a collection. */
@Parcelize
data class AttributeDescriptor(
    val key: String,
    val type: AttributeType,
) : Parcelable
