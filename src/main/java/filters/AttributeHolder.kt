package filters

/**
 * The search filters as a list of attributes, in the order they were added; a collection key
 * appears once per value.
 */
data class AttributeHolder(val attributes: List<Attribute>) {
    data class Attribute(
        val descriptor: AttributeDescriptor,
        val value: String,
    )
}
