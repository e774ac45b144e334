package com.teldevo.shared.common.model

/** A value that carries nothing, for streams that only signal that something happened. */
object EmptyBody
