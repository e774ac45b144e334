package app.environment

/** One user setting of an environment: its [name] and [value]. */
data class UserSetting(val name: String, val value: Any)

/** An A/B test an environment is in: the test's [id] and the variant [code] it got. */
data class AbTestEntry(val id: String, val code: String)

/**
 * A market as an environment knows it: its [id], [country], site [domain] and the [visitor] the
 * server saw.
 */
data class Market(val id: String, val country: String, val domain: String, val visitor: Visitor)

/** The device as the server saw it; [ip] is null when the server did not report it. */
data class Visitor(val ip: String?)
