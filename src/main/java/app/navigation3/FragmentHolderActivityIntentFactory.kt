package app.navigation3

import android.app.Activity
import android.content.Intent

/**
 * Creates the intent of the activity that hosts a single fragment; routes use it when the current
 * activity has no fragment navigator of its own.
 */
interface FragmentHolderActivityIntentFactory {
    fun createIntent(activity: Activity): Intent
}
