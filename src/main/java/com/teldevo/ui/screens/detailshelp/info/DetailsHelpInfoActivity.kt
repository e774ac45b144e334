package com.teldevo.ui.screens.detailshelp.info

import adapter.DefaultDelegateDiff
import adapter.DelegateDiff
import adapter.DelegatingAdapter
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.activity.BaseScreenActivity
import com.teldevo.shared.common.model.DetailsHelpResult
import com.teldevo.ui.screens.detailshelp.DetailsHelpViewModel
import databinding.DetailsHelpInfoActivityBinding
import ui.details.help.DetailsHelpAdapterDelegate
import icons.BackIconProvider
import javax.inject.Inject
import app.lifecycle.LayoutIds

class DetailsHelpInfoActivity : BaseScreenActivity(LayoutIds.details_help_info_activity) {

    override val viewModel: DetailsHelpInfoViewModel by viewModels {
        viewModelFactory()
    }

    @Inject
    lateinit var backIconProvider: BackIconProvider

    private val adapter: DelegatingAdapter by lazy {
        DelegatingAdapter().apply {
            val delegate = DetailsHelpAdapterDelegate(viewModel::onUrlClicked)
            // The delegate supplies its own diff if it implements one, otherwise the default diff is used
            addDelegate(
                delegate,
                DetailsHelpResult.EntryContent::class,
                (delegate as Any) as? DelegateDiff ?: DefaultDelegateDiff(),
            )
        }
    }

    override fun onContentViewReady(view: View) {
        val binding = DetailsHelpInfoActivityBinding.bind(view)
        setupToolbar(
            binding.dhiaToolbar,
            shouldShowBackArrow = true,
            shouldShowTitle = true,
            shouldShowSubTitle = false,
            backIconProvider.backIcon(),
        )

        binding.detailsHelpList.adapter = adapter
        binding.detailsHelpList.layoutManager = LinearLayoutManager(this)

        observeData(viewModel.state) { state ->
            bindState(binding, state)
        }
    }

    private fun bindState(binding: DetailsHelpInfoActivityBinding, state: DetailsHelpInfoViewModel.State) {
        with(binding) {
            detailsHelpId.text = state.title
            adapter.submitList(state.answer.content)
        }
    }

    companion object {
        private const val ARG_PARAMS = "details_help_info_activity_params"
        fun createIntent(context: Context, params: DetailsHelpViewModel.HelpItemModel): Intent {
            return Intent(context, DetailsHelpInfoActivity::class.java).apply {
                putExtra(ARG_PARAMS, params)
            }
        }
    }
}
