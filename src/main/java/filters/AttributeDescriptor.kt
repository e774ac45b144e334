package filters

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/** The key of a search attribute and whether it is a single value or part of a collection. */
@Parcelize
data class AttributeDescriptor(
    val key: String,
    val type: AttributeType,
) : Parcelable {
    /** The type of the value (e.g. [valuetype.LongType], the allowed values); not parcelled. */
    @IgnoredOnParcel
    var metaType: Any? = null
        private set

    constructor(key: String, type: AttributeType, metaType: Any?) : this(key, type) {
        this.metaType = metaType
    }
}
