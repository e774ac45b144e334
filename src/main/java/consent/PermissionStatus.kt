package consent

/** Whether a service may run. */
enum class PermissionStatus {
    GRANTED,
    DENIED,
}
