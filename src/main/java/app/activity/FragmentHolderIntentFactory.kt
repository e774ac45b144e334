/*
 * Builds an explicit Intent that opens FragmentHolderActivity from the given activity, as the
 * navigation factory interface requires.
 */
package app.activity

import android.app.Activity
import android.content.Intent
import app.navigation3.FragmentHolderActivityIntentFactory
import com.teldevo.feature.shared.base.activity.FragmentHolderActivity

class FragmentHolderIntentFactory : FragmentHolderActivityIntentFactory {

    override fun createIntent(activity: Activity): Intent {
        return Intent(activity, FragmentHolderActivity::class.java)
    }
}
