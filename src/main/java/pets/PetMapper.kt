/*
 * Parses a numeric options filter from JSON and wraps each parsed count in a PetCount attribute
 * holder.
 */
package pets

import filters.AttributeHolderFactory
import app.filter.numeric.NumericOptionsFilterDetails
import app.filter.numeric.parseValueFilter
import json.JsonNode

internal fun JsonNode.toPets(): NumericOptionsFilterDetails? =
    parseValueFilter { petCount: Int ->
        AttributeHolderFactory.wrap(PetCount(petCount))
    }
