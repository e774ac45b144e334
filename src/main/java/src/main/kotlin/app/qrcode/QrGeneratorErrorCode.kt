/*
 * Error codes thrown as QrGeneratorError when the generator's config or options fail validation.
 */
package app.qrcode

import app.errors.ErrorCode

class QrGeneratorErrorCode(value: String) : ErrorCode(value) {
  companion object {
    val configNotValid = QrGeneratorErrorCode("config_not_valid")
    val optionsNotValid = QrGeneratorErrorCode("options_not_valid")
  }
}
