package com.ixmevel.callevel.virtualraces.promo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * Unlike RaceReminder, carries a drawable banner plus learn-more and registration links, and logo
 * may be null. The start-screen and feed banner texts default to the promo description.
 */
@Parcelize
data class RacePromo(
    override val virtualEventUUID: String,
    val virtualEventName: String,
    override val logo: String?,
    val bannerResId: Int,
    override val promoTitle: String,
    override val promoDescription: String,
    val promoStartScreenBannerDescription: String = promoDescription,
    val promoFeedScreenBannerDescription: String = promoDescription,
    val urlLearnMore: String,
    val urlRegistration: String,
    override val startDate: Date?,
    override val endDate: Date?,
) : RaceDiscovery(virtualEventUUID, virtualEventName, logo, bannerResId, promoTitle, promoDescription, startDate, endDate), Parcelable
