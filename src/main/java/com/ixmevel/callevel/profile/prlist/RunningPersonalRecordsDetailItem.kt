/*
 * Row model for a personal-record detail cell, carrying preformatted strings, a drawable badge id,
 * the overridden race type and analytics name, and a CTA flag.
 */
package com.ixmevel.callevel.profile.prlist

import androidx.annotation.DrawableRes
import com.ixmevel.callevel.raceRecords.RaceRecordType

data class RunningPersonalRecordsDetailItem(
    @DrawableRes val icon: Int,
    val statType: String,
    val date: String,
    val stat: String,
    override val raceRecordType: RaceRecordType,
    override val analyticsCellName: String,
    val hasAssociatedCta: Boolean
) : RunningPersonalRecordsListItem()
