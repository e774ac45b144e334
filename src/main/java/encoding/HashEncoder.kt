package encoding

import app.crypto.CryptoHelper

/** One-way ids: the SHA-256 of a text as lowercase hex. */
object HashEncoder {
    @OptIn(ExperimentalStdlibApi::class)
    fun encode(text: String): String = CryptoHelper.sha256(text).toHexString()
}
