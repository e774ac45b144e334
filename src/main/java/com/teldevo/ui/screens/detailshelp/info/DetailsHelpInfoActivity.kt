/*
 * Shows one help question: a toolbar whose back icon closes the screen, a title, and a list of
 * answer entries. createIntent puts a HelpItemModel under ARG_PARAMS, the view model reads it from
 * its SavedStateHandle, and each state emission sets the title and submits the answer content to
 * the list adapter. Link taps inside entries go back to the view model through onUrlClicked.
 */
package com.teldevo.ui.screens.detailshelp.info

import adapter.DelegatingAdapter
import android.content.Context
import android.content.Intent
import android.view.View
import base.activity.SavedStateViewModelFactoryProvider
import base.activity.ViewModelStoreProvider
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import base.activity.BaseScreenActivity
import com.teldevo.shared.common.model.DetailsHelpResult
import com.teldevo.ui.screens.detailshelp.DetailsHelpViewModel
import databinding.DetailsHelpInfoActivityBinding
import ui.details.help.DetailsHelpAdapterDelegate
import shared.navigation.BackIconProvider
import javax.inject.Inject
import app.lifecycle.LayoutIds

class DetailsHelpInfoActivity : BaseScreenActivity(LayoutIds.details_help_info_activity) {

    override val viewModel: DetailsHelpInfoViewModel by ViewModelLazy(
        DetailsHelpInfoViewModel::class,
        ViewModelStoreProvider(this),
        SavedStateViewModelFactoryProvider(this, this)
    )

    @Inject
    lateinit var backIconProvider: BackIconProvider

    /**
     * Built lazily on first use in onContentViewReady. Reaching viewModel here creates the view
     * model for the click callback. The delegate is registered only for EntryContent items.
     */
    private val adapter: DelegatingAdapter by lazy {
        DelegatingAdapter().apply {
            val delegate = DetailsHelpAdapterDelegate(viewModel::onUrlClicked)
            // The delegate supplies its own diff
            registerDelegate(
                delegate,
                DetailsHelpResult.EntryContent::class,
                delegate,
            )
        }
    }

    override fun onContentViewReady(view: View) {
        val binding = DetailsHelpInfoActivityBinding.bind(view)
        setSupportActionBar(binding.dhiaToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.dhiaToolbar.setNavigationIcon(backIconProvider.backIcon)
        // The toolbar's navigation click finishes the activity directly rather than going through
        // the view model.
        binding.dhiaToolbar.setNavigationOnClickListener { finish() }

        binding.detailsHelpList.adapter = adapter
        binding.detailsHelpList.layoutManager = LinearLayoutManager(this)

        // Observing with the activity as lifecycle owner means bindState runs only while the
        // activity is at least started.
        viewModel.state.observe(this) { state ->
            bindState(binding, state)
        }
    }

    private fun bindState(binding: DetailsHelpInfoActivityBinding, state: DetailsHelpInfoViewModel.State) {
        with(binding) {
            detailsHelpId.text = state.title
            // The adapter diffs the new answer content against the current list, using the
            // delegate's own item diff.
            adapter.submitList(state.answer.content)
        }
    }

    companion object {
        /**
         * The view model reads its params under this same key, so a change here must match on both
         * sides.
         */
        const val ARG_PARAMS = "details_help_info_activity_params"
        fun createIntent(context: Context, params: DetailsHelpViewModel.HelpItemModel): Intent {
            return Intent(context, DetailsHelpInfoActivity::class.java).apply {
                putExtra(ARG_PARAMS, params)
            }
        }
    }
}
