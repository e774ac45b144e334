/*
 * A navigation route that starts the costs activity from the calling activity, passing along the
 * cost item source and whether prices are shown.
 */
package app.costs

import androidx.fragment.app.FragmentActivity
import com.teldevo.ui.screens.costs.CostsActivity
import app.navigation3.BaseRoute
import pricing.CostItemSource

internal class OpenCostsAction(
    private val source: CostItemSource,
    private val showPrice: Boolean,
) : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        activity.startActivity(CostsActivity.createIntent(activity, source, showPrice))
    }
}
