package com.teldevo.data.models

import com.google.gson.annotations.SerializedName

/** The signed-in user as the main API returns it: the ids of the user's wish lists. */
data class UserResult(
    @SerializedName("wishlists")
    val wishlists: List<String> = emptyList(),
)
