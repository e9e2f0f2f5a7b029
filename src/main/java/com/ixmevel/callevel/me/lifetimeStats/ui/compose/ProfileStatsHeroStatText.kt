/*
 * Models the text for a hero statistic as a closed set of two forms, each with a statLabel. One
 * form is numeric, with separate colours and optional font sizes for the value and unit spans. The
 * other carries pre-styled annotated text together with plain text.
 */
package com.ixmevel.callevel.me.lifetimeStats.ui.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.TextUnit

sealed class ProfileStatsHeroStatText {
    abstract val statLabel: String

    data class NumericMetric(
        override val statLabel: String,
        val displayString: String,
        val valueSpanColor: Color,
        val unitSpanColor: Color,
        val valueSpanFontSize: TextUnit = TextUnit.Unspecified,
        val unitSpanFontSize: TextUnit = TextUnit.Unspecified,
    ) : ProfileStatsHeroStatText()

    data class RunFeelingAnnotated(
        override val statLabel: String,
        val annotated: AnnotatedString,
        val plainTextForSemantics: String,
    ) : ProfileStatsHeroStatText()
}
