package market

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.resources.StringResources
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Builds the dialog asked when a link belongs to another market than the app's: switch to
 * [marketName], or stay on [currentHost].
 */
class DifferentMarketDialogFactory {

    fun createDialog(
        context: Context,
        marketName: String,
        currentHost: String,
        onSwitch: () -> Unit,
        onContinue: () -> Unit,
    ): AlertDialog = MaterialAlertDialogBuilder(context)
        .setTitle(StringResources.different_market_title)
        .setMessage(context.getString(StringResources.different_market_message, marketName, currentHost))
        .setPositiveButton(context.getString(StringResources.different_market_switch, marketName)) { _, _ -> onSwitch() }
        .setNegativeButton(StringResources.different_market_continue) { _, _ -> onContinue() }
        .setOnCancelListener { onContinue() }
        .create()
}
