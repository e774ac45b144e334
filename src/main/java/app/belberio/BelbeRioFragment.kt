/*
 * Shows a vertical list of service items taken from the fragment arguments, backed by a
 * ServicesViewModel built from that list. The companion's two newInstance factories build the list
 * in one of two ways: by expanding one item's services, or by copying given items and applying
 * extra-service values read from SearchParams. onBindingReady relies on the viewModel that onSetup
 * assigns. It wires the binding, adapter and the view model's servicesStream, which feeds
 * ServicesUpdater on the main thread. Option results from the parent fragment manager go to
 * viewModel.selectOption.
 */
package app.belberio

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment2
import device.DeviceType
import app.errors.logging.logException
import app.lifecycle.LayoutIds
import lifecycle.LifecycleEvent
import app.resources.DrawableRes
import app.resources.StringResources
import app.results.binding.InfoBinderHelper
import app.results.model.InfoItem
import rx.RxUtils
import app.services.adapter.ServicesAdapter
import tracking.Tracker
import app.ui.databinding.BelbeRioBinding
import insets.InsetsObserver as WindowInsetsHelper
import views.ViewPaddings
import pairs.PairFactory
import com.google.android.material.appbar.AppBarLayout
import com.teldevo.MainApplication
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.search.SearchParams
import javax.inject.Inject

class BelbeRioFragment : BaseFragment2<ServicesViewModel, BelbeRioBinding>() {

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var binderHelper: InfoBinderHelper

    override fun onSetup(context: Context) {
        // Injection has to come first because the view model built below takes the injected
        // tracker.
        MainApplication.getComponent().inject(this)
        setLayoutRes(LayoutIds.bookable_services_fragment)

        // A missing arguments bundle or key gives an empty list, so the view model starts with no
        // services instead of failing.
        val services = arguments?.getParcelableArrayList<InfoItem>(EXTRA_KEY_SERVICES_ITEMS)?.toList() ?: emptyList()
        viewModel = ServicesViewModel(tracker, services)
        // Registered only after viewModel is assigned, because it reads supportsOptions from it.
        registerOptionsListener()
    }

    override fun onBindingReady(binding: BelbeRioBinding) {
        // Phones pad the toolbar and container by the window insets. On tablets, scroll flags are
        // cleared only when the toolbar sits in an AppBarLayout, so it does not scroll away.
        if (!DeviceType.isTablet()) {
            WindowInsetsHelper(binding.root) { topInset, bottomInset -> applyInsets(binding, topInset, bottomInset) }
        } else if (binding.toolbar.layoutParams is AppBarLayout.LayoutParams) {
            (binding.toolbar.layoutParams as AppBarLayout.LayoutParams).scrollFlags = 0
        }
        // Tablets get a close icon and phones a back arrow, which matches the dialog-like versus
        // full-screen presentation.
        setupToolbar(
            binding.toolbar, true, true, true,
            if (DeviceType.isTablet())
                DrawableRes.ic_close_24dp
            else
                DrawableRes.ic_arrow_left_light_24dp
        )
        // A null title from the view model falls back to the fixed bookable-services string.
        requireActivity().title = viewModel.title ?: getString(StringResources.app_details_booking_bookable_services_title)

        binding.viewModel = viewModel
        binding.executePendingBindings()

        val adapter = ServicesAdapter(viewModel, binderHelper)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = adapter.toRecyclerAdapter()
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.isFocusable = false

        // Each list emitted by servicesStream reaches the adapter on the main thread until the
        // DESTROY event ends the subscription. Errors are logged under the unknown category.
        RxUtils.toMainThread(viewModel.servicesStream)
            .compose(bindUntilEvent(LifecycleEvent.DESTROY))
            .subscribe(
                ServicesUpdater(adapter),
                ErrorLogger
            )
    }

    private fun applyInsets(binding: BelbeRioBinding, topInset: Int, bottomInset: Int) {
        ViewPaddings.setTopPadding(binding.toolbar, topInset)
        ViewPaddings.setBottomPadding(binding.container, bottomInset)
    }

    private class ServicesUpdater(private val adapter: ServicesAdapter) : (List<InfoItem>) -> Unit {
        override fun invoke(servicesList: List<InfoItem>) {
            // toList hands the adapter a new list, so it never holds the emitted instance.
            adapter.updateItems(servicesList.toList())
        }
    }

    private object ErrorLogger : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            logException(error, AppErrorCategory.unknown)
        }
    }

    private fun registerOptionsListener() {
        if (viewModel.supportsOptions()) {
            parentFragmentManager.setFragmentResultListener(
                "request_key_change_options_value",
                this,
                ::onOptionsResult
            )
        }
    }

    /**
     * requestKey is not checked, and a bundle without the value leaves the selection unchanged.
     */
    private fun onOptionsResult(requestKey: String, bundle: Bundle) {
        (bundle.getParcelable<InfoItem>("extra_key_options_value"))?.let {
            viewModel.selectOption(it)
        }
    }

    companion object {

        private const val EXTRA_KEY_SERVICES_ITEMS = "extra_key_services_items"

        /**
         * Builds one item per entry of item.services, each carrying the parent's id and name. For
         * example, three services with selectedIndex 1 mark the second item selected. An index
         * past the end throws IndexOutOfBoundsException.
         */
        private fun toServiceItems(item: InfoItem): List<InfoItem> {
            val list = item.services.map {
                InfoItem(it, id = item.id, name = item.name)
            }
            item.selectedIndex?.toInt()?.let {
                list[it].setSelected(true)
            }
            return list
        }

        private fun applyExtraServices(list: List<InfoItem>, params: SearchParams): List<InfoItem> {
            // Items are copied, so the caller's list is never modified.
            val newList = list.map { InfoItem(it) }
            // extra services are "id-value" pairs separated by ':'
            val optionsByService: Map<String, String> = params.read().extraServices?.split(":")?.associate {
                val parts = it.split("-")
                PairFactory.of(parts[0], parts[1])
            } ?: emptyMap()

            for (item in newList) {
                val id = optionsByService[item.id]
                if (id != null) {
                    // OPTIONS items take the raw string as their value. Other items treat it as an
                    // icon resource, so "2" gives 2 and "yes" gives null.
                    if (item.itemType == InfoItem.ItemType.OPTIONS) {
                        item.setValue(id)
                    } else {
                        item.setIconRes(id.toIntOrNull())
                    }
                }
            }

            return newList
        }

        fun newInstance(serviceItem: InfoItem): BelbeRioFragment {
            val fragment = BelbeRioFragment()
            fragment.arguments = Bundle().apply {
                putParcelableArrayList(EXTRA_KEY_SERVICES_ITEMS, ArrayList(toServiceItems(serviceItem)))
            }
            return fragment
        }

        fun newInstance(searchParams: SearchParams, services: List<InfoItem>): BelbeRioFragment {
            val fragment = BelbeRioFragment()
            fragment.arguments = Bundle().apply {
                putParcelableArrayList(EXTRA_KEY_SERVICES_ITEMS, ArrayList(applyExtraServices(services, searchParams)))
            }
            return fragment
        }

    }

}
