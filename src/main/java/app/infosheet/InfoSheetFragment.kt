/*
 * Hosts the info sheet as a Compose fragment. It collects the view model's state, maps the content
 * DTO into a paragraph, and renders InfoSheetScreen with the title, paragraph and open flag. User
 * actions go back as view model events: link clicks and dismiss requests become InfoSheetViewModel
 * events, while the final dismissal is sent as the base BackPressed event. The status and
 * navigation bar styles fall back to the superclass values whenever the private overrides are
 * null.
 */
package app.infosheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.fragments.MviComposeFragment
import app.mapping.HtgParagraph
import app.savedstate.BaseMviViewModel
import app.services.ViewModelFactoryRegistry
import theme.ThemeConfig

class InfoSheetFragment : MviComposeFragment<ViewModelFactoryRegistry>() {
    private var sheetStatusBarStyle: ThemeConfig? = null
    private var sheetNavigationBarStyle: ThemeConfig? = null
    private var backgroundEnabled = false
    override val viewModel: InfoSheetViewModel by lazyViewModel(InfoSheetViewModel::class)

    override fun isBackgroundEnabled(): Boolean {
        return backgroundEnabled
    }

    override val navigationBarStyle: ThemeConfig
        get() = sheetNavigationBarStyle ?: super.navigationBarStyle

    override val statusBarStyle: ThemeConfig
        get() = sheetStatusBarStyle ?: super.statusBarStyle

    @Composable
    override fun Compose() {
        // collectAsState makes Compose recompose whenever the state changes, and every field read
        // below comes from the same state value.
        val state = viewModel.state.collectAsState()
        // Closing sends two separate events: DismissRequest when the user asks to close, and
        // BackPressed only after the menu reports that it has been dismissed.
        InfoSheetScreen(
            title = state.value.title,
            content = HtgParagraph.fromDto(state.value.content),
            isOpen = state.value.isOpen,
            onLinkClick = { viewModel.onEvent(InfoSheetViewModel.Event.OnLinkClick(it)) },
            onDismissRequest = {
                viewModel.onEvent(InfoSheetViewModel.Event.OnDismissRequest)
            },
            onDismissed = {
                viewModel.onEvent(BaseMviViewModel.Events.BackPressed)
            },
        )
    }
}
