package app.rx

/**
 * The lifecycle callbacks of an activity, in the order the system calls them, for binding Rx
 * streams to the activity's lifetime.
 */
enum class ActivityEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY,
}
