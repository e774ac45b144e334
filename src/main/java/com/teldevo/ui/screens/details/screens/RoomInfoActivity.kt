/*
 * Shows a list of rooms passed in through the launching intent. createIntent packs the rooms into
 * an ArrayList extra under ARG_ROOMS, and prepare reports whether that extra is present.
 * createViewModel reads the list back into a RoomInfoViewModel, and onBindViewModel hands the
 * typed binding and view model to setupContent. setupContent checks DeviceType.isTablet() to
 * choose both the inset handling and the toolbar's navigation icon, then sets up a two-column grid
 * list.
 */
package com.teldevo.ui.screens.details.screens

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.base.FragmentViewModel
import com.google.android.material.appbar.AppBarLayout
import databinding.ActivityRoomInfoBinding
import decorations.GridSpacingDecoration
import device.DeviceType
import insets.InsetsObserver as WindowInsetsHelper
import app.lifecycle.LayoutIds
import app.resources.DrawableRes
import rooms.RoomAdapter
import util.DimensionUtils
import views.ViewPaddings

class RoomInfoActivity : BaseActivity() {

    override fun prepare(savedInstanceState: Bundle?): Boolean {
        // Returns false only when the rooms extra is missing; an extra holding an empty list still
        // counts as present.
        return intent.hasExtra(ARG_ROOMS)
    }

    override fun createViewModel(savedInstanceState: Bundle?): RoomInfoViewModel {
        // A missing extras bundle and a missing list both fall back to an empty list, so the view
        // model never receives null.
        val rooms = intent.extras
            ?.getParcelableArrayList<Parcelable>(ARG_ROOMS)
            ?.toList()
            ?: emptyList()
        return RoomInfoViewModel(tracker, rooms)
    }

    override fun onBindViewModel(binding: ViewDataBinding, viewModel: FragmentViewModel) {
        // Both casts assume the base class passes this layout's binding and the view model from
        // createViewModel; any other type throws ClassCastException.
        setupContent(binding as ActivityRoomInfoBinding, viewModel as RoomInfoViewModel)
    }

    override fun getLayoutResId() = LayoutIds.room_info_activity

    // region Setup
    protected fun setupContent(binding: ActivityRoomInfoBinding, viewModel: RoomInfoViewModel) {
        if (!DeviceType.isTablet()) {
            // On phones the toolbar is pushed below the top inset and the list gets bottom padding
            // for the bottom inset.
            WindowInsetsHelper(binding.root) { top, bottom ->
                ViewPaddings.setTopPadding(binding.toolbar, top)
                ViewPaddings.setBottomPadding(binding.recyclerView, bottom)
            }
        } else {
            // On tablets the toolbar must not scroll away
            (binding.toolbar.layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags = 0
        }

        setupToolbar(
            binding.toolbar,
            true,
            true,
            true,
            if (DeviceType.isTablet()) {
                DrawableRes.ic_close_24dp
            } else {
                DrawableRes.ic_arrow_left_light_24dp
            }
        )

        val adapter = RoomAdapter()

        // The span count of 2 is repeated in the GridSpacingDecoration below, so change both
        // together.
        binding.recyclerView.layoutManager = GridLayoutManager(binding.root.context, 2, RecyclerView.VERTICAL, false)
        binding.recyclerView.addItemDecoration(
            GridSpacingDecoration(
                2,
                DimensionUtils.dpToPx(binding.root.context, 16),
                false
            )
        )
        // With no item animator, item changes appear without RecyclerView's default animations.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = adapter
    }
    // endregion

    companion object {
        private const val ARG_ROOMS = "extra_rooms"

        fun createIntent(context: Context, rooms: List<Parcelable>): Intent {
            val intent = Intent(context, RoomInfoActivity::class.java)
            // The extra API takes an ArrayList, so the list is copied into a new one, and later
            // changes to the caller's list do not reach the intent.
            intent.putParcelableArrayListExtra(ARG_ROOMS, ArrayList(rooms))
            return intent
        }
    }
}
