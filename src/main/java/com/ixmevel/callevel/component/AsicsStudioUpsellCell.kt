/*
 * Turns a single-line cell into a tappable upsell that opens the Studio app when it is installed
 * and otherwise sends the user to the store. showUpsell restyles the cell, then registers it for
 * one layout pass, where the label is resized to fit two lines, and for clicks. Each click is
 * logged with the install state before either app is launched.
 */
package com.ixmevel.callevel.component

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.graphics.Typeface
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.util.AsicsStudioLandingPage
import com.ixmevel.callevel.util.isStudioInstalled
import com.ixmevel.callevel.util.launchPlayStoreForStudio
import com.ixmevel.callevel.util.launchStudioApp
import com.ixmevel.callevel.ui.extensions.autoSizeLines

class AsicsStudioUpsellCell(context: Context, attrs: AttributeSet) : SingleLineCell(context, attrs),
    ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {

    override fun onClick(v: View) {
        // Read once so the logged property and the chosen branch always agree.
        val isInstalled = context.isStudioInstalled()
        val nameAndProperties: EventNameAndProperties =
            ActionEventNameAndProperties.AsicsStudioUpsellPressed(isInstalled)

        EventLogger.getInstance(context)
            .logEventExternal(nameAndProperties.name, nameAndProperties.properties)

        if (isInstalled) {
            context.launchStudioApp(AsicsStudioLandingPage.Categories)
        } else {
            val link =
                "https://upsell-link.example/app?pid=In%20App&c=Post%20Activity%20Upsell&af_web_dp=https%3A%2F%2Fweb.example%2F"
            context.launchPlayStoreForStudio(link)
        }
    }

    override fun onGlobalLayout() {
        // Removed first so the resizing runs only on the first layout after showUpsell instead of
        // on every later layout pass.
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        // Passes three quarters of the current text size and a line count of 2; a 40px label gives
        // 30px.
        leftText.autoSizeLines(leftText.textSize * 3 / 4, 2, true)
    }

    fun showUpsell() {
        setBackgroundResource(R.drawable.studio_upsell_actionable_cell_background)

        leftText.apply {
            isSingleLine = false
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(context.resources.getColor(R.color.primary_white))
        }

        // 50dp converted to pixels for this display and truncated, e.g. 100px at density 2.0.
        val iconSize =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, context.resources.displayMetrics)
                .toInt()

        leftIcon.apply {
            layoutParams.height = iconSize
            layoutParams.width = iconSize
        }

        // Defers the label sizing until the restyled cell has been laid out.
        viewTreeObserver.addOnGlobalLayoutListener(this)

        setOnClickListener(this)
    }
}
