/*
 * Sealed, Serializable base for race discovery items, holding event, promo and date fields plus
 * fallback drawable resources.
 */
package com.ixmevel.callevel.virtualraces.promo

import com.ixmevel.callevel.pro.R

import java.io.Serializable
import java.util.Date

/**
 * eventName and eventIndex are plain parameters, not stored here.
 */
sealed class RaceDiscovery(
    open val virtualEventUUID: String,
    eventName: String,
    open val logo: String?,
    eventIndex: Int,
    open val promoTitle: String,
    open val promoDescription: String,
    open val startDate: Date?,
    open val endDate: Date?
) : Serializable {
    val defaultLogoResId = R.drawable.ic_raceflag_blue
    val defaultBannerResId = R.drawable.race_default_banner
}
