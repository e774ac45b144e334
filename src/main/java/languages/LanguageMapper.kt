package languages

import json.JsonNode

/**
 * Maps each node under "list" to a Language, reading its label and locale fields.
 */
internal fun JsonNode.toLanguageList(): List<Language> = (child("list")
    .requireValue()
    .value as Iterable<JsonNode>)
    .map { LanguageParser.parse(it, "label", "locale") }
