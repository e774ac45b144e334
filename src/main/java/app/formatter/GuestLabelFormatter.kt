package app.formatter

import android.content.Context
import com.teldevo.R

/** A booking's guests in words: the adults, then the children, infants and rooms there are any of. */
object GuestLabelFormatter {
    fun format(context: Context, adults: Int, children: Int, rooms: Int, infants: Int): String {
        val res = context.resources
        return listOf(
            R.plurals.app_guest_label_adults to adults,
            R.plurals.app_guest_label_children to children,
            R.plurals.app_guest_label_infants to infants,
            R.plurals.app_guest_label_rooms to rooms,
        ).filterIndexed { i, (_, count) -> i == 0 || count > 0 }
            .joinToString(", ") { (id, count) -> res.getQuantityString(id, count, count) }
    }
}
