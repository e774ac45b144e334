package filters

/** Whether a search attribute holds one value or is one of several values under the same key. */
enum class AttributeType {
    SINGLE,
    COLLECTION,
    UNIQUE_COLLECTION,
}
