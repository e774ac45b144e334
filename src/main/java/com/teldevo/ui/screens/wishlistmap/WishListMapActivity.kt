/*
 * Shows wishlist offers as a horizontal snapping card list over a map and keeps the snapped card
 * and the map selection in step. onBindViewModel wires the list, snap helper, adapter observer and
 * error stream. onCreate starts the map view and requests the map asynchronously. onMapReady then
 * combines card, overlay and list controllers into a MapPresenter, starts it and scrolls the list
 * to every position it emits. Card snaps and presenter positions both go to the view model's offer
 * position and the presenter's selection. Map view lifecycle calls are forwarded from the activity
 * callbacks, with their exceptions logged and not rethrown.
 */
package com.teldevo.ui.screens.wishlistmap

import Ca.R
import snaphelper.OnSnapPositionListener
import snapping.PagingSnapHelper
import snapping.SnapDirection
import app.rx.ActivityEvent
import app.ui.databinding.WishlistMapActivityBinding
import decorations.ItemSpacingDecoration
import rxextensions.toObservable
import util.DimensionUtils
import app.injection.UserSession
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.errors.logging.logException
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.errors.exceptions.LocalizedException
import com.teldevo.shared.common.search.OfferPriceFeedCollection
import com.teldevo.ui.views.ErrorSnackbar
import com.teldevo.ui.views.HtgMapView
import com.teldevo.ui.views.MapViewListener
import views.ViewPaddings
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import app.wishlist.WishListService
import share.ShareLinkManager
import kotlinx.coroutines.launch
import offerprice.PriceStateFactory
import base.BaseActivity
import routes.OpenCalendarForResultRouteFactory
import routes.OpenDetailsRouteFactory
import app.remote.BookingWebService
import remoteconfig.RemoteConfig
import insets.InsetsObserver as WindowInsetsHelper
import java.util.concurrent.TimeUnit
import dispatchers.MainDispatcher
import ta.MapPresenter
import ta.MapOverlapHelper
import ta.MoveCameraController
import ta.MapOverlayFactory
import ta.MapCardController
import ta.MapAreaCalculator
import ta.MapActivityBridge
import ta.OfferListCardBinder
import ta.MapPresenterCallbacks
import ld.MapStateManager

class WishListMapActivity : BaseActivity<WishlistMapActivityBinding, WishListMapViewModel>(),
    MapViewListener, MapPresenterCallbacks {

    @Inject
    lateinit var openDetailsRouteFactory: OpenDetailsRouteFactory

    @Inject
    lateinit var mainDispatcher: MainDispatcher

    @Inject
    lateinit var openCalendarForResultRouteFactory: OpenCalendarForResultRouteFactory

    @Inject
    lateinit var wishListOfferPriceFeedCollection: OfferPriceFeedCollection

    @Inject
    lateinit var compositionPriceStateFactory: PriceStateFactory

    /**
     * Created in onBindViewModel; onMapReady reads its current height to compute the map's top
     * padding.
     */
    private lateinit var systemBarHeightProvider: WindowInsetsHelper

    /**
     * Built in onBindViewModel from the offer providers. It restores camera state in
     * afterBindingSetup, supplies it to the presenter and saves it with the selection in
     * onSaveInstanceState. As a lateinit, reading it before onBindViewModel throws.
     */
    private lateinit var mapStateManager: MapStateManager
    /**
     * Kept as a field so scrollToOffer can move the list directly.
     */
    private lateinit var layoutManager: LinearLayoutManager
    
    @Inject
    lateinit var mapScreenFactory: BookingWebService
    
    @Inject
    lateinit var moveCameraController: MoveCameraController
    
    @Inject
    lateinit var mapOverlapHelper: MapOverlapHelper

    @Inject
    lateinit var wishListService: WishListService

    @Inject
    lateinit var wishListRouteFactory: RemoteConfig

    @Inject
    lateinit var bookingRouteFactory: UserSession

    @Inject
    lateinit var offerCardFactory: ShareLinkManager

    /**
     * Null until onMapReady, so snap and adapter callbacks that arrive before the map exists do
     * nothing to the map.
     */
    private var mapPresenter: MapPresenter? = null

    override fun onMarkerSelected(position: Int) {
        viewModel.trackMapSelectMarker()
    }

    override fun afterBindingSetup(savedInstanceState: Bundle?) {
        mapStateManager.restoreState(intent, savedInstanceState)
    }

    /**
     * Runs once the asynchronous map request from onCreate completes, so the presenter and its
     * collectors exist only from here on.
     */
    override fun onMapReady(googleMap: HtgMapView) {
        val mapView: HtgMapView = googleMap
        val wishListMapViewModel = viewModel

        // Waits for a layout pass so the offer list has a real height, then unregisters itself so
        // the padding is computed only once.
        binding.rvOffersList.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.rvOffersList.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Applied 500 ms later: top padding is the status bar height plus 4 dp and bottom
                // padding is the list height plus 4 dp, so map content clears the overlays. For
                // example, a 48 px bar with 4 dp as 8 px gives a 56 px top padding.
                binding.rvOffersList.postDelayed({
                    val statusBarHeight = systemBarHeightProvider.currentHeight().get()
                    val topPadding = statusBarHeight + DimensionUtils.dpToPx(this@WishListMapActivity, 4)
                    mapView.setPadding(0, topPadding, 0, binding.rvOffersList.height + DimensionUtils.dpToPx(this@WishListMapActivity, 4))
                }, 500)
            }
        })

        // The controllers take lambdas and fetch mapView.getMap() on demand. The same
        // cardController instance goes to the area calculator and the presenter.
        val cardController = MapCardController(
            feed = wishListMapViewModel.getOfferProviders(),
            bridge = MapActivityBridge(this),
            mapViewFactory = { mapView.getMap() }
        )

        val overlayController = MapOverlayFactory(
            mapViewFactory = { mapView.getMap() },
            feed = wishListMapViewModel.getOfferProviders(),
            areaCalculator = MapAreaCalculator(
                mapOverlapHelper = mapOverlapHelper,
                cardController = cardController,
                sectionWidthProvider = { binding.mapView.width }
            ),
            mainScope = mainDispatcher.dispatcher()
        )

        val offerListBinder = OfferListCardBinder(
            context = this,
            recyclerViewFactory = { binding.rvOffersList }
        )

        // The starting offer is the intent extra set by createIntent, or 0 when it is absent.
        mapPresenter = MapPresenter(
            googleMapFactory = { mapView.getMap() },
            feed = wishListMapViewModel.getOfferProviders(),
            callbacks = this,
            lifecycleScope = lifecycleScope,
            cameraController = moveCameraController,
            offerListBinder = offerListBinder,
            cameraState = mapStateManager.cameraState(),
            cardController = cardController,
            overlayController = overlayController,
            currentOfferPosition = intent.getIntExtra("current_offer_position", 0)
        )

        mapPresenter?.start()

        // Collection runs in lifecycleScope, so it stops when the activity is destroyed; each
        // emitted position is scrolled to and reselected.
        lifecycleScope.launch {
            mapPresenter?.positionUpdates()?.collect { position ->
                scrollToOffer(position)
            }
        }

        // Requested after mapPresenter is assigned, so any adapter change that follows reaches
        // presenter.refresh through the onChanged observer.
        wishListMapViewModel.requestRefresh()
    }

    /**
     * Sets up everything that does not need the map; mapStateManager and layoutManager must be
     * assigned here before any other callback uses them.
     */
    override fun onBindViewModel(binding: WishlistMapActivityBinding, viewModel: WishListMapViewModel) {
        setupSystemBarHeightProvider()
        mapStateManager = MapStateManager(viewModel.getOfferProviders())
        layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvOffersList.layoutManager = layoutManager
        binding.rvOffersList.adapter = viewModel.getOfferProviders().adapter
        binding.rvOffersList.addItemDecoration(
            ItemSpacingDecoration.create(0, DimensionUtils.dpToPx(this, 16))
        )
        
        // Snaps cards to the start edge, using the fling velocity read from resources.
        val snapHelper = PagingSnapHelper(
            SnapDirection.START, 
            1, 
            resources.getInteger(R.integer.snap_velocity_slow)
        )
        snapHelper.attachToRecyclerView(binding.rvOffersList)
        snapHelper.setOnSnapPositionListener( object : OnSnapPositionListener {
            override fun onSnapPositionChanged(position: Int) {
                // Snaps can fire while the activity is finishing or before the map is ready; these
                // are skipped so the presenter never gets a selection it cannot show.
                if (mapPresenter != null && !isFinishing && !isDestroyed) {
                    viewModel.onOfferPositionChanged(position)
                    mapPresenter?.selectPosition(position)
                }
            }
        })

        // Only onChanged is overridden, so the presenter is refreshed on full data-set
        // notifications only and not on ranged item notifications.
        viewModel.getOfferProviders().adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                mapPresenter?.refresh()
            }
        })
        // Errors are bound to the activity until DESTROY and delivered on the main thread.
        // throttleFirst shows the first error and drops the rest within the configured window;
        // null values are ignored.
        viewModel.error.toObservable()
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .throttleFirst(
                resources.getInteger(R.integer.throttle_error_duration).toLong(), 
                TimeUnit.MILLISECONDS
            )
            .subscribe { exception: LocalizedException? ->
                exception?.let {
                    it.logException(AppErrorCategory.ui)
                    showErrorSnackbar(it)
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A failure in mapView.onCreate is only logged and the map is still requested; onMapReady
     * receives it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            binding.mapView.onCreate(savedInstanceState)
        } catch (e: Exception) {
            e.logException(AppErrorCategory.ui)
        }
        binding.mapView.getMapAsync(this)
    }

    /**
     * The map view is destroyed before super.onDestroy so it is released while the binding is
     * still in place.
     */
    override fun onDestroy() {
        try {
            binding.mapView.onDestroy()
        } catch (e: Exception) {
            e.logException(AppErrorCategory.ui)
        }
        super.onDestroy()
    }

    /**
     * The presenter is notified after the map view; an exception from either one is logged and
     * skips whatever comes after it in the block.
     */
    override fun onLowMemory() {
        super.onLowMemory()

        try {
            binding.mapView.onLowMemory()
            mapPresenter?.onLowMemory()
        } catch (e: Exception) {
            e.logException(AppErrorCategory.ui)
        }
    }

    override fun onOfferListHidden() {
        viewModel.trackOfferListHide()
    }

    override fun onOfferListShown() {
        viewModel.trackOfferListShow()
    }
    override fun onOfferListSwiped(fromPosition: Int, toPosition: Int) {
        viewModel.trackOfferListSwipe()
    }

    /**
     * The toolbar's home button behaves like the back button; every other item goes to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        try {
            binding.mapView.onPause()
        } catch (e: Exception) {
            e.logException(AppErrorCategory.ui)
        }
    }

    override fun onResume() {
        super.onResume()

        try {
            binding.mapView.onResume()
        } catch (e: Exception) {
            e.logException(AppErrorCategory.ui)
        }
    }

    /**
     * Saves the camera state together with the current view-model selection, so afterBindingSetup
     * can restore both on recreation, then lets the map view add its own state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapStateManager.saveState(outState, viewModel.getSelection().get())
        try {
            binding.mapView.onSaveInstanceState(outState)
        } catch (e: Exception) {
            e.logException(AppErrorCategory.ui)
        }
    }
    /**
     * Passes the injected services and factories to the view model; tracker comes from the base
     * activity.
     */
    override fun createViewModel(savedInstanceState: Bundle?): WishListMapViewModel {
        return WishListMapViewModel(
            this,
            tracker,
            wishListService,
            openDetailsRouteFactory,
            wishListOfferPriceFeedCollection,
            openCalendarForResultRouteFactory,
            compositionPriceStateFactory,
        )
    }
    override fun getLayoutResId(): Int = app.lifecycle.R.layout.wishlist_map_activity

    override fun onZoomChanged(zoomLevel: Float) {
        viewModel.trackMapZoom()
    }

    /**
     * The callback receives top and bottom inset values and passes them to applyTopMargin whenever
     * they change.
     */
    private fun setupSystemBarHeightProvider() {
        systemBarHeightProvider = WindowInsetsHelper(binding.root, { topMargin, bottomMargin -> 
            applyTopMargin(topMargin, bottomMargin)
        })
    }

    private fun applyTopMargin(topMargin: Int, bottomMargin: Int) {
        // Changes the toolbar's existing margin params in place rather than setting new ones; the
        // list gets the bottom value as padding so its cards stay clear of the bottom inset.
        val params = binding.toolbar.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = topMargin

        ViewPaddings.setBottomPadding(binding.rvOffersList, bottomMargin)
    }

    /**
     * The snackbar's action calls onLoadClicked so the user can retry after an error.
     */
    private fun showErrorSnackbar(exception: LocalizedException) {
        ErrorSnackbar.make(binding.root, exception) {
            viewModel.onLoadClicked()
        }.show()
    }

    override fun onMapDragged() {
        viewModel.trackMapDrag()
    }

    /**
     * Offset 0 puts the card at the start edge, matching the START snap. It then updates the view
     * model and presenter just like a snap, but only checks that the presenter exists.
     */
    private fun scrollToOffer(position: Int) {
        layoutManager.scrollToPositionWithOffset(position, 0)
        mapPresenter?.let { presenter ->
            viewModel.onOfferPositionChanged(position)
            presenter.selectPosition(position)
        }
    }

    companion object {
        /**
         * The position is stored under the key that onMapReady reads as the presenter's starting
         * offer.
         */
        fun createIntent(context: Context, position: Int): Intent {
          return Intent(context, WishListMapActivity::class.java).apply {
            putExtra("current_offer_position", position)
          }
        }
    }
}
