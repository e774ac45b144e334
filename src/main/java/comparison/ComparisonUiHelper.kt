package comparison

import android.content.Context
import android.widget.Toast
import com.teldevo.R
import javax.inject.Inject

/**
 * Short messages about the offers picked for comparison.
 */
class ComparisonUiHelper @Inject constructor() {

    /**
     * Tells how many offers are picked for comparison. Nothing is shown for 0 or less.
     */
    fun showComparisonCount(context: Context, count: Int) {
        if (count <= 0) return
        Toast.makeText(
            context,
            context.getString(R.string.app_offer_comparison_count, count),
            Toast.LENGTH_SHORT,
        ).show()
    }

    /**
     * Handles the comparison limit event: [limit] is the most offers that can be compared, and the
     * user is told so.
     */
    fun handleComparisonEvent(context: Context, limit: Int) {
        Toast.makeText(
            context,
            context.getString(R.string.app_offer_comparison_limit, limit),
            Toast.LENGTH_SHORT,
        ).show()
    }
}
