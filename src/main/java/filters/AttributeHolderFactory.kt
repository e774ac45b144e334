package filters

/** Builds [AttributeHolder]s from attributes. */
object AttributeHolderFactory {
    /** The holder of the one [attribute]. */
    fun wrap(attribute: AbstractAttribute): AttributeHolder =
        AttributeHolder(listOf(AttributeHolder.Attribute(attribute.descriptor, attribute.value)))
}
