package com.teldevo.shared.common.model

/**
 * Key of one piece of data shared between screens, e.g. the current search.
 */
data class SharedDataId(val value: String)
