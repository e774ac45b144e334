package com.teldevo.data.models

import com.google.gson.annotations.SerializedName
import com.teldevo.shared.common.model.WishListResult

/** Wish lists loaded by their ids, with their offers. */
data class WishListsResult(
    @SerializedName("wishlists")
    val wishlists: List<WishListResult> = emptyList(),
)
