/*
 * Sets up the info and details views shared by InfoItem rows. Each view is shown or hidden
 * depending on whether the item carries a description or a details URL.
 */
package app.results.binding

import app.results.model.InfoItem
import routes.OpenCustomTabRouteFactory as OpenCustomTabRouteFactory2
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import contextutils.ContextUtils
import viewutils.setOnClickListenerWithDebounce
import dialogs.DialogFactory

class InfoBinderHelper(
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory2
) {
    fun bindInfo(context: Context, infoIcon: View, label: View, item: InfoItem) {
        val description = item.description
        // Both branches reset the views, because recycled rows may still hold listeners and
        // visibility from an earlier item. A null or blank description hides the icon and makes
        // the label inert.
        if (description.isNullOrBlank()) {
            infoIcon.visibility = View.GONE
            label.setOnClickListener(null)
            label.isClickable = false
        } else {
            infoIcon.visibility = View.VISIBLE
            infoIcon.setOnClickListenerWithDebounce {
                DialogFactory.InfoDialogsCompanion.create(context, description).show()
            }
            label.setOnClickListenerWithDebounce {
                DialogFactory.InfoDialogsCompanion.create(context, description).show()
            }
        }
    }

    fun bindDetailsLink(context: Context, detailsLink: View, item: InfoItem) {
        val url = item.detailsUrl
        if (url.isNullOrBlank()) {
            detailsLink.visibility = View.GONE
        } else {

            detailsLink.visibility = View.VISIBLE

            detailsLink.setOnClickListenerWithDebounce {
                // Navigation needs a FragmentActivity found from the row's context; if none is
                // found, the click does nothing.
                val activity = ContextUtils.findActivity(context)
                if (activity is FragmentActivity) {
                    openCustomTabRouteFactory.create(OpenCustomTabRouteFactory2.OpenCustomTabRequest(url))
                        .navigate(activity)
                }
            }

        }
    }

}
