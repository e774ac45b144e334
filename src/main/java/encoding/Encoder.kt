package encoding

import android.util.Base64
import java.net.URLEncoder

/** Text encodings for tokens sent in URLs. */
object Encoder {
    /** Percent-encodes [text] as UTF-8. */
    fun encodeText(text: String): String = URLEncoder.encode(text, "UTF-8")

    /** Base64 of [bytes], on one line. */
    fun encodeByteArray(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
