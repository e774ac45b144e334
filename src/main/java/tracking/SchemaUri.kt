package tracking

/**
 * The Iglu URI of a JSON schema, e.g. "iglu:com.teldevo/context-add-on/jsonschema/1-0-0".
 */
data class SchemaUri(val value: String) {
    override fun toString(): String = value
}
