package app.lifecycle

/**
 * The lifecycle callbacks of an activity, in the order the system calls them, from start to stop.
 */
enum class ActivityLifecycleEvent {
    START,
    RESUME,
    PAUSE,
    STOP,
}
