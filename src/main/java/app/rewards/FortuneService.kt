package app.rewards

import app.injection.UserSession
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** The wheel of fortune on the rewards server, for the signed-in user. */
class FortuneService(private val service: RewardsService, private val userSession: UserSession, private val repository: RewardsRepository) {

    /** The wheel's prizes, and the prize the user has won if they have played. */
    @Serializable
    data class Wheel(val vouchers: List<String>, val prize: String? = null)

    suspend fun wheel(): Wheel = repository.call { json.decodeFromString(service.getFortune(user()).string()) }

    /** Spins the wheel: the prize won, which is the user's voucher from then on. */
    suspend fun spin(): String = repository.call { json.decodeFromString<Wheel>(service.spin(user()).string()).prize!! }

    private fun user(): String = checkNotNull(userSession.userId) { "The wheel of fortune is for signed-in users" }

    private companion object {
        val json = Json { ignoreUnknownKeys = true }
    }
}
