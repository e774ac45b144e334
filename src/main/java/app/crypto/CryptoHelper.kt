/*
 * Runs AES in CBC mode with PKCS5 padding, and SHA-256 hashing, over the UTF-8 bytes of strings.
 */
package app.crypto

import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptoHelper {

    private fun aesProcess(mode: Int, key: String, iv: String, bs: ByteArray): ByteArray {
        // The UTF-8 key bytes must be 16, 24 or 32 long, or init throws.
        val aesKey = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
        // Only the first 16 characters of iv are used, which gives the 16-byte IV for ASCII text.
        // A shorter iv throws here.
        val initVector = IvParameterSpec(iv.substring(0, 16).toByteArray(Charsets.UTF_8))
        val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
        cipher.init(mode, aesKey, initVector)
        return cipher.doFinal(bs)
    }

    fun encryptAes(value: String, key: String, iv: String): ByteArray {
        val bs = value.toByteArray(Charsets.UTF_8)
        return aesProcess(mode = Cipher.ENCRYPT_MODE, key = key, iv = iv, bs = bs)
    }

    fun sha256(value: String): ByteArray = MessageDigest
        .getInstance("SHA-256")
        .digest(value.toByteArray(Charsets.UTF_8))
}
