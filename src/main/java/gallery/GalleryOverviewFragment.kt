package gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.color.colorOf
import app.context.factory.MediaSpanSizeLookup
import decorations.GridSpacingDecoration
import app.device.DeviceType
import app.errors.logging.logException
import app.injection.LocalConfig
import app.insets.WindowInsetsHelper
import app.lifecycle.LayoutIds
import app.mainviewmodel.savedMainViewModelDelegate
import app.recycler.firstVisiblePosition
import app.recycler.linearLayoutManager
import app.resources.ColorRes
import app.resources.DimenRes
import app.resources.DrawableRes
import app.resources.StringResources
import app.rxflow.asFlow
import app.rxflow.asObservable
import app.rxview.scrollStateChanges
import app.services.MainViewModelFactoryRegistry
import app.services.ViewModelFactory
import app.services.ViewModelFactoryRegistry
import app.services.savedViewModel
import app.statusbar.StatusBarTheme.ForceTheme
import tracking.Tracker
import app.tracking.impression.MediaItemImpression
import app.tracking.item.FeedItem
import impressiontracking.ItemProvider
import app.ui.databinding.GalleryOverviewBinding
import com.teldevo.feature.shared.base.activity.BaseActivity
import com.teldevo.logging.AppErrorCategory
import gallery.adapter.GalleryAdapter
import impressions.ImpressionTrackerFacade
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import theme.ThemeConfig

class GalleryOverviewFragment : ComparisonManager(LayoutIds.gallery_overview_fragment) {

    lateinit var tracker: Tracker

    lateinit var localConfig: LocalConfig

    // Emits whether the screen is currently resumed
    private val pageState = MutableSharedFlow<Boolean>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override val viewModel: GalleryOverviewViewModel by lazy {
        // The cast throws if the base factory is not a ViewModelFactory. Each registry kind builds
        // the view model through its own saved-state delegate.
        val factory = getViewModelBase() as ViewModelFactory
        when (factory) {
            is ViewModelFactoryRegistry ->
                savedViewModel(this, GalleryOverviewViewModel::class) { factory }.value
            is MainViewModelFactoryRegistry ->
                savedMainViewModelDelegate(this, GalleryOverviewViewModel::class, { factory }) {}.value
        }
    }

    override val topBarStyle by lazy { ThemeConfig(colorOf(ColorRes.transparent), ThemeConfig.ThemeMode.ALWAYS_LIGHT) }

    override val bottomBarStyle by lazy { ThemeConfig(colorOf(ColorRes.gray_extra_dark), ThemeConfig.ThemeMode.ALWAYS_LIGHT) }

    override val statusBarStyle: ForceTheme?
        get() = ForceTheme.FORCE_LIGHT

    override val backgroundColorRes: Int
        get() = ColorRes.gray_extra_dark

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val themeInflater = themedInflater(requireContext(), inflater)
        return super.onCreateView(themeInflater, container, savedInstanceState)
    }

    override fun onPause() {
        // Emitted before super.onPause(), so paused collectors see false as the screen leaves the
        // foreground.
        pageState.tryEmit(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Emitted after super.onResume(). With replay = 1, later collectors such as the impression
        // tracker get the current state at once.
        pageState.tryEmit(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = GalleryOverviewBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        applyInsets(binding)
        val adapter = GalleryAdapter(viewModel)
        val spanSizeLookup = MediaSpanSizeLookup(adapter)
        val layoutManager = createLayoutManager(spanSizeLookup)
        val itemDecoration = GridSpacingDecoration(
            spanSizeLookup.spanCount,
            resources.getDimensionPixelSize(DimenRes.xs),
            true
        )
        val toolbar = binding.toolbar
        setupToolbar(toolbar)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { state ->
                state.title?.let {
                    toolbar.title = "${getString(StringResources.app_details_property_id)}: $it"
                }
            }
        }
        val recyclerView = binding.rvGalleryOverview
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter.recyclerAdapter
        recyclerView.setItemViewCacheSize(10)
        recyclerView.addItemDecoration(itemDecoration)

        // Reports the first visible item whenever scrolling comes to rest
        viewLifecycleOwner.lifecycleScope.launch {
            // Duplicate scroll states are dropped first, so only a real change to idle passes. The
            // position is then de-duplicated so the same page is not reselected after a small
            // scroll. Any exception is logged and ends this collection, so page selection stops
            // for the rest of the view's life.
            recyclerView.scrollStateChanges().asFlow()
                .distinctUntilChanged()
                .filter { it == RecyclerView.SCROLL_STATE_IDLE }
                .map { layoutManager.firstVisiblePosition() }
                .distinctUntilChanged()
                .catch { exception ->
                    logException(exception, category = AppErrorCategory.gallery())
                }
                .collect {
                    viewModel.selectPage(it)
                }
        }
        bindTracking(binding, adapter)
        // Each time the screen pauses, an unfinished fling or drag is stopped so the list comes to
        // rest.
        viewLifecycleOwner.lifecycleScope.launch {
            pageState
                .filter { !it }
                .collect {
                    if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                        recyclerView.stopScroll()
                    }
                }
        }
        restoreScrollPosition(binding)
    }

    private fun applyInsets(binding: GalleryOverviewBinding) {
        // The starting paddings are captured once, so repeated inset callbacks add to the layout's
        // padding instead of stacking on each other. Example: 8 top padding, a 56 toolbar and a 24
        // inset give 88.
        val initTopPadding = binding.rvGalleryOverview.paddingTop
        val initBottomPadding = binding.rvGalleryOverview.paddingBottom
        val initStartPadding = binding.rvGalleryOverview.paddingStart
        val initEndPadding = binding.rvGalleryOverview.paddingEnd
        WindowInsetsHelper(binding.root, WindowInsetsHelper.OnInsetsChangedListener { top, bottom ->
            val adjustedTop = initTopPadding + binding.toolbar.measuredHeight + top
            val adjustedBottom = initBottomPadding + bottom
            binding.rvGalleryOverview.setPadding(
                initStartPadding,
                adjustedTop,
                initEndPadding,
                adjustedBottom
            )
        })
    }

    /**
     * Tablets get a grid whose span sizes come from the lookup. GridLayoutManager extends
     * LinearLayoutManager, so both fit this return type.
     */
    private fun createLayoutManager(spanSizeLookup: MediaSpanSizeLookup): LinearLayoutManager {
        return if (DeviceType.isTablet()) {
            val layoutManager =
                GridLayoutManager(requireContext(), spanSizeLookup.spanCount, RecyclerView.VERTICAL, false)
            layoutManager.spanSizeLookup = spanSizeLookup
            layoutManager
        } else {
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }
    }

    private fun restoreScrollPosition(binding: GalleryOverviewBinding) {
        val recyclerView = binding.rvGalleryOverview
        // Restores right away if the list is already laid out with no layout pending. Otherwise it
        // waits for the next layout pass, since positions are only known after layout.
        if (recyclerView.isLaidOut && !recyclerView.isLayoutRequested) {
            val layoutManager = binding.rvGalleryOverview.linearLayoutManager()
            val scrollPos = viewModel.state.value.scrollPosition
            // Elvis binds tighter than !=, so a missing layout manager compares against -1. The
            // scroll only runs when the saved position differs from the first visible item, and is
            // offset by the xs dimension.
            if (scrollPos != layoutManager?.firstVisiblePosition() ?: -1 && layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(
                    scrollPos,
                    resources.getDimensionPixelSize(DimenRes.xs)
                )
            }
            binding.rvGalleryOverview.restoreScrollState()
        } else {
            recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // Removed first so the restore runs only once, not on every later layout
                    // change.
                    v.removeOnLayoutChangeListener(this)
                    val layoutManager = binding.rvGalleryOverview.linearLayoutManager()
                    val scrollPos = viewModel.state.value.scrollPosition
                    if (scrollPos != layoutManager?.firstVisiblePosition() ?: -1 && layoutManager != null) {
                        layoutManager.scrollToPositionWithOffset(
                            scrollPos,
                            resources.getDimensionPixelSize(DimenRes.xs)
                        )
                    }
                    binding.rvGalleryOverview.restoreScrollState()
                }
            })
        }
    }

    private fun setupToolbar(toolbar: Toolbar) {
        val activity = requireActivity()
        if (activity is BaseActivity) {
            activity.setupToolbarWithIcon(
                toolbar,
                showHomePage = true,
                withTitle = true,
                false,
                iconRes = resources.getDrawable(DrawableRes.ic_close_white_24dp)
            )
        }
    }

    private fun bindTracking(binding: GalleryOverviewBinding, adapter: GalleryAdapter) {
        ImpressionTrackerFacade.track(
            tracker = tracker,
            screen = viewModel.screenInfo().trackingScreen(),
            rv = binding.rvGalleryOverview,
            itemProvider = object : ItemProvider {
                override fun getItem(position: Int): FeedItem =
                    MediaItemImpression(
                        media = adapter.mediaAt(position),
                        positionInList = position,
                        repeatInterval = localConfig.impressionDelay()
                    )
            },
            dependencies = pageState.asObservable()
        )
    }
}
