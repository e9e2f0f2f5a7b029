/*
 * Declares the app's colour values as Compose Color constants and builds the Material 3 light
 * colour scheme from them. Each raw value is declared once, and role names such as primaryText,
 * accent or ctaBackground read those values, so editing a scale value moves every role built on
 * it. DsColorScheme.light is where the values are mapped onto Material roles, and
 * DsColor.dsColorScheme only forwards to it.
 */
package com.ixmevel.callevel.ui.compose.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

/**
 * Design-system colour tokens, replacing [RKColors]. The foundation scale runs from white
 * (foundationLightest) to the primary utility near-black (foundationDarkest); the accents keep the
 * brand blues of [RKColors]. The same tokens stand as colour resources of the same names.
 */
object DsColor {
    //#region foundation
    val foundationLightest = Color(0xFFFFFFFF)
    val foundationLighter = Color(0xFFF0F3F6)
    val foundationLight = Color(0xFFE1E3E8)
    val foundationMediumLight = Color(0xFFC5C6CE)
    val foundationMedium = Color(0xFF9D9EA6)
    val foundationMediumDark = Color(0xFF6C6D76)
    val foundationDarkMedium = Color(0xFF3A3B41)
    val foundationDark = Color(0xFF2A2B30)
    val foundationDarker = Color(0xFF1C1C1F)
    val foundationDarkest = Color(0xFF121214)
    /**
     * An alias holds the same value as its target rather than a separate shade, so foundationWhite
     * always equals foundationLightest.
     */
    val foundationWhite = foundationLightest
    /**
     * copy keeps the red, green and blue of foundationLightest and replaces only the alpha with
     * RKColors.alphaGhosted, so the ghosted forms follow any edit to their base colour.
     */
    val foundationLightestGhosted = foundationLightest.copy(alpha = RKColors.alphaGhosted)
    val foundationDarkestGhosted = foundationDarkest.copy(alpha = RKColors.alphaGhosted)
    /**
     * white and black are their own literals, not aliases of the foundation ends, so editing
     * foundationLightest or foundationDarkest leaves them as they are.
     */
    val white = Color(0xFFFFFFFF)
    val black = Color(0xFF000000)
    //#endregion foundation

    //#region accents
    val asicsAccent = Color(0xFF001E62)
    val asicsAccentDark = Color(0xFF00143F)
    val asicsAccentMedium = Color(0xFF4D6291)
    val asicsAccentLightest = Color(0xFFE5E8EF)
    /**
     * accent and ctaBackground both read rkAccent, and DsColorScheme uses it as primary, so one
     * edit here recolours all three.
     */
    val rkAccent = Color(0xFF485CC7)
    val rkAccentBright = Color(0xFF5F74E0)
    val rkAccentDark = Color(0xFF222D72)
    val rkAccentLight = Color(0xFFB6B8DC)
    val rkAccentLightest = Color(0xFFF1F2FA)
    val rkAccentSubtle = Color(0xFFE4E5F3)
    val accent = rkAccent
    val accentSecondaryBackground = rkAccentSubtle
    val brandAccentAltPrimary = Color(0xFF2CC9D7)
    val brandAccentAltPrimaryFaded = brandAccentAltPrimary.copy(alpha = RKColors.alphaGhosted)
    //#endregion accents

    //#region text and controls
    val primaryText = foundationDarkest
    val secondaryText = foundationDarkMedium
    val tertiaryText = foundationMediumDark
    val inversePrimaryText = foundationLightest
    val title = foundationDarkest
    val inverseTitle = foundationLightest
    val ctaBackground = rkAccent
    /**
     * ctaBackgroundActive is a literal with no scale name, and DsColorScheme also uses it as
     * primaryContainer.
     */
    val ctaBackgroundActive = Color(0xFF2F3EA2)
    val ctaSecondaryBackground = rkAccentSubtle
    val ctaText = foundationLightest
    val ctaLabel = foundationLightest
    val controlsActionIconOnLight = foundationDarkest
    val inactiveElement = foundationMediumLight
    val background = foundationLighter
    val separation = foundationLight
    //#endregion text and controls

    //#region feedback
    val successBright = Color(0xFF08A69C)
    val successDarker = Color(0xFF0A6A62)
    val successDarkest = Color(0xFF074A44)
    val successLight = Color(0xFFA8E5E0)
    val successLighter = Color(0xFFCFF2EF)
    val successLightest = Color(0xFFE8F8F6)
    val feedbackSuccess = successBright
    val primarySuccessBackground = successLightest
    val positiveBorder = successBright
    val urgentBright = Color(0xFFE04F39)
    val urgentMedium = Color(0xFFBD411D)
    val urgentDarker = Color(0xFF822C16)
    val urgentDarkest = Color(0xFF5A1E0F)
    val urgentLight = Color(0xFFFCC89B)
    val urgentLightest = Color(0xFFFFECDC)
    /**
     * positiveUrgentBackground and urgentBackground both alias urgentLightest, so they cannot
     * differ until one gets its own value.
     */
    val positiveUrgentBackground = urgentLightest
    val urgentBackground = urgentLightest
    val warningBright = Color(0xFFF5A623)
    val warningMedium = Color(0xFFE08E0B)
    val warningDark = Color(0xFFB36F00)
    val warningDarkest = Color(0xFF7A4B00)
    val warningLight = Color(0xFFFDE3B5)
    val warningLightest = Color(0xFFFFF5E0)
    val warningBackground = warningLightest
    //#endregion feedback

    /** Colours of single screens that are no token of the scale. */
    object OneOff {
        /**
         * Reached as DsColor.OneOff.background, which is a different value from
         * DsColor.background; an unqualified background inside DsColor means the foundationLighter
         * alias.
         */
        val background = Color(0xFF0B1A47)
    }

    /**
     * Being a getter, it reads DsColorScheme only when called, so initializing DsColor does not
     * start DsColorScheme's initializer, which itself reads DsColor's values; every call returns
     * the same scheme object.
     */
    val dsColorScheme: ColorScheme get() = DsColorScheme.light

}

/** The Material 3 colour scheme built from the design-system tokens. */
object DsColorScheme {
    /**
     * Roles not passed here, such as secondaryContainer or surfaceVariant, keep lightColorScheme's
     * Material defaults and do not follow the design-system values.
     */
    val light: ColorScheme = lightColorScheme(
        primary = DsColor.rkAccent,
        onPrimary = DsColor.foundationLightest,
        primaryContainer = DsColor.ctaBackgroundActive,
        inversePrimary = DsColor.inversePrimaryText,
        secondary = DsColor.brandAccentAltPrimary,
        onSecondary = DsColor.foundationLightest,
        tertiary = DsColor.successBright,
        background = DsColor.background,
        onBackground = DsColor.primaryText,
        surface = DsColor.foundationLightest,
        onSurface = DsColor.primaryText,
        onSurfaceVariant = DsColor.tertiaryText,
        outline = DsColor.separation,
        error = DsColor.urgentMedium,
        onError = DsColor.foundationLightest,
    )
}
