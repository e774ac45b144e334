package gallery

import app.sales.SalesArgumentViewData
import androidx.core.view.isVisible
import com.teldevo.ui.views.cards.SalesArgumentView

/** Shows up to two sales arguments on an offer card's photos; a view without one is hidden. */
object SalesArgumentsHelper {
    fun bindSalesArguments(salesArguments: List<Any>, first: SalesArgumentView, second: SalesArgumentView) {
        val arguments = salesArguments.filterIsInstance<SalesArgumentViewData>()
        listOf(first, second).forEachIndexed { index, view ->
            val argument = arguments.getOrNull(index)
            view.isVisible = argument != null
            argument?.let(view::bind)
        }
    }
}
