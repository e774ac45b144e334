package search

import android.os.Bundle

/**
 * Keeps the current search across the loss of the app's process: its state goes into the
 * activity's saved state and is read back when an activity is created again.
 */
interface SearchStateManager {
    fun saveState(outState: Bundle)

    /** A null bundle (a fresh start) leaves the current search as it is. */
    fun restoreState(savedInstanceState: Bundle?)
}
