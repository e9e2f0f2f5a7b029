/*
 * Defines the app's text styles as Compose TextStyle constants and assembles them into a Material
 * 3 Typography. Most styles are taken from RKTypography or derived from one with copy, which keeps
 * every attribute but the one changed, while the small titles are built by the private style
 * helper. dsTypography then points Material roles at these styles, so editing one style changes
 * each role that points to it.
 */
package com.ixmevel.callevel.ui.compose.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Design-system text styles, replacing [RKTypography]: the same sizes and line heights (oversize1
 * to oversize5 are tracking1 to tracking5, body is body1, smallBody body2, microBody micro), with
 * the titles that the old scale lacked and the bold "highlight" forms.
 */
object DsTypography {
    /**
     * Centre alignment with Trim.None splits the spare line height evenly above and below the
     * glyphs and keeps it on the first and last lines too: h4Title's 14 sp text in a 20 sp line
     * gets 3 sp above and 3 sp below.
     */
    private fun style(size: TextUnit, lineHeight: TextUnit, weight: FontWeight) =
        TextStyle(
            fontSize = size,
            fontWeight = weight,
            fontFamily = fonts,
            lineHeight = lineHeight,
            lineHeightStyle =
                LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None,
                ),
        )

    val oversize1 = RKTypography.tracking1
    val oversize3 = RKTypography.tracking3
    val oversize4 = RKTypography.tracking4
    val oversize5 = RKTypography.tracking5
    /**
     * copy changes only fontWeight, so the highlight forms keep the size, line height and font of
     * their base style.
     */
    val highlightOversize4 = oversize4.copy(fontWeight = FontWeight.ExtraBold)
    val highlightOversize5 = oversize5.copy(fontWeight = FontWeight.ExtraBold)

    val h1Title = RKTypography.h1Title
    val h2Title = RKTypography.h2Title
    val h3Title = RKTypography.h3Title
    val h4Title = style(14.sp, 20.sp, FontWeight.Bold)
    val h5Title = style(12.sp, 16.sp, FontWeight.Bold)
    val h6Title = style(10.sp, 14.sp, FontWeight.Bold)
    val highlightH2 = h2Title.copy(fontWeight = FontWeight.Bold)
    val highlightH3 = h3Title.copy(fontWeight = FontWeight.ExtraBold)
    val highlightH5 = h5Title.copy(fontWeight = FontWeight.ExtraBold)

    /**
     * body is RKTypography.body1 itself, so strongEmphasis, derived from it below, follows any
     * change made there.
     */
    val body = RKTypography.body1
    val bodyBold = RKTypography.body1Bold
    val smallBody = RKTypography.body2
    val bodyBoldSmall = RKTypography.body2Bold
    val microBody = RKTypography.micro
    val captionHeavy = RKTypography.microBold
    val strongEmphasis = body.copy(fontWeight = FontWeight.Bold)
    val interSmallSemiBold = smallBody.copy(fontWeight = FontWeight.SemiBold)
    /**
     * button is h3Title itself, so a change to h3Title also changes headlineSmall, titleMedium and
     * labelLarge in dsTypography.
     */
    val button = h3Title

    /** The Material 3 typography made of these styles, as RKTheme's default. */
    val dsTypography: Typography =
        Typography(
            displayLarge = RKTypography.tracking1,
            displayMedium = RKTypography.tracking2,
            displaySmall = oversize3,
            headlineLarge = oversize4,
            headlineMedium = oversize5,
            headlineSmall = h3Title,
            titleLarge = h2Title,
            titleMedium = h3Title,
            titleSmall = h4Title,
            bodyLarge = body,
            bodyMedium = smallBody,
            bodySmall = microBody,
            labelLarge = button,
            labelMedium = h5Title,
            labelSmall = microBody,
        )

}
