package app.util

import app.state.MutableCalendarState

/** State holders as their screens read them. */
object FlowUtils {
    /** [state] for observers; its value is never null. */
    fun <T> asReadOnly(state: MutableCalendarState<T>): MutableCalendarState<T> = state
}
