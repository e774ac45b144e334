package app.environment

/** The server answered a request of the environment with an HTML page instead of data. */
class HtmlContentUpdate(private val content: String) : EnvironmentUpdate {
    fun htmlContent(): String = content
}

/** The server no longer accepts the user's session, so the user has to sign in again. */
object SessionExpiredUpdate : EnvironmentUpdate
