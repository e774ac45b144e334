package com.teldevo.shared.common.model

/** Loading state of an offer's data. */
enum class OfferStatus {
    NOT_LOADED,
    INCOMPLETE,
    NOT_AVAILABLE,
    LOADED,
    LOADED_DIRTY
}
