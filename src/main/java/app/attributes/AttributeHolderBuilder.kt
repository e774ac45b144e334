package app.attributes

/** A request's attributes: the query parameters they add, in the order added. */
class AttributeHolder(val params: Map<String, String>)

/** One attribute of a request: the query parameters it adds. */
interface Attribute {
    val params: Map<String, String>
}

/** Collects attributes into an [AttributeHolder]. */
class AttributeHolderBuilder {
    private val params = LinkedHashMap<String, String>()

    fun add(attribute: Attribute) {
        params.putAll(attribute.params)
    }

    fun build(): AttributeHolder = AttributeHolder(params.toMap())
}
