/*
 * Base fragment that ties an MVI view model to a Compose screen. On resume it calls
 * viewModel.onResume, and it draws an optional background behind the content with a fading loading
 * overlay on top. Once the view exists, it collects the view model's navigation and error flows.
 * Each item is acknowledged with a consumed event before it is acted on. Back presses go to the
 * view model as an event until a CloseEffect arrives; after that they fall through to the
 * superclass.
 */
package app.fragments

import android.os.Bundle
import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.mainviewmodel.savedMainViewModelDelegate
import app.effects.CloseEffect
import navigation.NavigationController
import app.navigation3.NavigationRoute
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import app.services.MainViewModelFactoryRegistry
import app.services.ViewModelFactory
import app.services.ViewModelFactoryRegistry
import app.services.savedViewModel
import interactors.ErrorSnackBarInteractor
import app.ui.modifier.HtgBox as BottomOverlay
import app.ui.modifier.UiModifier
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlin.reflect.KClass
import shared.compose.OnLifecycleEvent
import ui.modifier.background
import ui.modifier.fillMaxSize
import ui.theme.AppTheme

abstract class MviComposeFragment<VMFactory : ViewModelFactory> : ComposeFragment() {
    private val enabledByDefault = true
    private val backgroundEnabled = true

    lateinit var savedViewModelFactory: VMFactory

    lateinit var navigationController: NavigationController

    lateinit var genericErrorSnackBarInteractor: ErrorSnackBarInteractor

    abstract val viewModel: BaseMviViewModel

    /**
     * Starts false and is set only when a CloseEffect is collected; from then on, onBackPressed
     * defers to super.
     */
    private var backHandled = false

    @Composable
    override fun Setup() {
        OnLifecycleEvent { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> viewModel.onResume()
                else -> Unit
            }
        }
        super.Setup()
    }

    @Composable
    override fun Content() {
        // Order sets layering: the background is drawn first, then the content, then the loading
        // overlay on top so it covers the content while visible.
        drawBackground()
        super.Content()
        drawLoadingIndicator()
    }

    protected open fun isBackgroundEnabled(): Boolean {
        return backgroundEnabled
    }

    @Composable
    private fun drawBackground() {
        if (isBackgroundEnabled()) {
            BottomOverlay(
                UiModifier.fillMaxSize().background(AppTheme.colors.background.primary)
            )
        }
    }

    @Composable
    protected open fun drawLoadingIndicator() {
        // Visibility follows viewModel.loading, starting at false before the first emission; the
        // overlay fades in over 300 ms and out over 500 ms.
        AnimatedVisibility(
            visible = viewModel.loading.collectAsState(initial = false).value,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(animationSpec = tween(durationMillis = 300)),
            exit = fadeOut(animationSpec = tween(durationMillis = 500)),
            label = "LoadingAnimation"
        ) {
            drawLoadingScreen()
        }
    }

    @Composable
    private fun drawLoadingScreen() {
        BottomOverlay(
            UiModifier.fillMaxSize().background(AppTheme.colors.background.primary),
            Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    }

    /**
     * Returns a lambda that sends the event only when invoked, which suits click handlers; nothing
     * is sent when this method is called.
     */
    protected fun eventCallback(event: BaseEvent): () -> Unit {
        return { viewModel.onEvent(event) }
    }

    override fun onBackPressed(): Boolean {
        // While back is unhandled, the press becomes a BackPressed event and true reports it
        // consumed; after a CloseEffect, the same press goes to super instead.
        return if (!backHandled) {
            viewModel.onEvent(BaseMviViewModel.Events.BackPressed)
            true
        } else {
            super.onBackPressed()
        }
    }

    protected open fun collectFlows() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Navigation events are only handled while the fragment itself is resumed
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.navigationEvents.filterNotNull().collect {
                    // Every non-null route is acknowledged before navigating, and a CloseEffect
                    // also marks later back presses as handled.
                    viewModel.onEvent(BaseMviViewModel.Events.NavigationConsumed)
                    when (it) {
                        is CloseEffect -> backHandled = true
                    }
                    dispatchNavigation(it)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Unlike navigation, errors are collected for the whole view lifecycle, not only while
            // resumed; requireView is valid because this scope ends with the view.
            viewModel.errors
                .filterNotNull()
                .collect {
                    viewModel.onEvent(BaseMviViewModel.Events.ErrorConsumed)
                    showError(requireView(), it)
                }
        }
    }

    private fun dispatchNavigation(route: NavigationRoute) {
        navigationController.navigate(route, this@MviComposeFragment)
    }

    open fun showError(view: View, error: Throwable) {
        genericErrorSnackBarInteractor.show(error, requireContext(), view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection starts here because both collectors are tied to viewLifecycleOwner, which
        // exists only once the view is created.
        collectFlows()
    }

    /**
     * Resolves the view model on first access, choosing the saved-state delegate that matches the
     * registry type of savedViewModelFactory; that field must be set before the first read.
     */
    protected fun <VM : ViewModel> Fragment.lazyViewModel(kotlinClass: KClass<VM>) = lazy<VM> {
        when (val factory = savedViewModelFactory as ViewModelFactory) {
            is ViewModelFactoryRegistry -> savedViewModel(kotlinClass) { factory }.value
            is MainViewModelFactoryRegistry -> savedMainViewModelDelegate(
                kotlinClass,
                { factory }
            ).value
        }
    }

    private companion object
}
