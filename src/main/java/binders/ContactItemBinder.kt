/*
 * Binds a contact row of the customer support screen: it shows the item's text with its icon at
 * the start. For the keys "email" and "phone", a tap opens an app for a mailto: link or the dialer
 * on that text.
 */
package binders

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.errors.logging.logException
import app.lifecycle.LayoutIds
import com.drakeet.multitype.ItemViewBinder
import com.teldevo.logging.AppErrorCategory
import support.navigation.MenuItem2

/** A contact row of the customer support screen: an e-mail address writes to it, a phone number calls it. */
class ContactItemBinder : ItemViewBinder<MenuItem2, ContactItemBinder.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        Holder(inflater.inflate(LayoutIds.customer_support_contact_item, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, item: MenuItem2) {
        holder.text.text = item.text
        /**
         * Sets only a start drawable, which follows the layout direction; the zeros clear the
         * other sides.
         */
        holder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
        val uri = when (item.key) {
            "email" -> "mailto:${item.text}"
            "phone" -> "tel:${item.text}"
            else -> null
        }
        /**
         * Keys other than email and phone get a null listener, which also clears a listener left
         * over from an earlier item when the holder is reused.
         */
        holder.text.setOnClickListener(uri?.let {
            { view: android.view.View ->
                try {
                    // Phone opens the dialer with the number filled in rather than placing a call,
                    // and email uses SENDTO so that only apps handling mailto: respond.
                    view.context.startActivity(Intent(if (item.key == "phone") Intent.ACTION_DIAL else Intent.ACTION_SENDTO, Uri.parse(it)))
                } catch (e: ActivityNotFoundException) {
                    // When no app can handle the intent, the tap does nothing visible and the
                    // failure is only logged.
                    e.logException(AppErrorCategory.customerSupport)
                }
            }
        })
    }
}
