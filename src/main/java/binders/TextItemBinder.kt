/*
 * Binds a plain text row, bold for item types 6 and 7 and normal otherwise.
 */
package binders

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.LayoutIds
import com.drakeet.multitype.ItemViewBinder
import support.navigation.MenuItem2

/** A text row of the customer support screen; section headers (type 6) and day labels (7) stand out. */
class TextItemBinder : ItemViewBinder<MenuItem2, TextItemBinder.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * The layout's root must be a TextView for the cast to succeed.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        Holder(inflater.inflate(LayoutIds.customer_support_text_item, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, item: MenuItem2) {
        holder.text.text = item.text
        /**
         * The style is set on every bind, either way, so a recycled holder does not keep the bold
         * of an earlier header; null selects the default family.
         */
        holder.text.setTypeface(null, if (item.type == 6 || item.type == 7) Typeface.BOLD else Typeface.NORMAL)
    }
}
