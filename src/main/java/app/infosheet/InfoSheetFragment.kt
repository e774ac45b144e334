package app.infosheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.fragments.MviComposeFragment
import app.mapping.HtgParagraph
import app.savedstate.BaseMviViewModel
import app.services.ViewModelFactoryRegistry
import theme.ThemeConfig

internal class InfoSheetFragment : MviComposeFragment<ViewModelFactoryRegistry>() {
    private var statusBarStyle: ThemeConfig? = null
    private var navigationBarStyle: ThemeConfig? = null
    private var backgroundEnabled = false
    private val viewModel by invokeCreateViewModel<InfoSheetViewModel>()

    override fun isBackgroundEnabled(): Boolean {
        return backgroundEnabled
    }

    override fun getViewModel(): InfoSheetViewModel = viewModel

    override fun getNavigationBarStyle(): ThemeConfig? {
        return navigationBarStyle
    }

    override fun getStatusBarStyle(): ThemeConfig? {
        return statusBarStyle
    }

    @Composable
    override fun Compose() {
        // Each new state triggers recomposition, and HtgParagraph.factory runs again on every
        // recomposition because its result is not remembered.
        val state = viewModel.state.collectAsState()
        // Closing sends two separate events: DismissRequest when the user asks to close, and
        // DescriptionAction only after the menu reports that it has been dismissed.
        InfoSheetScreen(
            title = state.value.title,
            content = HtgParagraph.factory(state.value.content),
            isOpen = state.value.isOpen,
            onLinkClick = { viewModel.onEvent(InfoSheetViewModel.Event.LinkClick(it)) },
            onDismissRequest = {
                viewModel.onEvent(InfoSheetViewModel.Event.DismissRequest)
            },
            onDismissed = {
                viewModel.onEvent(BaseMviViewModel.Events.DescriptionAction)
            },
        )
    }
}
