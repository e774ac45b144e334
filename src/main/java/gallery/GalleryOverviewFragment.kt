/*
 * Shows an offer's photos as a scrolling list, or as a grid on large screens, and opens the
 * full-screen gallery at the tapped photo. The injected fields feed a lazily built view model, so
 * injection in onAttach must happen before the first read of viewModel. The view model's state
 * supplies the title and the scroll position to restore, and selectPage receives the position the
 * list settles on. Resume and pause push the same flag into two streams: pageState stops a running
 * fling on pause, and visibility tells the impression tracker whether the screen is showing.
 */
package gallery

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.context.factory.MediaSpanSizeLookup
import app.errors.logging.logException
import app.injection.LocalConfig
import app.lifecycle.LayoutIds
import app.resources.DimenRes
import app.resources.StringResources
import app.services.ViewModelFactoryRegistry
import app.tracking.impression.MediaItemImpression
import app.ui.databinding.GalleryOverviewBinding
import com.teldevo.logging.AppErrorCategory
import com.teldevo.ui.screens.gallery.main.GalleryActivity
import dagger.android.support.AndroidSupportInjection
import decorations.GridSpacingDecoration
import device.DeviceType
import gallery.adapter.GalleryAdapter
import impressions.ImpressionTrackerFacade
import impressiontracking.ItemProvider
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import tracking.Tracker
import viewtracking.Impression

/**
 * The grid of an offer's photos, opened from the details at the photo shown there; a tap on a
 * photo opens it full screen and zoomable ([GalleryActivity]).
 */
class GalleryOverviewFragment : Fragment() {

    /**
     * Set by AndroidSupportInjection in onAttach, as are the next two fields; reading any of them
     * earlier throws because they are lateinit.
     */
    lateinit var tracker: Tracker

    lateinit var localConfig: LocalConfig

    lateinit var viewModelFactory: ViewModelFactoryRegistry

    // Emits whether the screen is currently resumed
    private val pageState = MutableSharedFlow<Boolean>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * The Rx form of the resume flag, used by the impression tracker; it starts at false so
     * nothing is counted until the first onResume.
     */
    private val visibility = BehaviorSubject.createDefault(false)

    /**
     * Built on first access from the injected factory and the fragment arguments, so it is only
     * usable after onAttach has run.
     */
    val viewModel: GalleryOverviewViewModel by lazy {
        ViewModelProvider(this, viewModelFactory.createFactory(this, arguments))[GalleryOverviewViewModel::class.java]
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the fields are set before any later callback
        // reads them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(LayoutIds.gallery_overview_fragment, container, false)

    override fun onPause() {
        // tryEmit always succeeds here because the flow drops its oldest value instead of
        // suspending when full.
        pageState.tryEmit(false)
        visibility.onNext(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        pageState.tryEmit(true)
        visibility.onNext(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = GalleryOverviewBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        // A tap records the click in the view model, then opens the full-screen gallery for the
        // same offer and niceId at the tapped position.
        val adapter = GalleryAdapter(viewModel) { position ->
            viewModel.onMediaClicked(position)
            startActivity(GalleryActivity.createIntent(requireContext(), viewModel.args.offer, viewModel.args.niceId, position))
        }
        // One lookup serves both the grid and the spacing decoration, so both use the same column
        // count.
        val spanSizeLookup = MediaSpanSizeLookup(adapter)
        val layoutManager = createLayoutManager(spanSizeLookup)
        val itemDecoration = GridSpacingDecoration(
            spanSizeLookup.spanCount(),
            resources.getDimensionPixelSize(DimenRes.xs),
            true
        )
        val toolbar = binding.toolbar
        setupToolbar(toolbar)
        // The title is read once when the view is created; a null title leaves the toolbar title
        // unset, and later state changes do not update it.
        viewModel.state.value.title?.let {
            toolbar.title = "${getString(StringResources.app_details_property_id)}: $it"
        }
        val recyclerView = binding.rvGalleryOverview
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter.recyclerAdapter
        recyclerView.setItemViewCacheSize(10)
        recyclerView.addItemDecoration(itemDecoration)

        // Reports the first visible item whenever scrolling comes to rest
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                try {
                    val first = layoutManager.findFirstVisibleItemPosition()
                    // NO_POSITION (for example an empty list) and an unchanged position are
                    // skipped; if the list settles at item 4 while the state holds 2,
                    // selectPage(4) runs, and settling at 4 again does nothing.
                    if (first != RecyclerView.NO_POSITION && first != viewModel.state.value.scrollPosition) {
                        viewModel.selectPage(first)
                    }
                } catch (exception: Exception) {
                    // The error is only logged, so a failure in this callback does not propagate
                    // out of the scroll handling.
                    exception.logException(AppErrorCategory.gallery)
                }
            }
        })
        bindTracking(binding, adapter)
        // Tied to the view lifecycle, so collection stops when the view is destroyed; on each
        // pause, a fling still in motion is halted.
        viewLifecycleOwner.lifecycleScope.launch {
            pageState
                .filter { !it }
                .collect {
                    if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                        recyclerView.stopScroll()
                    }
                }
        }
        // Runs last so the layout manager and adapter are already attached when the posted scroll
        // fires.
        restoreScrollPosition(binding, layoutManager)
    }

    private fun createLayoutManager(spanSizeLookup: MediaSpanSizeLookup): LinearLayoutManager {
        // GridLayoutManager extends LinearLayoutManager, so both branches support
        // findFirstVisibleItemPosition and scrollToPositionWithOffset.
        return if (DeviceType.isLargeScreen()) {
            val layoutManager =
                GridLayoutManager(requireContext(), spanSizeLookup.spanCount(), RecyclerView.VERTICAL, false)
            layoutManager.spanSizeLookup = spanSizeLookup
            layoutManager
        } else {
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }
    }

    /** Scrolls to the photo the gallery was opened at (or left at) once the list is laid out. */
    private fun restoreScrollPosition(binding: GalleryOverviewBinding, layoutManager: LinearLayoutManager) {
        val recyclerView = binding.rvGalleryOverview
        // Posting defers the scroll until the queued layout pass has run; position 0 is skipped
        // because the list already starts there.
        recyclerView.post {
            val scrollPos = viewModel.state.value.scrollPosition
            if (scrollPos > 0 && scrollPos != layoutManager.findFirstVisibleItemPosition()) {
                layoutManager.scrollToPositionWithOffset(scrollPos, resources.getDimensionPixelSize(DimenRes.xs))
            }
        }
    }

    private fun setupToolbar(toolbar: Toolbar) {
        toolbar.setNavigationIcon(app.resources.DrawableRes.ic_close_24dp)
        // The close icon goes through the back dispatcher, so any registered back callbacks run
        // just as they do for system back.
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
    }

    private fun bindTracking(binding: GalleryOverviewBinding, adapter: GalleryAdapter) {
        ImpressionTrackerFacade.track(
            tracker = tracker,
            trackingScreen = viewModel.screenInfo(),
            recycler = binding.rvGalleryOverview,
            itemAllocator = object : ItemProvider {
                // Each impression is built on request for its position, using the delay from local
                // config.
                override fun getItem(position: Int): Impression =
                    MediaItemImpression(adapter.mediaAt(position), position, localConfig.impressionDelay())
            },
            visibility = visibility,
        )
    }
}
