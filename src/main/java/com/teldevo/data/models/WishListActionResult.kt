package com.teldevo.data.models

import com.google.gson.annotations.SerializedName

/** The answer of a change to a wish list: the id of the list that was created or changed, and its name. */
data class WishListActionResult(
    @SerializedName("id")
    val wishListId: String,
    @SerializedName("name")
    val label: String? = null,
)
