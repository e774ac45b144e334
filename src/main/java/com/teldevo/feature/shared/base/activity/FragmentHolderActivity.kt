package com.teldevo.feature.shared.base.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.navigation2.NavigationManagerHolder
import app.navigation2.Navigator
import app.res.ids.ScreenIds
import dagger.android.AndroidInjection
import javax.inject.Inject

/**
 * Hosts one fragment screen that a route opens when the current activity has no fragment
 * navigator. The intent names the fragment class under "fragment"; all extras become its
 * arguments, so the route's argument and an optional "dialog_fragment" reach it.
 */
class FragmentHolderActivity : BaseActivity(), NavigationManagerHolder {

    @Inject
    override lateinit var navigationManager: Navigator

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(ScreenIds.fragment_holder_activity)
        // Its screen left (back, or closed by its route): the holder closes with it.
        supportFragmentManager.addOnBackStackChangedListener { if (supportFragmentManager.backStackEntryCount == 0) finish() }
        // After a restore the fragment manager brings the screen back by itself.
        if (savedInstanceState == null) {
            val fragmentName = intent.getStringExtra("fragment")
                ?: throw IllegalStateException("fragment class name must be provided as extra")
            @Suppress("UNCHECKED_CAST")
            navigationManager.navigateTo(
                Class.forName(fragmentName) as Class<out Fragment>,
                intent.extras ?: Bundle(),
            )
        }
    }

    /**
     * The last screen of the holder closes the activity.
     */
    override fun goBack() {
        if (!navigationManager.goBack()) finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        goBack()
    }
}
