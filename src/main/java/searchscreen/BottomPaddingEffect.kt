/*
 * Watches the root view's insets and applies them in two places: the top value, converted with
 * pxToDp, goes into a Compose state that the search bar uses as its top padding, and the bottom
 * value is added to the list's base bottom padding. Nothing happens until start is called.
 */
package searchscreen

import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import databinding.SearchFragmentBinding
import insets.InsetsObserver
import ui.R
import units.pxToDp

internal class BottomPaddingEffect(
    private val binding: SearchFragmentBinding,
    private val density: Density,
    private val resources: Resources,
    private val binding2: SearchFragmentBinding,
    private val state: MutableState<Dp>,
) {
    fun start() {
        InsetsObserver(binding.root) { top, bottom ->
            applyPadding(density, resources, binding2, state, top, bottom)
        }
    }

    private fun applyPadding(
        density: Density,
        resources: Resources,
        binding: SearchFragmentBinding,
        state: MutableState<Dp>,
        top: Int,
        bottom: Int,
    ) {
        state.value = pxToDp(top, density)

        // The list padding is always the dimension plus the inset, never added onto the current
        // padding, so repeated callbacks don't pile up: a 24 px dimension and a 48 px inset give
        // 72 px every time.
        val paddingBottom = resources.getDimensionPixelSize(R.dimen.padding_all_rv_offers_bottom)
        val list = binding.rvSearchList
        list.setPadding(
            list.paddingLeft,
            list.paddingTop,
            list.paddingRight,
            paddingBottom + bottom,
        )
    }
}
