package app.navigation2

/**
 * A fragment that gets the back press before its navigator pops the back stack.
 */
interface BackHandler {
    /**
     * Returns true when the back press was consumed.
     */
    fun onBackPressed(): Boolean
}
