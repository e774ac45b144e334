package utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ContextUtils {

    /** The activity [context] belongs to, unwrapping context wrappers; null if there is none. */
    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
