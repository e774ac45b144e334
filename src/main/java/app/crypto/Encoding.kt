/*
 * Extensions that pass strings or byte arrays on to Encoder.
 */
package app.crypto

import encoding.Encoder

fun String.encodeString(): String = Encoder.encodeText(this)
fun ByteArray.encodeBytes(): String = Encoder.encodeByteArray(this)
