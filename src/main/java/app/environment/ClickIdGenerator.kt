/*
 * Builds random click identifiers made of uppercase letters and digits. The length of each
 * identifier depends on the provider. generateClickId asks computeClickIdLength for a length,
 * which hashes the provider name with SHA-256, encodes it, and looks it up in the injected length
 * table. Unknown hashes and hashing failures fall back to the default length.
 */
package app.environment

import app.crypto.CryptoHelper
import app.crypto.encodeBytes
import com.teldevo.sdk.model.environment.EnvironmentError
import languages.ClickIdLengthCollection
import levels.LogLevel
import app.logging.Logger
import logging.logError
import kotlin.random.Random

class ClickIdGenerator(private val clickIdLengthCollection: ClickIdLengthCollection) {

    fun generateClickId(providerName: String): String {
        return (0 until computeClickIdLength(providerName)).map {
            // nextInt(until = 4) yields 0 to 3. Values 2 and 3 pick a letter and 0 and 1 pick a
            // digit, so each character is a letter half the time.
            when (Random.nextInt(until = 4)) {
                in 2 until 4 -> ('A'..'Z').random()
                else -> ('0'..'9').random()
            }
        }.joinToString("")
    }

    private fun computeClickIdLength(providerName: String): Int {
        val length = try {
            val hash = CryptoHelper.sha256(providerName).encodeBytes()
            clickIdLengthCollection.lengths[hash] ?: clickIdLengthCollection.defaultLength
        } catch (t: Throwable) {
            Logger.logError(
                LogLevel.ERROR,
                EnvironmentError(ErrorSources.ENVIRONMENT.code, "Failed to generate providerName <$providerName> hash", t)
            )
            clickIdLengthCollection.defaultLength
        }
        return length
    }
}
