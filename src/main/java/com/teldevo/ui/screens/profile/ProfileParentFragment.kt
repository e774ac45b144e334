/*
 * A tab fragment for ProfileTab.ProfilePage: onSetup injects the dependencies, sets the layout and
 * builds the view model from the injected tracker, and onViewCreated then puts the fragment made
 * by ProfileContent into the fragment container. Injection has to happen in onSetup before the
 * view model is built, because tracker is a lateinit field.
 */
package com.teldevo.ui.screens.profile

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.teldevo.MainApplication
import com.teldevo.ui.screens.main.tabs.ProfileTab
import remoteconfig.RemoteConfig
import content.ProfileContent
import databinding.ProfileParentBinding
import javax.inject.Inject
import kotlin.reflect.KClass
import app.lifecycle.LayoutIds
import app.lifecycle.ViewIds
import ui.tabs.BaseTabFragment
import theme.ThemeConfig
import tracking.Tracker

@StabilityInferred(parameters = 0)
class ProfileParentFragment : BaseTabFragment<ProfileTab.ProfilePage, ProfileParentViewModel, ProfileParentBinding>() {

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var pageNavigator: RemoteConfig

    private var ready = false

    override val pageClass: KClass<ProfileTab.ProfilePage> = ProfileTab.ProfilePage::class

    /**
     * Built on the first themeConfig() call; later calls return that same instance.
     */
    private val theme = lazy {
        ThemeConfig(0)
    }

    fun isReady(): Boolean {
        return ready
    }

    fun themeConfig(): ThemeConfig = theme.value

    override fun onSetup(context: Context) {
        // Must come before the view model is built; reading tracker before injection throws
        // UninitializedPropertyAccessException.
        MainApplication.getComponent().inject(this)

        setLayoutRes(LayoutIds.profile_parent_fragment)
        viewModel = ProfileParentViewModel(tracker)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val page = ProfileContent
        page.createFragment()

        // Uses the child fragment manager, so the profile content lives inside this fragment's own
        // container, and replace swaps out anything already in that container.
        childFragmentManager
            .beginTransaction()
            .replace(ViewIds.fragment_container, page.createFragment())
            .commit()
    }

    companion object {
        fun newInstance(): ProfileParentFragment {
            return ProfileParentFragment()
        }
    }

}
