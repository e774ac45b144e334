/*
 * Hosts another fragment, whose class name arrives in the arguments, and shows it through an
 * injected navigator. Bar configs are cleared and a dedicated background colour is used. Back
 * presses go to the navigator.
 */
package app.ui.screen

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.navigation2.NavigationManagerHolder
import app.navigation2.Navigator
import app.res.ids.ScreenIds
import app.resources.ColorRes
import extensions.toBundle
import javax.inject.Inject
import theme.ThemeConfig

class DialogHolderFragment : BaseScreenFragment(ScreenIds.dialog_holder_fragment), NavigationManagerHolder {

    override val topBarConfig: ThemeConfig? = null

    override val bottomBarConfig: ThemeConfig? = null

    @androidx.annotation.ColorRes
    override val backgroundColorRes = ColorRes.dialog_holder_background_color

    @Inject
    override lateinit var navigationManager: Navigator

    /**
     * The back press counts as handled only when goBack returns true.
     */
    override fun onBackPressed(): Boolean = navigationManager.goBack()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation, show the fragment whose class name came in the arguments
        if (savedInstanceState == null) {
            // Missing the "dialog_fragment" argument fails fast with IllegalStateException.
            val fragmentName = arguments?.getString("dialog_fragment")
                ?: throw IllegalStateException("fragment class name must be provided as argument")
            // Class.forName throws ClassNotFoundException for an unknown name. On recreation this
            // block is skipped, so the target is not pushed a second time here.
            navigationManager.navigateTo(
                Class.forName(fragmentName) as Class<Fragment>,
                arguments.toBundle()
            )
        }
    }
}
