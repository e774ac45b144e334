package app.help.steps

import android.os.Bundle

/**
 * Null-safe reads from saved state bundles.
 */
object BundleArgs {

    /** The string stored under [key], or null when [bundle] is null or has no such entry. */
    fun getString(bundle: Bundle?, key: String): String? = bundle?.getString(key)
}
