package items

/**
 * A row of the wish list editor: the list [id] named [name], [checked] when it holds the offer;
 * [isDefault] for a list the user saves to by default. A list still to be created has no id.
 */
data class ContactFormInputItem(
    val id: String?,
    val name: String?,
    var checked: Boolean,
    val isDefault: Boolean = false,
)
