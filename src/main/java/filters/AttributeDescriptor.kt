package filters

/** The key of a search attribute and whether it is a single value or part of a collection. */
data class AttributeDescriptor(
    val key: String,
    val type: AttributeType,
)
