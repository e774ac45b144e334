package com.teldevo.data.models

import com.google.gson.annotations.SerializedName

/** The answer of a link shortening: the short link to share. */
data class ShortLinkResult(
    @SerializedName("shortUrl")
    val shortUrl: String,
)
