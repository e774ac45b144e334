/*
 * Opens the help info screen by starting DetailsHelpInfoActivity with an intent that createIntent
 * builds around the chosen HelpItemModel.
 */
package com.teldevo.ui.screens.detailshelp.info

import androidx.fragment.app.FragmentActivity
import com.teldevo.ui.screens.detailshelp.DetailsHelpViewModel
import app.navigation3.BaseRoute

class DetailsHelpInfoRoute(private val params: DetailsHelpViewModel.HelpItemModel) : BaseRoute() {
    override fun navigate(activity: FragmentActivity) {
        activity.startActivity(DetailsHelpInfoActivity.createIntent(activity, params))
    }
}
