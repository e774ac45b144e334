package Ab

import android.view.View
import androidx.databinding.Observable
import androidx.databinding.ObservableInt
import com.teldevo.ui.screens.frontdoor.FrontDoorViewModel

/**
 * Turns the view model's loading flags and data into the visibility of the front door's
 * sections. A section shows once it has loaded and has something to show.
 *
 * @param waitForAllSections when true, no story section shows while any other section still
 * loads, so the page does not jump while it fills up.
 */
class FrontDoorVisibilityManager(
    private val viewModel: FrontDoorViewModel,
    private val waitForAllSections: Boolean,
) {
    private val explore = ObservableInt(View.GONE)
    private val singleStory = ObservableInt(View.GONE)
    private val wishlist = ObservableInt(View.GONE)

    fun exploreVisibility(): ObservableInt = explore

    fun singleStoryVisibility(): ObservableInt = singleStory

    fun wishlistVisibility(): ObservableInt = wishlist

    /** Starts following the view model; every change recomputes all sections. */
    fun start() {
        val flagCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) = refresh()
        }
        listOf(
            viewModel.searchHistoryLoading,
            viewModel.viewedOffersLoading,
            viewModel.topOffersLoading,
            viewModel.wishListLoading,
            viewModel.feedLoading,
            viewModel.singleStoryLoading,
        ).forEach { it.addOnPropertyChangedCallback(flagCallback) }
        // The view model sets each section's data before clearing its loading flag, so the flag
        // change is enough to see the new data.
        refresh()
    }

    private fun othersLoading(): Boolean =
        viewModel.searchHistoryLoading.get() || viewModel.viewedOffersLoading.get() ||
            viewModel.topOffersLoading.get() || viewModel.wishListLoading.get()

    private fun refresh() {
        val blocked = waitForAllSections && othersLoading()
        explore.set(
            visibility(!blocked && !viewModel.feedLoading.get() && !viewModel.feedLiveData.value.isNullOrEmpty()),
        )
        singleStory.set(
            visibility(
                !blocked && !viewModel.singleStoryLoading.get() &&
                    !viewModel.singleStoryLiveData.value.isNullOrEmpty(),
            ),
        )
        wishlist.set(
            visibility(!viewModel.wishListLoading.get() && !viewModel.wishListLiveData.value?.items.isNullOrEmpty()),
        )
    }

    private fun visibility(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE
}
