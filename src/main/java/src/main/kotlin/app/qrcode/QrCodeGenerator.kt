/*
 * Turns the configured text into a QR result and throws QrGeneratorError unless the text is
 * non-blank and the requested size is at least 1. generate runs both checks, then derives a scale
 * from the size and the text length. It passes that scale, the embedded image bytes and the text
 * into the Ih.a_2 call chain.
 */
package app.qrcode

import android.graphics.Color
import com.teldevo.sdk.qrgenerator.QrGeneratorError
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlin.math.roundToInt

@OptIn(ExperimentalEncodingApi::class)
internal class QrCodeGenerator(private val config: QrCodeConfig) {
  /**
   * Decoded anew on every read, since this is a getter with no backing field.
   */
  private val logoBytes: ByteArray
    get() =
      Base64.decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=",
      )

  @Throws(QrGeneratorError::class)
  private fun validateConfig(config: QrCodeConfig) {
    if (config.text.isNullOrBlank()) {
      throw QrGeneratorError(QrGeneratorErrorCode.configNotValid)
    }
  }

  @Throws(QrGeneratorError::class)
  private fun validateOptions(options: QrCodeOptions) {
    if (options.size < 1) {
      throw QrGeneratorError(QrGeneratorErrorCode.optionsNotValid)
    }
  }

  @Throws(QrGeneratorError::class)
  fun generate(options: QrCodeOptions): QrResult {
    validateConfig(config)
    validateOptions(options)
    val qrSize = calculateQrSize(options)
    return QrResult(
      Ih.a_2.k(
        Ih.a_2.m.b()
          .l(Color.BLACK)
          .k(0)
          .o((qrSize))
          .m(0)
          .n(
            logoBytes,
            options.size / 9,
            options.size / 9,
            true,
          )
          .e(config.text),
        null,
        1,
        null,
      ),
    )
  }

  /**
   * Worked example: size 1000 with 10 characters gives 1000 / (5.19 + 119.265) ≈ 8.04, which
   * rounds to 8.
   */
  fun calculateQrSize(options: QrCodeOptions): Int =
    (options.size / (config.text.length * 0.519 + 119.265)).roundToInt()
}
