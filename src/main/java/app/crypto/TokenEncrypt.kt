/*
 * Extension that sends the receiver string to TokenEncryptor.encrypt.
 */
package app.crypto

fun String.encrypt(): String = TokenEncryptor.encrypt(this)
