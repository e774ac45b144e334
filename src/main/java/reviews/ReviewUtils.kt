package reviews

import java.util.Locale

/** Formats review scores for display. */
class ReviewUtils {
    /** A score with one decimal, e.g. 4.5 for 4.46. */
    fun formatRating(value: Float): String = String.format(Locale.getDefault(), "%.1f", value)
}
