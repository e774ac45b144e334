/*
 * Hosts the wish list editing screen. It builds the view model from the launching intent's extras
 * and, once the base class binds it, wires the toolbar, the list's adapter, dividers and a touch
 * listener. Touches on empty list space are passed to the adapter.
 */
package com.teldevo.ui.screens.wishlist

import navigation.ActivityArgs
import base.BaseActivity
import app.lifecycle.LayoutIds
import app.resources.DrawableRes
import app.ui.databinding.WishListEditBinding
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import com.teldevo.data.user.WishList
import decoration.DividerDecoration

class WishListEditActivity : BaseActivity<WishListEditBinding, WishListEditViewModel>() {

    /**
     * This must be assigned before createViewModel reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var wishList: WishList

    override fun createViewModel(savedInstanceState: Bundle?): WishListEditViewModel {
        // Fails fast when there are no extras or the parser yields null.
        val arguments = intent.extras?.let { ActivityArgs.parser.parse(it) } ?: throw IllegalStateException("Missing required arguments")
        return WishListEditViewModel(this, tracker, wishList, arguments)
    }

    protected fun setupBinding(binding: WishListEditBinding, viewModel: WishListEditViewModel) {
        setupToolbar(binding.toolbar, true, true, true, DrawableRes.ic_close_24dp)

        binding.recyclerView.adapter = viewModel.adapter
        binding.recyclerView.addItemDecoration(DividerDecoration.create(DrawableRes.divider_dark, false, true))
        binding.recyclerView.setOnTouchListener { v, event -> handleOutsideTouch(binding, viewModel, v, event) }
    }

    override fun onBindViewModel(binding: WishListEditBinding, viewModel: WishListEditViewModel) {
        setupBinding(binding, viewModel)
    }

    override fun getLayoutResId(): Int = LayoutIds.wishlist_edit_activity

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow, drawn as a close icon, acts like back.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    // Notifies the adapter when a touch starts outside of any list item.
    private fun handleOutsideTouch(binding: WishListEditBinding, viewModel: WishListEditViewModel, v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (binding.recyclerView.findChildViewUnder(event.x, event.y) == null) {
                viewModel.adapter.onOutsideTouch()
            }
        }
        // Returning false leaves the event unconsumed, so scrolling and item touches still work.
        return false
    }
}
