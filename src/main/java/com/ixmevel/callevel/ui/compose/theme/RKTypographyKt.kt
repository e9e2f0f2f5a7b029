/*
 * Builds the font family that the RKTypography styles use, maps those styles into a Material 3
 * Typography, and exposes a few of them as Composable extension getters. Data flows one way: font
 * resources feed fonts, RKTypography reads fonts, and rkTypography and the getters read
 * RKTypography. The getters return fixed styles and read no composition state.
 */
@file:JvmName("RKTypographyKt")

package com.ixmevel.callevel.ui.compose.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import com.ixmevel.callevel.ui.compose.R

/**
 * Links three font resources to Normal, SemiBold and Bold. Keep it above rkTypography, because
 * top-level vals initialize in file order and RKTypography's styles read it.
 */
val fonts =
    FontFamily(
        Font(R.font.rk_font_regular, weight = FontWeight.Normal),
        Font(R.font.rk_font_semi_bold, weight = FontWeight.SemiBold),
        Font(R.font.rk_font_bold, weight = FontWeight.Bold),
    )

/**
 * Slots left out here, such as titleSmall, bodySmall and labelMedium, keep Material's defaults.
 */
val rkTypography: Typography =
    Typography(
        displayLarge = RKTypography.tracking1,
        displayMedium = RKTypography.tracking2,
        displaySmall = RKTypography.tracking3,
        headlineLarge = RKTypography.tracking4,
        headlineMedium = RKTypography.tracking5,
        headlineSmall = RKTypography.h3Title,
        titleLarge = RKTypography.h2Title,
        titleMedium = RKTypography.h3Title,
        bodyLarge = RKTypography.body1,
        bodyMedium = RKTypography.body2,
        labelLarge = RKTypography.h3Title,
        labelSmall = RKTypography.micro,
    )

/**
 * The text style for a large heading.
 */
val kotlin.text.Typography.title1: TextStyle
    @Composable get() = RKTypography.h1Title

/**
 * The primary text style for a table cell.
 */
val kotlin.text.Typography.cellTitle: TextStyle
    @Composable
    get() = RKTypography.body1Bold

/**
 * The text style for the value shown in a table cell.
 */
val kotlin.text.Typography.cellInput: TextStyle
    @Composable
    get() = RKTypography.body2Bold

/**
 * The text style for subtitles used in cells.
 */
val kotlin.text.Typography.cellSubtitle: TextStyle
    @Composable
    get() = RKTypography.body2

/**
 * 10sp SemiBold text on 14sp lines.
 */
val kotlin.text.Typography.captionBold: TextStyle
    @Composable
    get() = RKTypography.microBold
