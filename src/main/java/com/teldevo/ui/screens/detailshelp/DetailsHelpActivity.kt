package com.teldevo.ui.screens.detailshelp

import base.activity.BaseScreenActivity
import base.activity.SavedStateViewModelFactoryProvider
import base.activity.ViewModelStoreProvider
import adapter.DefaultDelegateDiff
import adapter.DelegateDiff
import adapter.DelegatingAdapter
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import click.bind
import com.teldevo.ui.screens.detailshelp.DetailsHelpViewModel.HelpItemModel
import databinding.ActivityDetailsHelpBinding
import javax.inject.Inject
import app.lifecycle.LayoutIds
import app.resources.ColorRes
import res.IdRes
import res.MenuRes
import theme.ThemeConfig
import utils.BackIconProvider
import views.ErrorPresenter

class DetailsHelpActivity : BaseScreenActivity(LayoutIds.details_help_activity) {

    @Inject
    lateinit var backIconProvider: BackIconProvider

    /**
     * Scoped to this activity's ViewModelStore and built through the saved-state factory, so it
     * survives configuration changes.
     */
    public override val viewModel: DetailsHelpViewModel by ViewModelLazy(
        DetailsHelpViewModel::class,
        ViewModelStoreProvider(this),
        SavedStateViewModelFactoryProvider(this, this)
    )

    /**
     * Lazy, so the view model is first touched when onContentViewReady attaches the adapter.
     */
    private val adapter: DelegatingAdapter by lazy {
        DelegatingAdapter().apply {
            val helpItemAdapter = HelpItemAdapter(viewModel::onHelpItemClicked)
            registerDelegate(
                helpItemAdapter,
                HelpItemModel::class,
                // Falls back to the default diff when the delegate provides none
                helpItemAdapter as? DelegateDiff<HelpItemModel> ?: DefaultDelegateDiff()
            )
        }
    }

    override val background: ThemeConfig by lazy {
        ThemeConfig(getColor(ColorRes.gray_white))
    }

    override fun showError(view: View, error: Throwable) {
        ErrorPresenter(error, viewModel::onRetryClicked).show(this, view)
    }

    override fun onContentViewReady(view: View) {
        val binding = ActivityDetailsHelpBinding.bind(view)
        setupToolbar(binding.dhaToolbar, true, true, true, backIconProvider.iconRes)

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        binding.dhaHelpCenter.bind { viewModel.onHelpCenterClicked() }

        // Every state emission rebuilds the options menu, so the chat item's visibility keeps
        // following showChatButton.
        observe(viewModel.stateFlow) {
            invalidateOptionsMenu()
            adapter.submitList(it.helpItems)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuRes.details_help_activity, menu)
        // Reads the current state value when the menu is built. The observer above calls
        // invalidateOptionsMenu so this runs again after each change.
        menu.findItem(IdRes.menu_help_chat).isVisible = viewModel.stateFlow.value.showChatButton
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            IdRes.menu_help_email -> viewModel.onContactUsClicked()
            IdRes.menu_help_chat -> viewModel.openChatIfEnabled()
        }
        // Handled items still fall through to super, and its result is returned.
        return super.onOptionsItemSelected(item)
    }
}
