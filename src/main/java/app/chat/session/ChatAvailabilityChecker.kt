/*
 * Awaits a result for the session and returns true only when agents are available.
 */
package app.chat.session

class ChatAvailabilityChecker {
    suspend fun checkAvailability(session: Cd.f_2): Boolean {
        val client = Cd.g_2.c(session).a()
        val result = awaitResult(client) as Ud.c_2
        return result.status == Ud.c_2.a_2.AgentsAvailable
    }
}
