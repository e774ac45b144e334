package injection

import androidx.fragment.app.Fragment
import dagger.android.support.AndroidSupportInjection

object Injector {

    /** Fills the @Inject members of [fragment] from the injector of its host. */
    @JvmStatic
    fun inject(fragment: Fragment) {
        AndroidSupportInjection.inject(fragment)
    }
}
