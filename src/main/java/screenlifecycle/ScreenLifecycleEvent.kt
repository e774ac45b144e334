package screenlifecycle

/** The lifecycle steps of a screen fragment, in the order they happen. */
enum class ScreenLifecycleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY_VIEW,
    DESTROY,
}
