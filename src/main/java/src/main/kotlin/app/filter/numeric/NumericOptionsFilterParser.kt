/*
 * Reads numeric choice filters from JSON nodes in two layouts and finds the selected option of a
 * built filter. Each parser returns null for a null node and checks that the active value matches
 * an option before constructing the filter. The value layout also checks the default value. A
 * JsonError is logged and becomes null, and the search attributes come from the caller's factory
 * applied to the active value.
 */
package app.filter.numeric

import json.JsonErrorType
import json.JsonNode
import app.logging.Logger as ErrorLogger
import levels.LogLevel
import logging.logError as log
import filters.AttributeHolder
import com.teldevo.sdk.model.json.JsonError

fun NumericOptionsFilterDetails.getSelectedOption(): NumericOption = availableOptions[indexOfActiveOption()]

/**
 * Returns the index of the first option whose value equals the active value; construction
 * guarantees that one exists.
 */
fun NumericOptionsFilterDetails.indexOfActiveOption() =
    availableOptions.withIndex().first { it.value.value == activeOptionValue }.index

fun JsonNode.parseValueFilter(
    searchParametersFactory: (activeValue: Int) -> AttributeHolder
): NumericOptionsFilterDetails? {
    if (isNull) return null

    return try {
        // A missing or non-array options field returns null without logging.
        val options = get("options").asArrayOrNull()?.elements()?.map { json ->
            NumericOption(json["label"].asString(), json["value"].asInt())
        }?.toList() ?: return null

        val activeValue = get("activeValue").asInt()

        options.find { it.value == activeValue } ?: throw JsonError(JsonErrorType.PARSE_ERROR, path, "activeValue", activeValue.toString())

        val defaultValue = get("defaultValue").asInt()

        options.find { it.value == defaultValue } ?: throw JsonError(JsonErrorType.PARSE_ERROR, path, "defaultValue", defaultValue.toString())

        NumericOptionsFilterDetails(
            get("label").asString(),
            activeValue,
            defaultValue,
            options,
            get("name").asString(),
            get("active").asBoolean(),
            searchParametersFactory(activeValue)
        )
    } catch (error: JsonError) {
        ErrorLogger.log(LogLevel.ERROR, error)
        null
    }
}

fun JsonNode.parseLabelTitleFilter(
    searchParametersFactory: (activeKey: Int) -> AttributeHolder
): NumericOptionsFilterDetails? {
    if (isNull) return null

    return try {
        // Option values are array positions, so options [A, B, C] get 0, 1 and 2, and activeKey 2
        // selects C.
        val options = get("options").asArray().elements().mapIndexed { index, json ->
            NumericOption(json["labelTitle"].asString(), index)
        }.toList()

        val activeKey = get("activeKey").asInt()

        options.find { it.value == activeKey } ?: throw JsonError(JsonErrorType.PARSE_ERROR, path, "activeKey", activeKey.toString())

        // The default is fixed at 0, which always exists once activeKey has matched, because a
        // match means the list is non-empty.
        NumericOptionsFilterDetails(
            get("labelTitle").asString(),
            activeKey,
            0,
            options,
            get("name").asString(),
            get("active").asBoolean(),
            searchParametersFactory(activeKey)
        )
    } catch (error: JsonError) {
        ErrorLogger.log(LogLevel.ERROR, error)
        null
    }
}
