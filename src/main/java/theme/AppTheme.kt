package theme

/**
 * The appearance the user picked for the app.
 */
enum class AppTheme {
    LIGHT,
    DARK,
    SYSTEM,
}
