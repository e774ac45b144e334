/*
 * Renders a legal notice row whose text carries an underlined phrase. Tapping it tells the
 * SearchViewModel the ranking info was opened, then shows a LegalInfoDialog for the item's
 * LegalInfo. Confirming that dialog asks the view model to open the item's pageLink. The text is
 * built once when the view holder is created, and only the click target changes per bind.
 */
package ui.search.cards

import adapter.AdapterDelegate
import android.content.DialogInterface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.StringResources
import app.ui.databinding.LegalBinding
import com.teldevo.shared.common.search.LegalInfo
import com.teldevo.ui.screens.search.SearchViewModel
import dialog.LegalInfoDialog
import items.LegalInfoItem

class LegalInfoAdapter(
    private val viewModel: SearchViewModel
) : AdapterDelegate<LegalInfoItem, LegalInfoAdapter.LegalInfoViewHolder>() {

    override fun onBindViewHolder(viewHolder: LegalInfoViewHolder, item: LegalInfoItem) {
        viewHolder.bind(item.legalInfo)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LegalInfoViewHolder {
        val binding = LegalBinding.inflate(inflater, parent, false)
        return LegalInfoViewHolder(binding, viewModel)
    }

    override fun getItemId(item: LegalInfoItem): Long {
        return item.id
    }

    class LegalInfoViewHolder(
        private val binding: LegalBinding,
        private val viewModel: SearchViewModel
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Built in init because it reads only string resources and not the item, so the text
            // stays valid when the holder is recycled.
            binding.txtDescription.text = buildDisclaimer()
        }

        fun bind(legalInfo: LegalInfo) {
            binding.txtDescription.setOnClickListener { view ->
                onLegalInfoClick(legalInfo, view)
            }

            binding.executePendingBindings()
        }

        private fun buildDisclaimer(): SpannableString {
            val unformattedText = itemView.context.getString(StringResources.app_serp_legal_ranking_disclaimer_message)

            val linkText = itemView.context.getString(StringResources.app_serp_legal_ranking_disclaimer_replacement)
            val formattedText = unformattedText.replace("[LINK]", linkText)

            // Indexing the raw text is enough because only text after the placeholder shifts. For
            // example, "See [LINK] here" with "ranking" gives start 4 and end 11, which underlines
            // exactly "ranking". The message must contain [LINK]; otherwise start is -1 and
            // setSpan fails on the negative start.
            val start = unformattedText.indexOf("[LINK]")
            val end = start + linkText.length

            val span = SpannableString(formattedText)
            span.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            return span
        }

        private fun onLegalInfoClick(legalInfo: LegalInfo, view: View) {
            viewModel.openLegalRanking()
            LegalInfoDialog(view.context, legalInfo, DialogInterface.OnClickListener { dialog, which ->
                onDialogConfirm(legalInfo, dialog, which)
            }).show()
        }

        private fun onDialogConfirm(legalInfo: LegalInfo, dialog: DialogInterface, which: Int) {
            viewModel.openLegalLink(legalInfo.pageLink)
        }
    }
}
