package com.ixmevel.callevel.ui.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * Note that semantic colors must be accessed from [androidx.compose.material3.ColorScheme]
 *
 * These colors are being replaced with DS tokens.
 * Any existing usages should be updated to the corresponding DS tokens on a case by case basis as applicable
 */
@Deprecated(message = "use DsColor.kt instead")
object RKColors {
    //#region primary
    val primaryColor = Color(0xFF485CC7) // Blue
    /**
     * Feeds primaryContainer in rkColors.
     */
    val primaryColorActive = Color(0xFF2F3EA2) // Blue
    val primaryColorDark = Color(0xFF222D72) // Blue
    val primaryColorLight = Color(0xFFB6B8DC) // Blue
    //#endregion primary

    val secondaryCtaBackground = Color(0xFFE4E5F3)
    /**
     * Serves as onPrimary and onSecondary in rkColors.
     */
    val foregroundColor = Color(0xFFFFFFFF) // White

    //#region secondary
    val secondaryColor = Color(0xFF2CC9D7)
    //#endregion secondary

    //#region tertiary
    val tertiaryColor = Color(0xFF08A69C)
    val tertiaryColorActive = Color(0xFF0A6A62)
    //#endregion tertiary

    //#region alert
    val alertColorLight = Color(0xFFE04F39) // Red
    val alertColor = Color(0xFFBD411D) // Red

    /**
     * Used as both onError and errorVariant, so a change here moves both.
     */
    val alertColorActive = Color(0xFF822C16) // Red

    //#endregion alert

    //#region backbone
    val asicsBrandColor = Color(0xFF001E62)
    val primaryUtilityColor = Color(0xFF121214)
    val secondaryUtilityColor = Color(0xFF3A3B41)
    val tertiaryUtilityColor = Color(0xFF6C6D76)
    val quaternaryUtilityColor = Color(0xFFC5C6CE)
    /**
     * Becomes the scheme background, and isLight() depends on its luminance staying above 0.5.
     */
    val primaryBackgroundColor = Color(0xFFF0F3F6)
    /**
     * Kept apart from foregroundColor despite the equal value; it drives surface and
     * backgroundColorGhosted.
     */
    val secondaryBackgroundColor = Color(0xFFFFFFFF) // White
    val urgentBorderColor = Color(0xFFFCC89B)
    val secondaryUrgentBackgroundColor = Color(0xFFFFECDC)

    //#endregion backbone

    const val alphaGhosted = 0.6f
}
