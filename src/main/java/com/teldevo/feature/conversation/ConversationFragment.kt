/*
 * Hosts the conversation screen as a tab page: it registers with a parent tab host, treats each
 * return to visibility as a view-model resume, and renders the view model's state through Compose.
 * Once the activity is created and the parent is a TabHost, the fragment adds itself and starts
 * collecting the page's visibility stream. This relies on set having run first, because page is
 * read with !!. Each composition turns offer items into UI offers with the injected price state
 * factory before passing the state to ConversationScreen. Toast events from the view model are
 * shown as snackbars.
 */
package com.teldevo.feature.conversation

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.teldevo.feature.conversation.ConversationState.Item as ConversationItem
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import app.fragments.MviComposeFragment
import offerprice.PriceStateFactory
import tabs.TabHost
import tabs.TabPageAware
import app.services.ViewModelFactoryRegistry
import kotlin.reflect.KClass

class ConversationFragment :
    MviComposeFragment<ViewModelFactoryRegistry>(),
    TabPageAware<ConversationTab.Page> {

    /**
     * Must be assigned before content() first composes, or reading it throws.
     */
    lateinit var compositionPriceStateFactory: PriceStateFactory

    private var page: ConversationTab.Page? = null
    override val viewModel: ConversationViewModel by lazyViewModel(ConversationViewModel::class)

    override val pageClass: KClass<ConversationTab.Page> = ConversationTab.Page::class

    override fun set(tabPage: ConversationTab.Page) {
        page = tabPage
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (parentFragment as? TabHost)?.let {
            it.addPage(this)
            observePageVisibility()
        }
    }

    private fun observePageVisibility() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view leaves RESUMED and subscribes afresh on each return,
            // so visibility changes while paused are not handled.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                page!!.visibilityChanges().asFlow()
                    .collect { visible -> onPageVisibilityChanged(visible!!) }
            }
        }
    }

    /**
     * Only a change to visible does anything; hiding the page is ignored.
     */
    protected open fun onPageVisibilityChanged(visible: Boolean) {
        if (visible) onBecameVisible()
    }

    /** A tab page shown again counts as a view of the screen. */
    private fun onBecameVisible() = viewModel.onResume()

    @Composable
    override fun content() {
        val uiState by viewModel.uiState.collectAsState()
        // Rebuilt on every recomposition; non-offer items pass through unchanged.
        val uiState1 = uiState.copy(
            items = uiState.items.map { item ->
                item.updateUiOffers(
                    priceStateFactory = compositionPriceStateFactory,
                )
            }
        )

        ConversationScreen(
            state = uiState1,
            onEvent = { viewModel.onEvent(it) }
        )
    }

    @Composable
    private fun ConversationItem.updateUiOffers(priceStateFactory: PriceStateFactory): ConversationItem =
        if (this is ConversationState.OfferItem) {
            // Each offer present gets a price state that always includes fees.
            copy(
                uiOffers = offers?.map { offer ->
                    ConversationViewModel.OfferUiItem.from(
                        offer,
                        priceStateFactory.create(offer.priceInfo, alwaysIncludeFees = true),
                    )
                }
                    // Without offer data the items are built from the offer ids alone
                    ?: offerIds.map { offerId -> ConversationViewModel.OfferUiItem.placeholder(id, offerId) }
            )
        } else {
            this
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.toast.observe(viewLifecycleOwner) {
            genericErrorSnackBarInteractor.show(it!!, requireContext(), view)
        }
    }


}
