/*
 * Shows a help screen whose item list, help-center button and toolbar menu are driven by
 * DetailsHelpViewModel. When the content view is ready, onContentViewReady binds it, sets up the
 * toolbar and list, and starts observing the view model's state. Each new state resubmits the help
 * items and invalidates the options menu, so onCreateOptionsMenu re-reads whether the chat entry
 * shows. Taps on items, the help-center button and menu entries go to the view model. Errors
 * appear as a snackbar whose action reloads.
 */
package com.teldevo.ui.screens.detailshelp

import base.activity.BaseScreenActivity
import base.activity.SavedStateViewModelFactoryProvider
import base.activity.ViewModelStoreProvider
import adapter.DelegatingAdapter
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.teldevo.ui.screens.detailshelp.DetailsHelpViewModel.HelpItemModel
import databinding.ActivityDetailsHelpBinding
import javax.inject.Inject
import app.lifecycle.LayoutIds
import app.lifecycle.ViewIds
import app.resources.StringResources
import resources.MenuResources as MenuRes
import shared.navigation.BackIconProvider

class DetailsHelpActivity : BaseScreenActivity(LayoutIds.details_help_activity) {

    @Inject
    lateinit var backIconProvider: BackIconProvider

    /**
     * Built on first access, using the store and saved-state factory supplied by the two provider
     * objects for this activity.
     */
    public override val viewModel: DetailsHelpViewModel by ViewModelLazy(
        DetailsHelpViewModel::class,
        ViewModelStoreProvider(this),
        SavedStateViewModelFactoryProvider(this, this)
    )

    /**
     * Created lazily on first use, and it reads viewModel then; its one delegate renders
     * HelpItemModel rows and passes taps to onHelpItemClicked.
     */
    private val adapter: DelegatingAdapter by lazy {
        DelegatingAdapter().apply {
            val helpItemAdapter = HelpItemAdapter(viewModel::onHelpItemClicked)
            registerDelegate(
                helpItemAdapter,
                HelpItemModel::class,
                // The delegate is its own diff
                helpItemAdapter
            )
        }
    }

    override fun showError(contentView: View, throwable: Throwable) {
        // Falls back to the app_details_help string when the throwable has no message; the OK
        // action retries through reload().
        Snackbar.make(contentView, throwable.message ?: getString(StringResources.app_details_help), Snackbar.LENGTH_LONG)
            .setAction(android.R.string.ok) { viewModel.reload() }
            .show()
    }

    override fun onContentViewReady(view: View) {
        val binding = ActivityDetailsHelpBinding.bind(view)
        setSupportActionBar(binding.dhaToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The icon comes from the injected provider, so backIconProvider must be set before the
        // content view is ready.
        binding.dhaToolbar.setNavigationIcon(backIconProvider.backIcon)
        binding.dhaToolbar.setNavigationOnClickListener { finish() }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        binding.dhaHelpCenter.setOnClickListener { viewModel.onHelpCenterClicked() }

        viewModel.state.observe(this) {
            // Invalidating makes the activity call onCreateOptionsMenu again, so the chat item's
            // visibility follows the new state.
            invalidateOptionsMenu()
            adapter.submitList(it.helpItems)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuRes.details_help_activity, menu)
        // Visibility is read from the current state each time the menu is rebuilt.
        menu.findItem(ViewIds.menu_help_chat).isVisible = viewModel.stateFlow.showChatButton
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ViewIds.menu_help_email -> viewModel.onContactUsClicked()
            ViewIds.menu_help_chat -> viewModel.openChatIfEnabled()
        }
        // The superclass result is returned even for the two items handled above.
        return super.onOptionsItemSelected(item)
    }
}
