/*
 * Runs AES over text with a key and IV taken as hex prefixes of SHA-256 digests of fixed strings,
 * then applies both Encoder steps.
 */
package app.crypto

object TokenEncryptor {
    @OptIn(ExperimentalStdlibApi::class)
    fun encrypt(plainText: String): String {
        return CryptoHelper.encryptAes(
            value = plainText,
            key = CryptoHelper.sha256("uD9x5Mp07A").toHexString().substring(0, 32),
            iv = CryptoHelper.sha256("HYypNlSb5n").toHexString().substring(0, 16)
        ).encodeBytes().encodeString()
    }
}
