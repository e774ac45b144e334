package com.teldevo.shared.common.model.price

/**
 * One step of the cancellation timeline: when it starts, what applies, and its stage.
 */
data class CancellationItem(
    val date: String?,
    val text: String?,
    val type: CancellationType?,
)
