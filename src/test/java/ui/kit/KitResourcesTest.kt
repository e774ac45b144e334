/*
 * Checks that the integer resource ids kept in code objects resolve to the resources they are
 * named after, and that the input field layout inflates through its generated data binding. Both
 * run under a themed context so that theme lookups resolve.
 */
package ui.kit

import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import app.icons.IconResources
import app.ids.LayoutIds
import app.lifecycle.StyleIds
import app.res.ids.ContainerIds
import app.view.databinding.ViewInputFieldBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KitResourcesTest {
    /**
     * The theme wrapper lets drawables and inflation resolve theme attributes.
     */
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), StyleIds.Htg_Theme)

    @Test
    fun numericIdsInTheCodeNameTheirResources() {
        val res = context.resources
        // getResourceName returns package:type/name; substringAfter(':') drops the package part.
        assertEquals("drawable/ic_ac_hotel", res.getResourceName(IconResources.ic_ac_hotel).substringAfter(':'))
        assertEquals("style/Htg.BaseTheme", res.getResourceName(StyleIds.Htg_BaseTheme).substringAfter(':'))
        assertEquals("layout/view_input_field", res.getResourceName(LayoutIds.view_input_field).substringAfter(':'))
        assertEquals("id/fragmentContainer", res.getResourceName(ContainerIds.fragmentContainer).substringAfter(':'))
        // A positive intrinsic width shows the drawable actually loads.
        assertTrue(res.getDrawable(IconResources.ic_ac_hotel, context.theme).intrinsicWidth > 0)
    }

    @Test
    fun inputFieldLayoutInflatesThroughItsDataBinding() {
        // Inflated with no parent and not attached.
        val binding = DataBindingUtil.inflate<ViewInputFieldBinding>(
            LayoutInflater.from(context), LayoutIds.view_input_field, null, false
        )
        binding.tietInput.setText("hello")
        // wrapperInput's editText is the same field as tietInput, so text set on one is read back
        // from the other.
        assertEquals("hello", binding.wrapperInput.editText?.text.toString())
    }
}
