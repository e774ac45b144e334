package com.teldevo.sdk.qrgenerator

import app.errors.ModuleLogger
import app.qrcode.QrGeneratorErrorCode
import app.qrcode.createLogger
import com.teldevo.sdk.model.error.ModelError

/** A QR code that can't be generated from its config or options ([code] says which). */
class QrGeneratorError(code: QrGeneratorErrorCode) : ModelError(code, ModuleLogger.createLogger())
