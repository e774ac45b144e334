package app.navigation2

/**
 * An activity or fragment hosting its own fragment container, navigated by [navigationManager].
 */
interface NavigationManagerHolder {
    val navigationManager: Navigator
}
