package link

import json.JsonNode
import network.BaseUrl

/** A link given as a JSON string; an absent value throws. */
fun JsonNode.parseBaseUrl(): BaseUrl = BaseUrl(asString())

fun JsonNode.parseBaseUrlOrNull(): BaseUrl? = stringOrNull()?.let(::BaseUrl)
