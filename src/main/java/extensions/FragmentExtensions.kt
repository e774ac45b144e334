package extensions

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Resolves a color resource against this fragment's context; throws if it is not attached.
 */
@ColorInt
fun Fragment.resolve(@ColorRes colorRes: Int): Int = ContextCompat.getColor(requireContext(), colorRes)
