package dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.resources.StringResources
import com.teldevo.shared.common.search.LegalInfo

/**
 * The sheet on how the results are ranked: the notice the search sent ([legalInfo]) and, when it
 * names a page, a button that calls [onConfirm] to open it.
 */
class LegalInfoDialog(
    private val context: Context,
    private val legalInfo: LegalInfo,
    private val onConfirm: DialogInterface.OnClickListener,
) {
    fun show(): AlertDialog {
        val builder = AlertDialog.Builder(context)
            .setTitle(StringResources.app_serp_legal_ranking_title)
            .setMessage(legalInfo.description)
        if (!legalInfo.pageLink.isNullOrEmpty()) {
            builder.setPositiveButton(StringResources.app_serp_legal_ranking_more, onConfirm)
        }
        return builder.show()
    }
}
