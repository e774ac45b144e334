package app.fetch

import android.content.Context

/**
 * What a fetch may use besides its input.
 */
class FetchContext(val context: Context)
