package app.errors.logging

import android.content.Context
import com.teldevo.R
import com.teldevo.shared.common.errors.exceptions.LocalizedException
import java.io.IOException

/**
 * Turns any error into a [LocalizedException] that can be shown to the user.
 */
object ErrorLocalizer {

    /**
     * A [LocalizedException] is returned as it is. Connection problems ([IOException]) get the
     * network problem title and text; anything else gets the generic error text. The original
     * error is kept as the cause.
     */
    @JvmStatic
    fun localize(context: Context, throwable: Throwable): LocalizedException =
        when (throwable) {
            is LocalizedException -> throwable
            is IOException ->
                LocalizedException(
                    message = context.getString(R.string.app_list_networkproblem_summary),
                    title = context.getString(R.string.app_list_networkproblem_title),
                    developerMessage = throwable.message,
                    cause = throwable,
                )
            else ->
                LocalizedException(
                    message = context.getString(R.string.app_generic_error),
                    developerMessage = throwable.message,
                    cause = throwable,
                )
        }
}
