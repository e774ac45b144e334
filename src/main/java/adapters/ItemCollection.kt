package adapters

/** The rows a feed adapter shows, in order. */
class ItemCollection(items: List<Any>) : List<Any> by items
