package extensions

import android.os.Bundle

/**
 * This bundle, or an empty one when it is null.
 */
fun Bundle?.toBundle(): Bundle = this ?: Bundle()
