package languages

import json.JsonNode

/** Reads a [Language] from a JSON object. */
internal object LanguageParser {

    /** Takes the label from the field [labelField] and the locale from [localeField]; both are required. */
    fun parse(json: JsonNode, labelField: String, localeField: String): Language =
        Language(json.child(labelField).asString(), json.child(localeField).asString())
}
