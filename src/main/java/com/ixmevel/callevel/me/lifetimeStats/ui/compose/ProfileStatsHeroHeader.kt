/*
 * Draws a stats header with a small label above a large stat value, and a date-range selector on
 * the same row as the value. The stat arrives as one of two ProfileStatsHeroStatText cases. One
 * case carries a ready-made annotated string. The other carries a plain display string, which
 * toStyledMetricString splits into value and unit spans, each with its own colour and size. The
 * column merges into one accessibility node described by the label and a plain-text form of the
 * value, and the visible label and value clear their own semantics. The previews cover both cases
 * and each hidden-button state.
 */
package com.ixmevel.callevel.me.lifetimeStats.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
internal fun ProfileStatsHeroHeader(
    text: ProfileStatsHeroStatText,
    dateRange: String,
    onStartClick: () -> Unit,
    onEndClick: () -> Unit,
    showPreviousButton: Boolean,
    showNextButton: Boolean
) {
    // Chooses the spoken form of the value. The annotated case supplies it separately because
    // spans have no spoken text, while the numeric case reuses its display string.
    val avgSummaryText = when (text) {
        is ProfileStatsHeroStatText.RunFeelingAnnotated -> text.plainTextForSemantics
        is ProfileStatsHeroStatText.NumericMetric -> text.displayString
    }
    // For example, label "Distance" and value "20 km" give "Distance, 20 km".
    val sections = "${text.statLabel}, $avgSummaryText"

    // Keyed on text, so the styled string is rebuilt only when the stat changes, not on every
    // recomposition.
    val avgStatText = remember(text) {
        when (text) {
            is ProfileStatsHeroStatText.NumericMetric ->
                text.displayString.toStyledMetricString(
                    text.valueSpanColor,
                    text.unitSpanColor,
                    text.valueSpanFontSize,
                    text.unitSpanFontSize
                )
            is ProfileStatsHeroStatText.RunFeelingAnnotated -> text.annotated
        }
    }

    // mergeDescendants folds the children into this node, so the description set here is what a
    // screen reader announces for the label and value together.
    Column(
        modifier = Modifier.semantics(mergeDescendants = true) {
            contentDescription = sections
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Clearing semantics keeps the label from being read a second time, since the merged
        // description already holds it.
        Text(
            text = text.statLabel,
            modifier = Modifier.clearAndSetSemantics {},
            color = DsColor.foundationMediumDark,
            style = DsTypography.smallBody
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The selector is unweighted, so it gets its wrapped width first and the value takes
            // the rest. Auto-size steps the font down to 80% of the h1 size; with a 30sp h1 the
            // floor is 24sp, and anything still too wide is cut to one line with an ellipsis.
            Text(
                text = avgStatText,
                modifier = Modifier
                    .weight(2f)
                    .clearAndSetSemantics {},
                autoSize = TextAutoSize.StepBased(
                    minFontSize = 0.8f.times(DsTypography.h1Title.fontSize),
                    maxFontSize = DsTypography.h1Title.fontSize
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = DsTypography.h1Title.copy(
                    color = DsColor.foundationDarkMedium
                )
            )
            DateRangeSelector(
                modifier = Modifier.wrapContentWidth(),
                dateRange = dateRange,
                onStartClick = onStartClick,
                onEndClick = onEndClick,
                showStartButton = showPreviousButton,
                showEndButton = showNextButton,
            )
        }
    }
}

@PreviewLightDark
@Preview(showBackground = true)
@Composable
private fun Preview_ProfileStatsHero_RunFeeling() {
    // Builds the two-span scheme by hand: a large word followed by a smaller, lighter suffix.
    val runFeelingText = buildAnnotatedString {
        pushStyle(
            SpanStyle(
                color = DsColor.foundationDarkest,
                fontSize = DsTypography.h1Title.fontSize
            )
        )
        append("Good")
        pop()
        pushStyle(
            SpanStyle(
                color = DsColor.foundationMediumDark,
                fontSize = DsTypography.h3Title.fontSize
            )
        )
        append(" Average")
        pop()
    }

    val text = ProfileStatsHeroStatText.RunFeelingAnnotated(
        statLabel = "Run Feeling",
        annotated = runFeelingText,
        plainTextForSemantics = "Good Average",
    )
    ProfileStatsHeroHeader(
        text = text,
        dateRange = "Jan 1 - Feb 11",
        onStartClick = {},
        onEndClick = {},
        showPreviousButton = true,
        showNextButton = true
    )
}

@PreviewLightDark
@Preview(showBackground = true)
@Composable
private fun preview_profileStatsHero_Distance() {
    val text = ProfileStatsHeroStatText.NumericMetric(
        statLabel = "Distance",
        displayString = "20 km",
        valueSpanColor = DsColor.foundationDarkest,
        unitSpanColor = DsColor.foundationMediumDark,
        valueSpanFontSize = DsTypography.h1Title.fontSize,
        unitSpanFontSize = DsTypography.h3Title.fontSize
    )
    ProfileStatsHeroHeader(
        text = text,
        dateRange = "Jan 1 - Feb 11",
        onStartClick = {},
        onEndClick = {},
        showPreviousButton = true,
        showNextButton = true
    )
}

@PreviewLightDark
@Preview(showBackground = true)
@Composable
private fun preview_profileStatsHero_next_hidden() {
    // Same Distance stat as above, with only the next button hidden.
    val text = ProfileStatsHeroStatText.NumericMetric(
        statLabel = "Distance",
        displayString = "20 km",
        valueSpanColor = DsColor.foundationDarkest,
        unitSpanColor = DsColor.foundationMediumDark,
        valueSpanFontSize = DsTypography.h1Title.fontSize,
        unitSpanFontSize = DsTypography.h3Title.fontSize
    )
    ProfileStatsHeroHeader(
        text = text,
        dateRange = "Jan 1 - Feb 11",
        onStartClick = {},
        onEndClick = {},
        showPreviousButton = true,
        showNextButton = false
    )
}

@PreviewLightDark
@Preview(showBackground = true)
@Composable
private fun preview_profileStatsHero_prev_hidden() {
    // Same Distance stat, with only the previous button hidden.
    val text = ProfileStatsHeroStatText.NumericMetric(
        statLabel = "Distance",
        displayString = "20 km",
        valueSpanColor = DsColor.foundationDarkest,
        unitSpanColor = DsColor.foundationMediumDark,
        valueSpanFontSize = DsTypography.h1Title.fontSize,
        unitSpanFontSize = DsTypography.h3Title.fontSize
    )
    ProfileStatsHeroHeader(
        text = text,
        dateRange = "Jan 1 - Feb 11",
        onStartClick = {},
        onEndClick = {},
        showPreviousButton = false,
        showNextButton = true
    )
}

// Splits the string into runs of numeric value characters and unit characters, styling each run separately.
private fun String.toStyledMetricString(
    valueColor: Color,
    unitColor: Color,
    valueFontSize: TextUnit = TextUnit.Unspecified,
    unitFontSize: TextUnit = TextUnit.Unspecified
): AnnotatedString = buildAnnotatedString {
    // value buffers the current run, and isValuePortion records whether that run is numeric or
    // unit text.
    val value = StringBuilder()
    var isValuePortion = false
    // Emits the buffered run as one span, using the colour and size for its type, then clears the
    // buffer. It does nothing when the buffer is empty, so an empty receiver yields an empty
    // string.
    fun flush() {
        if (value.isEmpty()) return
        pushStyle(
            SpanStyle(
                color = if (isValuePortion) valueColor else unitColor,
                fontSize = if (isValuePortion) valueFontSize else unitFontSize
            )
        )
        append(value.toString())
        pop()
        value.clear()
    }

    // getOrNull makes positions outside the string count as non-digits, so a separator or sign at
    // either end is treated as unit text.
    fun isDigitAt(index: Int): Boolean = getOrNull(index)?.isDigit() == true
    fun isValueChar(currentIndex: Int, char: Char): Boolean {
        return when {
            char.isDigit() -> true
            // A separator counts as part of the number only with digits on both sides. In "20 km"
            // the space has '0' before it but 'k' after it, so it starts the unit run and the
            // result is "20" + " km".
            char.isNumericPunctuation() || char.isNumericSpaceSeparator() -> {
                isDigitAt(currentIndex - 1) && isDigitAt(currentIndex + 1)
            }
            // A sign counts only when a digit follows and none precedes. So "-5" keeps its minus,
            // but in "5-6" the hyphen follows a digit and becomes unit text.
            char.isNumericSign() -> {
                isDigitAt(currentIndex + 1) && !isDigitAt(currentIndex - 1)
            }
            else -> false
        }
    }
    forEachIndexed { index, char ->
        val currentIndex = index
        val currentIsValueChar = isValueChar(currentIndex, char)
        when {
            // The first character only sets the starting run type, since nothing is buffered yet
            // to flush.
            currentIndex == 0 -> isValuePortion = currentIsValueChar
            // When the run type changes, the finished run is emitted before the switch, so every
            // span is all-value or all-unit.
            isValuePortion != currentIsValueChar -> {
                flush()
                isValuePortion = currentIsValueChar
            }
        }
        value.append(char)
    }
    // The loop never emits the last run, so it is flushed here.
    flush()
}

/**
 * These characters are accepted only between two digits, as decimal or grouping marks inside a
 * number.
 */
private fun Char.isNumericPunctuation(): Boolean = when (this) {
    '.', ',', '\u066b', '\u066c', ':', '\u0027', '\u2019' -> true
    else -> false
}

/**
 * Space characters follow the same between-digits rule, so a grouped value such as "1 000" stays
 * in one value span.
 */
private fun Char.isNumericSpaceSeparator(): Boolean = when (this) {
    ' ', '\u00A0', '\u202F', '\u2007', '\u2009' -> true
    else -> false
}

/**
 * Sign characters are accepted only at the start of a number, as decided in isValueChar.
 */
private fun Char.isNumericSign(): Boolean = when (this) {
    '+', '-', '\u2212' -> true
    else -> false
}
