package filters

/** Collects search attributes in order and builds an [AttributeHolder] of them. */
class CombinedLocaleFactory {
    private val attributes = mutableListOf<AttributeHolder.Attribute>()

    fun add(descriptor: AttributeDescriptor, value: String) {
        attributes.add(AttributeHolder.Attribute(descriptor, value))
    }

    fun addAll(descriptor: AttributeDescriptor, values: Collection<String>) {
        values.forEach { add(descriptor, it) }
    }

    fun build(): AttributeHolder = AttributeHolder(attributes.toList())
}
