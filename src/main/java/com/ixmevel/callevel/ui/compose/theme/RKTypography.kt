/*
 * Defines the app's fixed text styles as one object of TextStyle values, each built on the shared
 * fonts family. Every base style sets size, weight and line height, plus the same centered,
 * untrimmed line-height style. The Bold variants copy a base style and change only its weight. The
 * object's fields initialize in declaration order on first access, so a copied variant must stay
 * below the style it copies. rkTypography and the extension getters read these styles rather than
 * defining their own.
 */
package com.ixmevel.callevel.ui.compose.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.sp

object RKTypography {
    /**
     * Largest display style: line height equals the 120sp font size, so lines add no leading.
     * Center alignment with Trim.None splits any spacing evenly above and below the glyphs and
     * keeps it on the first and last lines too.
     */
    val tracking1 =
        TextStyle(
            fontSize = 120.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fonts,
            lineHeight = 120.sp,
            lineHeightStyle =
                LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None,
                ),
        )

    /**
     * Same shape as tracking1, scaled to 100sp.
     */
    val tracking2 =
        TextStyle(
            fontSize = 100.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fonts,
            lineHeight = 100.sp,
            lineHeightStyle =
                LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None,
                ),
        )

    val tracking3 =
        TextStyle(
            fontSize = 80.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fonts,
            lineHeight = 80.sp,
            lineHeightStyle =
                LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None,
                ),
        )

    /**
     * Same shape again at 50sp; rkTypography maps it to headlineLarge.
     */
    val tracking4 =
        TextStyle(
            fontSize = 50.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fonts,
            lineHeight = 50.sp,
            lineHeightStyle =
                LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None,
                ),
        )

    /**
     * Unlike tracking1 to tracking4, line height exceeds font size: 32sp text on 50sp lines leaves
     * 18sp of space, which Center alignment puts 9sp above and 9sp below.
     */
    val tracking5 =
        TextStyle(
            fontSize = 32.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fonts,
            lineHeight = 50.sp,
            lineHeightStyle =
                LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None,
                ),
        )

    /**
     * Medium-weight heading; rkTypography maps no Material slot to it, so it is reached only
     * through title1.
     */
    val h1Title =
        TextStyle(
            fontSize = 24.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = fonts,
            lineHeight = 28.sp,
            lineHeightStyle =
                LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None,
                ),
        )

    val h2Title =
        TextStyle(
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = fonts,
            lineHeight = 24.sp,
            lineHeightStyle =
                LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None,
                ),
        )

    /**
     * Bold 16sp on 24sp lines; rkTypography reuses it for headlineSmall, titleMedium and
     * labelLarge.
     */
    val h3Title =
        TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fonts,
            lineHeight = 24.sp,
            lineHeightStyle =
                LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None,
                ),
        )

    val body1 =
        TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = fonts,
            lineHeight = 20.sp,
            lineHeightStyle =
                LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None,
                ),
        )

    /**
     * copy keeps body1's 14sp size, 20sp line height, font family and line-height style, and swaps
     * only the weight. Because it reads body1, it must stay declared after it, since the object's
     * fields are set in declaration order.
     */
    val body1Bold =
        body1.copy(
            fontWeight = FontWeight.SemiBold,
        )

    /**
     * Smaller body text: 12sp on the same 20sp line height as body1, leaving 8sp of spacing split
     * 4sp above and 4sp below.
     */
    val body2 =
        TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = fonts,
            lineHeight = 20.sp,
            lineHeightStyle =
                LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None,
                ),
        )

    /**
     * SemiBold form of body2, returned by cellInput.
     */
    val body2Bold =
        body2.copy(
            fontWeight = FontWeight.SemiBold,
        )

    /**
     * Smallest style: 10sp text on 14sp lines.
     */
    val micro =
        TextStyle(
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = fonts,
            lineHeight = 14.sp,
            lineHeightStyle =
                LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None,
                ),
        )

    /**
     * SemiBold form of micro, returned by captionBold.
     */
    val microBold =
        micro.copy(
            fontWeight = FontWeight.SemiBold,
        )
}
