/*
 * Binds the front door layout. The constructor resolves every view by id up front, and the binding
 * is then driven by two inputs. Setting the view model wires the search box's click, and setting
 * the visibility manager subscribes one shared callback to each of its eight visibility fields.
 * Any change to those fields, or a new manager, marks the binding dirty and requests a rebind.
 * executeBindings then copies each field's current value to the progress view and to each
 * section's title and list.
 */
package app.ui.databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.Observable
import androidx.databinding.ObservableInt
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.teldevo.R
import com.teldevo.ui.screens.frontdoor.FrontDoorViewModel
import com.teldevo.ui.views.containers.ObservableNestedScrollView
import frontdoor.FrontDoorVisibilityManager
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * Data binding of the front door's layout: its views, the view model (the start-search box) and the
 * visibility manager, whose fields show and hide the sections with their titles.
 */
open class FrontDoorBinding(bindingComponent: DataBindingComponent?, root: View) :
    ViewDataBinding(bindingComponent, root, 0) {
    /**
     * requireViewById throws IllegalArgumentException when an id is not found, so a layout missing
     * any of these views fails here at construction rather than on first use.
     */
    @JvmField val appbar: AppBarLayout = ViewCompat.requireViewById(root, R.id.appbar)
    @JvmField val toolbar: Toolbar = ViewCompat.requireViewById(root, R.id.toolbar)
    @JvmField val ivInspirationImage: AppCompatImageView = ViewCompat.requireViewById(root, R.id.iv_inspiration_image)
    @JvmField val ivInspirationImageLogo: AppCompatImageView = ViewCompat.requireViewById(root, R.id.iv_inspiration_image_logo)
    @JvmField val vInspirationImageGradient: View = ViewCompat.requireViewById(root, R.id.v_inspiration_image_gradient)
    @JvmField val vLogoGradient: View = ViewCompat.requireViewById(root, R.id.v_logo_gradient)
    @JvmField val fdSearchBox: TextView = ViewCompat.requireViewById(root, R.id.fd_search_box)
    @JvmField val svContent: ObservableNestedScrollView = ViewCompat.requireViewById(root, R.id.sv_content)
    @JvmField val containerContent: View = ViewCompat.requireViewById(root, R.id.container_content)
    @JvmField val ivContentGradient: View = ViewCompat.requireViewById(root, R.id.iv_content_gradient)
    @JvmField val fdProgress: View = ViewCompat.requireViewById(root, R.id.fd_progress)
    @JvmField val fdfKomootBanner: ComposeView = ViewCompat.requireViewById(root, R.id.fdf_komoot_banner)
    @JvmField val rvPromotions: RecyclerView = ViewCompat.requireViewById(root, R.id.rv_promotions)
    @JvmField val spiIndicator: ScrollingPagerIndicator = ViewCompat.requireViewById(root, R.id.spi_indicator)
    @JvmField val fdRecentSearchesTitle: View = ViewCompat.requireViewById(root, R.id.fd_recent_searches_title)
    @JvmField val rvRecentSearches: RecyclerView = ViewCompat.requireViewById(root, R.id.rv_recent_searches)
    @JvmField val fdViewedOffersTitle: View = ViewCompat.requireViewById(root, R.id.fd_viewed_offers_title)
    @JvmField val rvViewedOffers: RecyclerView = ViewCompat.requireViewById(root, R.id.rv_viewed_offers)
    @JvmField val fdTopLocationsTitle: View = ViewCompat.requireViewById(root, R.id.fd_top_locations_title)
    @JvmField val rvTopLocations: RecyclerView = ViewCompat.requireViewById(root, R.id.rv_top_locations)
    @JvmField val fdTopOffersTitle: View = ViewCompat.requireViewById(root, R.id.fd_top_offers_title)
    @JvmField val rvTopOffers: RecyclerView = ViewCompat.requireViewById(root, R.id.rv_top_offers)
    @JvmField val fdfRecentWishlistTitle: TextView = ViewCompat.requireViewById(root, R.id.fdf_recent_wishlist_title)
    @JvmField val fdfRecentWishlistOffers: RecyclerView = ViewCompat.requireViewById(root, R.id.fdf_recent_wishlist_offers)
    @JvmField val fdfStoryContent: RecyclerView = ViewCompat.requireViewById(root, R.id.fdf_story_content)
    @JvmField val fdfSingleStoryContent: RecyclerView = ViewCompat.requireViewById(root, R.id.fdf_single_story_content)

    /**
     * Kept so that a later manager swap can detach the callback from the previous manager's
     * fields.
     */
    private var visibilityManager: FrontDoorVisibilityManager? = null
    /**
     * Starts true so the first executeBindings pass runs; it is read and written only inside
     * synchronized(this).
     */
    private var dirty = true

    /**
     * One callback instance serves all eight fields; it ignores which field and property changed
     * and invalidates everything, so a single change re-applies every visibility.
     */
    private val rebind = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) = invalidateAll()
    }

    init {
        // Tags the root with this binding so the framework can later find the binding from the
        // view.
        setRootTag(root)
    }

    /**
     * This list only drives subscribing and unsubscribing; a field left out of it would still be
     * applied by executeBindings but would no longer trigger a rebind when it changes.
     */
    private fun FrontDoorVisibilityManager.fields(): List<ObservableInt> = listOf(
        progressVisibility, recentSearchesVisibility, topLocationsVisibility, topOffersVisibility,
        viewedOffersVisibility, recentWishlistVisibility, feedStoriesVisibility, singleStoryVisibility,
    )

    fun setVisibilityManager(manager: FrontDoorVisibilityManager?) {
        // Detaching from the old manager first keeps a replaced manager's changes from rebinding
        // this view; passing the same manager again removes and then re-adds, leaving one
        // subscription per field.
        visibilityManager?.fields()?.forEach { it.removeOnPropertyChangedCallback(rebind) }
        visibilityManager = manager
        manager?.fields()?.forEach { it.addOnPropertyChangedCallback(rebind) }
        // This also runs when manager is null, but executeBindings then returns before touching
        // any view, so the views keep their last visibilities.
        invalidateAll()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // 60: the layout's view model; its search box opens the destination search.
        if (variableId != 60) return false
        // The cast lets null through and throws ClassCastException for any other type; a null
        // model clears the search box's click listener, otherwise a click calls
        // onGoToAutocompleter on that model.
        val viewModel = variable as FrontDoorViewModel?
        fdSearchBox.setOnClickListener(viewModel?.let { { _: View -> it.onGoToAutocompleter() } })
        return true
    }

    override fun invalidateAll() {
        // The flag is set before requestRebind so hasPendingBindings reports true until
        // executeBindings clears it.
        synchronized(this) { dirty = true }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean = synchronized(this) { dirty }

    /**
     * The visibility fields are observed through the rebind callback rather than through framework
     * field registrations, because the binding was built with zero local fields.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun executeBindings() {
        // The flag is cleared before the fields are read, so a change that arrives during this
        // pass marks the binding dirty again and schedules another pass instead of being lost.
        synchronized(this) { dirty = false }
        val manager = visibilityManager ?: return
        // Each int is passed straight to setVisibility, so the manager's values are expected to be
        // View.VISIBLE, View.INVISIBLE or View.GONE.
        fdProgress.visibility = manager.progressVisibility.get()
        show(manager.recentSearchesVisibility, fdRecentSearchesTitle, rvRecentSearches)
        show(manager.viewedOffersVisibility, fdViewedOffersTitle, rvViewedOffers)
        show(manager.topLocationsVisibility, fdTopLocationsTitle, rvTopLocations)
        show(manager.topOffersVisibility, fdTopOffersTitle, rvTopOffers)
        show(manager.recentWishlistVisibility, fdfRecentWishlistTitle, fdfRecentWishlistOffers)
        // The story lists have no title view, so only the list itself is toggled.
        show(manager.feedStoriesVisibility, fdfStoryContent)
        show(manager.singleStoryVisibility, fdfSingleStoryContent)
    }

    /**
     * Applies one visibility value to a section's title and list together, so the two never
     * disagree.
     */
    private fun show(visibility: ObservableInt, vararg views: View) {
        views.forEach { it.visibility = visibility.get() }
    }
}
