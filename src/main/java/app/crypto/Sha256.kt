/*
 * Extension returning the raw SHA-256 digest of the string's UTF-8 bytes.
 */
package app.crypto

fun String.sha256Bytes(): ByteArray = CryptoHelper.sha256(this)
