/*
 * A LinkMovementMethod subclass that, on finger lift, finds which URLSpan sits under the touch and
 * passes its URL to a listener. After reporting, the standard link handling still runs.
 */
package com.ixmevel.callevel.challenges

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

internal class RKLinkMovementMethod(private val onLinkClickListener: OnLinkClickListener)
    : LinkMovementMethod() {
    internal interface OnLinkClickListener {
        fun onLinkClicked(linkUrl: String): Boolean
    }

    /**
     * Only ACTION_UP is inspected. Every event, tapped link or not, still goes to the superclass.
     */
    override fun onTouchEvent(widget: TextView?, buffer: Spannable?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            widget?.let {
                var x = event.x
                var y = event.y.toInt()

                // Removing padding and adding scroll turns view coordinates into layout
                // coordinates. For example, a tap at y=120 with 20 top padding and 50 scrolled
                // maps to layout y=150.
                x -= it.totalPaddingLeft
                y -= it.totalPaddingTop

                x += it.scrollX
                y += it.scrollY

                val layout = it.layout
                val line = layout.getLineForVertical(y)
                val off = layout.getOffsetForHorizontal(line, x)

                // A zero-length range at the tapped character returns the spans covering it. If
                // several overlap, only the first is reported.
                val spans = buffer?.getSpans(off, off, URLSpan::class.java)
                spans?.let {
                    if (spans.isNotEmpty()) {
                        // Report the tapped link, then let the default handling open it
                        onLinkClickListener.onLinkClicked(spans[0].url)
                        return super.onTouchEvent(widget, buffer, event)
                    }
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
