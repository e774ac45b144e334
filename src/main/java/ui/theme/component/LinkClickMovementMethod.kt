/*
 * Routes taps on URL spans in a TextView to a callback. When the finger lifts, the touch point is
 * mapped to a text offset, and the url of the first URLSpan at that offset is passed to
 * onLinkClick. If the callback returns true, the event is consumed; otherwise the stock
 * LinkMovementMethod handling runs.
 */
package ui.theme.component

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * LinkMovementMethod extension class that allows LinkMovementMethod to be used for displaying
 * spannable string which supports clicks on the links.
 */
internal class LinkClickMovementMethod(private val onLinkClick: (String) -> Boolean) :
    LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                // Converts view coordinates to text-layout coordinates by removing padding and
                // adding scroll, e.g. a tap at x=50 with 16 left padding and no scroll lands at
                // x=34.
                var x = event.x.toInt()
                var y = event.y.toInt()
                x -= widget.totalPaddingLeft
                y -= widget.totalPaddingTop
                x += widget.scrollX
                y += widget.scrollY
                val layout = widget.layout
                val line = layout.getLineForVertical(y)
                val off = layout.getOffsetForHorizontal(line, x.toFloat())
                val spanArray = buffer.getSpans(off, off, URLSpan::class.java)
                if (spanArray.isNotEmpty()) {
                    val link = spanArray[0].url
                    if (onLinkClick(link)) {
                        return true
                    }
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
