/*
 * Shows a policy page whose title, content and tracking screen arrive as string intent extras
 * written by createIntent. prepare returns false and logs an error when any of the three extras is
 * absent. createViewModel reads them with non-null assertions and turns the tracking screen name
 * back into a TrackingScreen for the PolicyViewModel. Binding sets up window insets or a fixed
 * toolbar, then the toolbar icon and title spacing.
 */
package com.teldevo.ui.screens.policies

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import app.base.BaseActivity
import app.base.FragmentViewModel
import app.ui.databinding.ToolbarScreenBinding
import com.google.android.material.appbar.AppBarLayout
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import device.DeviceType
import app.resources.DrawableRes
import insets.InsetsObserver as WindowInsetsHelper
import app.lifecycle.LayoutIds
import app.errors.logging.logException
import views.ViewPaddings
import app.policy.PolicyViewModel

class PolicyActivity : BaseActivity() {

    override fun createViewModel(bundle: Bundle?): PolicyViewModel {
        val extras = intent

        val title = extras.getStringExtra("extra_title")!!

        val content = extras.getStringExtra("extra_content")!!

        val trackingScreenExtra = extras.getStringExtra("extra_tracking_screen")!!
        // valueOf throws IllegalArgumentException for a name that matches no constant;
        // createIntent stores trackingScreen.name, so its output converts back.
        val screen = TrackingScreen.valueOf(trackingScreenExtra)

        return PolicyViewModel(tracker, title, content, screen)
    }

    override fun onBindViewModel(viewDataBinding: ViewDataBinding, fragmentViewModel: FragmentViewModel) {
        setupView(viewDataBinding as ToolbarScreenBinding, fragmentViewModel as PolicyViewModel)
    }

    override fun prepare(bundle: Bundle?): Boolean {
        if (!intent.hasExtra("extra_content") || !intent.hasExtra("extra_title") || !intent.hasExtra("extra_tracking_screen")) {
            // The exception is only built for logging and is never thrown.
            val exception = NullPointerException("The required extras are invalid or missing. The screen could not be opened.")
            logException(exception, AppErrorCategory.policyState())

            return false
        }

        return true
    }

    override fun getLayoutResId() = LayoutIds.policy_activity

    protected fun setupView(binding: ToolbarScreenBinding, viewModel: PolicyViewModel) {
        // On phones the insets observer pads the toolbar by the top inset and the coordinator by
        // the bottom inset; on tablets, scroll flags of 0 keep the toolbar from scrolling with the
        // content.
        if (!DeviceType.isTablet()) {
            WindowInsetsHelper(binding.root) { top, bottom ->
                applyInsets(binding, top, bottom)
            }
        } else if (binding.toolbar.layoutParams is AppBarLayout.LayoutParams) {
            val params = binding.toolbar.layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = 0
        }

        setupToolbar(
            binding.toolbar,
            true,
            true,
            false,
            if (DeviceType.isTablet()) DrawableRes.ic_close_24dp else DrawableRes.ic_arrow_left_light_24dp
        )
        // With zero extra spacing and a 1.2 multiplier, each title line is 1.2 times its default
        // height.
        binding.titleText.setLineSpacing(0f, 1.2f)
    }

    private fun applyInsets(binding: ToolbarScreenBinding, top: Int, bottom: Int) {
        ViewPaddings.setTopPadding(binding.toolbar, top)
        ViewPaddings.setBottomPadding(binding.coordinator, bottom)
    }

    companion object {

        fun createIntent(context: Context, title: String, content: String, trackingScreen: TrackingScreen): Intent {
            val intent = Intent(context, PolicyActivity::class.java)
            intent.putExtra("extra_title", title)
            intent.putExtra("extra_content", content)
            intent.putExtra("extra_tracking_screen", trackingScreen.name)
            return intent
        }
    }
}
