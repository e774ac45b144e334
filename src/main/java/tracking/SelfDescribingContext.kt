package tracking

/**
 * A context entity attached to tracked events: [json] data valid against [schema].
 */
data class SelfDescribingContext(
    val json: String,
    val schema: SchemaUri
)
