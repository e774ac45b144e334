package com.teldevo.shared.common.model.guests

import com.google.gson.JsonElement

/** Reads the guests an offer takes from the booking API's answer ({"maxAdults": n, "maxChildren": n}). */
object GuestsFactory {
    fun create(json: JsonElement): Guests {
        val guests = json.asJsonObject
        return Guests(guests.get("maxAdults")?.asInt ?: 0, guests.get("maxChildren")?.asInt ?: 0)
    }
}
