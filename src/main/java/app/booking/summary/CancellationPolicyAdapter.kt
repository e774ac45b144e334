/*
 * Renders a cost item as a cancellation-policy row in a delegate-based RecyclerView list. The
 * adapter inflates the row and passes its callback to each view holder. Each holder builds one
 * styled text from the item's text and HTML description. When the description is non-blank, a
 * show-more button appears that sends a screen title and the raw description to that callback.
 */
package app.booking.summary

import adapter.AdapterDelegate
import android.content.Context
import android.text.Spanned
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.core.text.buildSpannedString
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.costs.CostItem
import app.resources.StringResources.app_booking_cancellation_policy_screen_title
import app.resources.StringResources.app_details_cancellation_free_until
import app.ui.databinding.ItemCancellationPolicyBinding
import com.braze.support.ifNonEmpty
import extensions.ifAvailable
import extensions.onAvoidDoubleClick

class CancellationPolicyAdapter(private val cancellationMoreClickCallback: (title: String, description: String) -> Unit) :
    AdapterDelegate<CostItem, CancellationPolicyAdapter.CancellationPolicyViewHolder>() {

    override fun onBindViewHolder(holder: CancellationPolicyViewHolder, item: CostItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CancellationPolicyViewHolder {
        val binding = ItemCancellationPolicyBinding.inflate(inflater, parent, false)
        return CancellationPolicyViewHolder(binding, cancellationMoreClickCallback)
    }

    class CancellationPolicyViewHolder(
        private val binding: ItemCancellationPolicyBinding,
        private val cancellationMoreClickCallback: (title: String, description: String) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: CostItem): Unit = with(binding) {
            descriptionText.text = buildDescription(root.context, item)
            cciShowMoreButton.isVisible = item.description.isNullOrBlank().not()
            // The click handler is set on every bind, even when the button is hidden, so it always
            // sends the current item's description, with a null description passed as an empty
            // string.
            cciShowMoreButton.onAvoidDoubleClick {
                cancellationMoreClickCallback(root.context.getString(app_booking_cancellation_policy_screen_title), item.description ?: "")
            }
        }

        /**
         * Builds the text in two parts: the resource string with every [DATE] token replaced by
         * item.text, then the description parsed as legacy-mode HTML. The blank-line separator is
         * added only when item.text is not blank, so a description on its own starts at the top.
         */
        private fun buildDescription(context: Context, item: CostItem): Spanned =
            buildSpannedString {
                item.text.ifNonEmpty {
                    append(SpannedString.valueOf(context.resources.getString(app_details_cancellation_free_until).replace("[DATE]", it)))
                }
                item.description.ifAvailable {
                    if (item.text.isNotBlank()) append("\n\n")
                    append(HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY))
                }
            }

    }
}
