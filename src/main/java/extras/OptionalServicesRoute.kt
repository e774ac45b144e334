package extras

import androidx.fragment.app.FragmentManager
import app.belberio.BelbeRioFragment
import app.navigation3.FragmentTransactionRoute
import app.results.model.InfoItem
import com.teldevo.shared.common.search.SearchParams

/** The extras that can be booked with an offer, those of the search [searchParams] chosen. */
class OptionalServicesRoute(
    private val searchParams: SearchParams,
    private val services: List<InfoItem>,
) : FragmentTransactionRoute() {

    override fun executeTransaction(fragmentManager: FragmentManager, containerId: Int) {
        fragmentManager.beginTransaction()
            .add(containerId, BelbeRioFragment.newInstance(searchParams, services))
            .addToBackStack(null)
            .commit()
    }
}
