/*
 * Sets up the collapsing header of the front door screen. `bind` loads a fixed image into the
 * inspiration image with Glide and sizes that image and its gradient from the screen height. It
 * then registers an app-bar offset listener that fades the logo and scales and toggles the
 * gradients as the bar collapses. When the `LogoShadow` feature is enabled, `bind` also shows the
 * logo gradient and pins the logo to the top start. `bind` calls `requireActivity`, so the
 * fragment must be attached; `setTopMargin` pushes the toolbar down separately.
 */
package frontdoor

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.resources.DimenRes
import app.resources.DrawableRes
import app.resources.IntKeys
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.google.android.material.appbar.AppBarLayout
import remoteconfig.RemoteConfig
import remoteconfig.isEnabled
import util.DimensionUtils
import app.config.keys.AppFeature
import com.teldevo.ui.screens.frontdoor.FrontDoorFragment
import images.ImageOptions
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import sizing.ModuleSizeCalculator

class FrontDoorHeaderController(
    private val fragment: FrontDoorFragment,
    private val viewsManager: FrontDoorViews,
    private val remoteConfig: RemoteConfig
) : FrontDoorHeader {
    override fun bind() {
        val viewsManager = this.viewsManager

        Glide.with(fragment)
            .load(DrawableRes.img_fd_1623851193)
            .priority(Priority.IMMEDIATE)
            .centerCrop()
            .transition(
                ImageOptions.crossFade(
                    fragment.resources.getInteger(IntKeys.anim_duration_blink)
                )
            )
            .into(viewsManager.inspirationImage)
            .clearOnDetach()

        // The header takes 35% of the screen height, capped by the dimension. Example: a 2000 px
        // screen gives 700, and a 600 px dimension caps it to 600.
        val initialImageHeight = screenHeightFraction(.35)
            .coerceAtMost(fragment.resources.getDimensionPixelSize(DimenRes.height_min_fd_inspiration_image))
        viewsManager.inspirationImage.layoutParams.height = initialImageHeight
        // The gradient is a quarter of the image height, for example 600 × .25 = 150 before
        // `ModuleSizeCalculator.calculateSize`.
        viewsManager.inspirationImageGradient.layoutParams.height =
            ModuleSizeCalculator.calculateSize(initialImageHeight * .25)

        // The listener fires on every offset change and forwards to the static handler with this
        // controller's views.
        viewsManager.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            onAppBarOffsetChanged(
                this,
                viewsManager,
                appBarLayout,
                verticalOffset
            )
        })

        // The logo gradient matches the image height, so it spans the whole header.
        if (remoteConfig.isEnabled(AppFeature.LogoShadow)) {
            viewsManager.logoGradient.visibility = View.VISIBLE

            viewsManager.logoGradient.layoutParams.height = initialImageHeight
            val logoContainerParams =
                viewsManager.inspirationImageLogo.layoutParams as LinearLayout.LayoutParams
            logoContainerParams.gravity = Gravity.START or Gravity.TOP
            viewsManager.inspirationImageLogo.layoutParams = logoContainerParams
        }
    }

    override fun setTopMargin(topMargin: Int) {
        // The top margin becomes `xs` + 2 × `topMargin`; for example 8 + 2 × 24 = 56 px. Toolbars
        // whose layout params are not `FrameLayout.LayoutParams` are left unchanged.
        val standardMargin = fragment.resources.getDimensionPixelSize(DimenRes.xs)

        if (viewsManager.toolbar.layoutParams is FrameLayout.LayoutParams) {
            (viewsManager.toolbar.layoutParams as FrameLayout.LayoutParams).setMargins(
                0,
                standardMargin + 2 * topMargin,
                0,
                0
            )
        }
    }

    private fun screenHeightFraction(fractionOfScreen: Double): Int {
        val screenHeight = DimensionUtils.screenHeight(fragment.requireActivity().windowManager)
        return ModuleSizeCalculator.calculateSize(screenHeight * fractionOfScreen)
    }

    companion object {
        // Maps the scroll progress onto tanh(2 * sinh(x)), clamped to [0, 1]
        private fun computeFadeProgress(enterProgress: Float): Float {
            // Sample values: input 0 gives 0; input 0.5 gives sinh 0.521 → 1.042 → tanh ≈ 0.78;
            // input 1 gives sinh 1.175 → 2.35 → tanh ≈ 0.98. The logo is mostly faded by half
            // collapse.
            val factor = 2.0
            val sineH = Math.sinh(enterProgress.toDouble())
            val sineTimesFactor = factor * sineH
            val tanh = Math.tanh(sineTimesFactor).toFloat()
            return max(0f, min(1f, tanh))
        }

        private fun onAppBarOffsetChanged(
            controller: FrontDoorHeaderController,
            mViewsManager: FrontDoorViews,
            appBarLayout: AppBarLayout,
            verticalOffset: Int
        ) {
            // Progress is 0 when expanded and 1 when collapsed. Example: offset -300 over a range
            // of 600 gives 0.5. A zero range counts as fully collapsed, which also avoids dividing
            // by zero.
            val verticalOffsetProgress =
                if (appBarLayout.totalScrollRange == 0) 1f
                else abs(verticalOffset.toFloat())
                    .div(appBarLayout.totalScrollRange.toFloat())
            val computedProgress =
                computeFadeProgress(verticalOffsetProgress)
            // Pivoting on the bottom edge makes `scaleY` grow the gradient upward from the bottom
            // of the image.
            mViewsManager.inspirationImageGradient.pivotY =
                mViewsManager.inspirationImageGradient.height.toFloat()
            mViewsManager.inspirationImageGradient.scaleY =
                verticalOffsetProgress
            mViewsManager.inspirationImageLogo.alpha = 1f - computedProgress

            // Order matters: with a zero scroll range the offset is 0 too, and the collapsed
            // branch wins because it is checked first.
            when {
                abs(verticalOffset) == appBarLayout.totalScrollRange -> {
                    // Collapsed
                    mViewsManager.inspirationImageGradient.visibility =
                        View.VISIBLE
                    mViewsManager.contentGradient.visibility =
                        View.VISIBLE
                }
                // Fully expanded hides both gradients but keeps their space (`INVISIBLE`).
                verticalOffset == 0 -> {
                    // Expanded
                    mViewsManager.inspirationImageGradient.visibility =
                        View.INVISIBLE
                    mViewsManager.contentGradient.visibility =
                        View.INVISIBLE
                }
                else -> {
                    // Somewhere in between
                    mViewsManager.inspirationImageGradient.visibility =
                        View.VISIBLE
                    mViewsManager.contentGradient.visibility =
                        View.INVISIBLE
                }
            }
        }
    }
}
