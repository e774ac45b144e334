/*
 * Shows an offer's videos and images in a horizontal pager with a page counter, and switches
 * between a normal portrait layout and a full-screen zoom layout. Page swipes go to the view
 * model, which updates positionFlow, and showPosition renders that state back into the counter and
 * the pager. A landscape configuration hides the system bars and action bar and sets the view
 * model's zoomEnabled to true. Each later change of zoomEnabled enables the orientation listener.
 * That listener then hands rotation back to the user and disables itself. Back and up both reset
 * an active zoom before leaving.
 */
package com.teldevo.ui.screens.gallery.main

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.hardware.SensorManager
import android.os.Bundle
import android.view.MenuItem
import android.view.OrientationEventListener
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import base.BaseActivity
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.offers.Offer
import databinding.ActivityGalleryBinding
import app.errors.logging.logException
import kotlinx.coroutines.launch
import app.lifecycle.LayoutIds
import app.resources.ColorRes
import app.resources.DrawableRes
import app.resources.StringResources
import rx.ObservableFieldExt
import app.rx.ActivityEvent
import zoom.GalleryPagerAdapter
import zoom.ImageZoomController

class GalleryActivity : BaseActivity<ActivityGalleryBinding, GalleryViewModel>() {

    private lateinit var imageZoomController: ImageZoomController
    private lateinit var orientationListener: OrientationListener

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            viewModel.onImageSwiped(position)
        }
    }

    // Hands the orientation back to the user once the device is held in landscape while zoomed,
    // or in portrait while not zoomed.
    private inner class OrientationListener(context: Context) : OrientationEventListener(context, SensorManager.SENSOR_DELAY_UI) {
        /**
         * orientation is in degrees from 0 to 359, or ORIENTATION_UNKNOWN (-1), which satisfies
         * neither condition below.
         */
        override fun onOrientationChanged(orientation: Int) {
            // The listener acts only while requestedOrientation holds a value other than USER.
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER) {
                return;
            }
            val zoomEnabled: Boolean = viewModel.zoomEnabled.get()
            // While zoomed, this matches 65..115 or 245..295 degrees. While not zoomed, it matches
            // 335..360 or 0..25 degrees. For example, 90 while zoomed passes the first clause, and
            // 10 while not zoomed passes the second.
            if (zoomEnabled && !((orientation < 65 || orientation >= 116) && (orientation < 245 || orientation >= 296)) ||
                !zoomEnabled && ((orientation >= 335 && orientation < 361) || orientation >= 0 && orientation < 26)
            ) {
                this@GalleryActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
                // Disabling makes the handover happen once per enable; the zoomEnabled
                // subscription in onBindViewModel enables the listener again.
                this.disable()
            }
        }
    }

    override fun getLayoutResId(): Int = LayoutIds.gallery_activity

    override fun createViewModel(savedInstanceState: Bundle?): GalleryViewModel {
        // Without the offer there is nothing to show: the screen closes.
        val offer = intent.getParcelableExtra<Offer>(OFFER_ARG) ?: run {
            // prepare logs the missing offer here. The placeholder offer only lets construction
            // finish while finish() closes the screen. The start position defaults to 0 when
            // absent.
            prepare(savedInstanceState)
            finish()
            Offer(id = "")
        }
        return GalleryViewModel(tracker, intent.getIntExtra(GALLERY_POSITION_ARG, 0), offer, intent.getStringExtra(NICE_ID_ARG))
    }

    private fun applyScreenOrientation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
    }

    override fun onBindViewModel(binding: ActivityGalleryBinding, viewModel: GalleryViewModel) {
        applyScreenOrientation()
        // The zoom controller must exist before the adapter factory, which takes it. The listener
        // is only created here and stays off until zoomEnabled changes.
        imageZoomController = ImageZoomController(viewModel, binding.vpGallery)
        orientationListener = OrientationListener(applicationContext)

        val adapterFactory = GalleryPagerAdapter(viewModel, imageZoomController)

        setupToolbar(binding.toolbar, showUpButton = true, homeButtonEnabled = true, showTitle = true, navigationIcon = DrawableRes.ic_close_24dp)

        viewModel.niceId?.let { binding.toolbar.title = "${getString(StringResources.app_details_property_id)}: $it" }

        binding.vpGallery.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // ViewPager2 keeps up to five pages on each side of the current one alive.
        binding.vpGallery.offscreenPageLimit = 5
        binding.vpGallery.adapter = adapterFactory.createAdapter()
        // Swipes reach the view model through onImageSwiped, and the new state comes back through
        // positionFlow to showPosition.
        binding.vpGallery.registerOnPageChangeCallback(pageChangeListener)

        lifecycleScope.launch {
            // StateFlow replays its current value, so the first collection sets the counter and
            // jumps to the starting page.
            viewModel.positionFlow.collect { showPosition(it.currentGalleryPosition) }
        }

        ObservableFieldExt.toObservable(viewModel.zoomEnabled)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .distinctUntilChanged()
            .skip(1)
            .subscribe({
                orientationListener.enable()
            }, {
                it.logException(AppErrorCategory.gallery)
            })

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape goes edge to edge with the system bars hidden, and a swipe shows them only
        // briefly. Portrait restores the bars and action bar. Either way zoomEnabled is updated,
        // which feeds the subscription above.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val windowInsetsController = WindowCompat.getInsetsController(window, binding.root)
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
            windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            supportActionBar?.hide()
            viewModel.setZoomActive(true)
        } else {
            WindowCompat.setDecorFitsSystemWindows(window, true)
            val windowInsetsController = WindowCompat.getInsetsController(window, binding.root)
            windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
            supportActionBar?.show()
            viewModel.setZoomActive(false)
        }
    }

    override fun onDestroy() {
        orientationListener.disable()
        // A failing unregister is logged and does not stop super.onDestroy from running.
        try {
            binding.vpGallery.unregisterOnPageChangeCallback(pageChangeListener)
        } catch (e: Exception) {
            e.logException(AppErrorCategory.gallery)
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        // When zoomed, a back press only resets the zoom; a second press leaves.
        if (imageZoomController.isZoomed()) {
            imageZoomController.resetZoom {}
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Action bar's back (up) button.
        if (item.itemId == android.R.id.home) {
            // goBack is passed as the callback, so leaving happens only after the zoom reset
            // completes.
            imageZoomController.resetZoom { goBack() }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showPosition(position: Int) {

        val adapter = binding.vpGallery.adapter

        // The counter is 1-based: position 2 with 10 items shows "3/10", and with no adapter it
        // shows "3/0".
        val s = "%d/%d".format(position + 1, adapter?.itemCount ?: 0)
        binding.tvCounter.text = s

        // Setting the item only when it differs keeps a swipe from re-setting the page it just
        // came from. Jumps are made without animation.
        if (position != binding.vpGallery.currentItem) {
            binding.vpGallery.setCurrentItem(position, false)
        }
    }

    override fun prepare(savedInstanceState: Bundle?): Boolean {
        // Returns false and logs an error when the offer extra is missing; createViewModel calls
        // this on the same condition.
        return if (intent.getParcelableExtra<Offer>(OFFER_ARG) == null) {
            NullPointerException("The offer's data is missing. Can not initialize the image gallery.").logException(AppErrorCategory.gallery)
            false
        } else {
            true
        }
    }

    companion object {
        private const val OFFER_ARG = "offer"
        private const val NICE_ID_ARG = "nice_id"
        private const val GALLERY_POSITION_ARG = "gallery_position"

        /**
         * These extras are read back by createViewModel under the same keys.
         */
        fun createIntent(context: Context, offer: Offer, niceId: String?, position: Int): Intent {
            val intent = Intent(context, GalleryActivity::class.java)
            intent.putExtra(OFFER_ARG, offer)
            intent.putExtra(NICE_ID_ARG, niceId)
            intent.putExtra(GALLERY_POSITION_ARG, position)
            return intent
        }
    }
}
