package app.config.keys

/**
 * Remotely switched features; [key] is the flag's name in the remote config.
 */
enum class AppFeature(val key: String) {
    DetailsCancellationTimeFrames("details_cancellation_time_frames"),
}
