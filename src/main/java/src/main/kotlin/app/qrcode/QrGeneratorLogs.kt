/*
 * Adds a factory on ModuleLogger's companion that returns a logger tagged qr_generator.
 */
package app.qrcode

import app.errors.ModuleLogger

fun ModuleLogger.Companion.createLogger(): ModuleLogger = ModuleLogger("qr_generator")
