package pets

import attributes.AttributeHolderFactory
import app.filter.numeric.NumericOptionsFilterDetails
import app.filter.numeric.NumericOptionsFilterParser
import json.JsonNode

internal fun JsonNode.toPets(): NumericOptionsFilterDetails =
    NumericOptionsFilterParser.parseValueFilter(this) { petCount: Int ->
        AttributeHolderFactory.wrap(PetCount(petCount))
    }
