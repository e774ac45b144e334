/*
 * Binds the provider row: the item's text is put into a localized sentence, and a tap asks the
 * screen's view model to open support.
 */
package binders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.LayoutIds
import app.resources.StringResources
import com.drakeet.multitype.ItemViewBinder
import com.teldevo.ui.screens.customersupport.CustomerSupportViewModel
import support.navigation.MenuItem2

/** The provider's row: tapping it opens the market's own customer support. */
class ProviderItemBinder(private val screen: CustomerSupportViewModel) : ItemViewBinder<MenuItem2, ProviderItemBinder.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * Reuses the contact row layout, so its root must be a TextView or the cast throws.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        Holder(inflater.inflate(LayoutIds.customer_support_contact_item, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, item: MenuItem2) {
        /**
         * Every [PARTNER] in the string is replaced; a translation without the placeholder shows
         * no name.
         */
        holder.text.text = holder.text.context.getString(StringResources.app_customer_support_provider).replace("[PARTNER]", item.text)
        /**
         * The click goes to the view model passed in at construction and does not use the item.
         */
        holder.text.setOnClickListener { screen.openSupport() }
    }
}
