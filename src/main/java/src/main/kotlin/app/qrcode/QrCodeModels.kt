package app.qrcode

/** What a QR code holds. */
data class QrCodeConfig(val text: String)

/** How big the generated QR code image is, in pixels. */
data class QrCodeOptions(val size: Int)

/** A generated QR code: a PNG image. */
class QrResult(private val bytes: ByteArray) {
    fun bytes(): ByteArray = bytes
}
