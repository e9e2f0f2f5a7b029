/*
 * Holds reminder text, dates and a non-null logo for a registered event; unlike RacePromo it is
 * not Parcelable, and setupRaceReminder leaves bannerResId at its -1 default.
 */
package com.ixmevel.callevel.virtualraces.promo

import java.util.Date

data class RaceReminder(
    override val virtualEventUUID: String,
    val virtualEventName: String,
    override val logo: String,
    val bannerResId: Int = -1,
    override val promoTitle: String,
    override val promoDescription: String,
    override val startDate: Date?,
    override val endDate: Date?,
) : RaceDiscovery(virtualEventUUID, virtualEventName, logo, bannerResId, promoTitle, promoDescription, startDate, endDate)
