package lifecycle

/**
 * Lifecycle stages of a screen (fragment or activity) as emitted to Rx streams, so a stream can be
 * bound until one of them, e.g. `bindUntilEvent(LifecycleEvent.DESTROY)`.
 */
enum class LifecycleEvent {
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY_VIEW,
    DESTROY,
}
