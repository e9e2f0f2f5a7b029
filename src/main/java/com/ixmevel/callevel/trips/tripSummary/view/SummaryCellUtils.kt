/*
 * Puts a fixed trip weather cell into a ComposeView that the caller owns, shown as a disabled
 * disclosure cell with a badge icon in its title. Thanks to JvmStatic, Java code can call the
 * helper on the class without the INSTANCE field.
 */
package com.ixmevel.callevel.trips.tripSummary.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.ui.compose.cell.DisclosureCell
import com.ixmevel.callevel.ui.compose.data.CellTitleIconData
import kotlin.jvm.JvmStatic

object SummaryCellUtils {
    // Shows the full-width weather cell, titled with the Go badge icon.
    @JvmStatic
    fun setWeatherCell(view: ComposeView): Unit = view.run {
        // setContent replaces whatever composition this view already holds, so calling the helper
        // again on the same view redraws the cell rather than stacking a second one.
        setContent {
            DisclosureCell(
                modifier = Modifier.fillMaxWidth(),
                enabled = false,
                title = stringResource(id = R.string.trip_weather),
                titleIcon = CellTitleIconData(
                    iconId = R.drawable.rkgobadge_fullcolor,
                    contentDescription = "Go Badge"
                )
            )
        }
    }
}
