package app.serialization

import kotlinx.serialization.KSerializer

/** The serializer that writes a serialized body. */
typealias MenuItem2 = KSerializer<*>
