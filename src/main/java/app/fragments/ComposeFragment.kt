package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import app.navigation2.BackHandler
import app.ui.modifier.HtgBox
import app.ui.modifier.ModifierImpl
import base.BaseFragment
import navigationbar.BottomNavigationBarHeightGetter
import theme.ThemeConfig
import theme.ThemeConfig.ThemeMode
import interactors.SystemBarStyleInteractor
import tabs.TabPageAware
import theme.CurrentThemeInteractor
import ui.theme.HtgThemeFactory

/**
 * Fragment that renders its UI with Compose inside the app theme and styles the system bars
 * whenever its view is created or it is resumed.
 */
abstract class ComposeFragment : BaseFragment(), BackHandler {
    lateinit var currentThemeInteractor: CurrentThemeInteractor

    lateinit var systemBarStyleInteractor: SystemBarStyleInteractor

    lateinit var bottomNavigationBarHeightGetter: BottomNavigationBarHeightGetter

    /**
     * Always true, so the system bars are styled unless a subclass overrides isSystemBarsEnabled.
     */
    private val additionalSystemBarsEnabled = true

    /**
     * Status bar style applied by [updateSystemBars]. By default, it is themed dark.
     */
    protected open val statusBarStyle: ThemeConfig = ThemeConfig(0, ThemeMode.THEMED_DARK)

    /**
     * Navigation bar style applied by [updateSystemBars]. By default, it is themed dark.
     */
    protected open val navigationBarStyle: ThemeConfig = ThemeConfig(0, ThemeMode.THEMED_DARK)

    /**
     * Whether [updateSystemBars] styles the system bars at all.
     */
    protected open val isSystemBarsEnabled: Boolean
        get() = additionalSystemBarsEnabled

    /**
     * Passed on to the system bar styling as the edge-to-edge flag.
     */
    protected open val isEdgeToEdge: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Bars are styled before the view is built; this is skipped when styling is disabled.
        updateSystemBars()

        return ComposeView(context = inflater.context)
            .apply { setContent { Setup() } }
    }

    override fun onResume() {
        // Restyled on every resume, before super.onResume runs.
        updateSystemBars()
        super.onResume()
    }

    @Composable
    open fun Setup() {
        val colors = HtgThemeFactory.getColors(currentThemeInteractor.isLight())
        HtgThemeFactory.CreateHtgTheme(colors) {
            // Only tab pages account for the bottom navigation bar and the system navigation bar.
            val modifier = if (this@ComposeFragment is TabPageAware<*>) {
                // Starts at 0 until the first height arrives, so at first only the system
                // navigation bar insets are consumed.
                val bottomNavigationBarHeight by bottomNavigationBarHeightGetter.observeHeight().collectAsState(0)
                // Consumes the bottom bar height plus the system navigation bar insets.
                ModifierImpl.consumeWindowInsets(
                    ModifierImpl,
                    createInsets(bottom = bottomNavigationBarHeight).add(WindowInsets.navigationBars)
                )
            } else {
                ModifierImpl
            }

            HtgBox(modifier = modifier) {
                Content()
            }
        }
    }

    /**
     * Only the bottom edge is set; the other edges stay 0.
     */
    private fun createInsets(bottom: Int) = WindowInsets(bottom = bottom)

    @Composable
    open fun Content() {
        // Subclasses can override Content to wrap content.
        Compose()
    }

    /**
     * Screen content. Subclasses override either this or [content].
     */
    @Composable
    open fun Compose() {
        content()
    }

    /**
     * Screen content, for subclasses that do not override [Compose].
     */
    @Composable
    open fun content() {
    }

    /**
     * By default back presses are not handled here.
     */
    override fun onBackPressed(): Boolean = false

    protected fun updateSystemBars() {
        if (!isSystemBarsEnabled) return
        systemBarStyleInteractor.apply(
            requireActivity().window,
            requireContext(),
            statusBarStyle,
            navigationBarStyle,
            isEdgeToEdge,
        )
    }
}
