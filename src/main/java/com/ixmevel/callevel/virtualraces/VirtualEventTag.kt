/*
 * Maps event tag names to fixed tags. Each tag has a sort order and a display string resource.
 * Distance tags also carry a race distance filter. Lookup is by exact name.
 */
package com.ixmevel.callevel.virtualraces

import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.virtualraces.racestab.filter.RaceDistanceFilterType

enum class VirtualEventTag(
    val tagOrder: Int,
    val tagName: String,
    val tagNameStringResId: Int,
    val raceDistance: RaceDistanceFilterType? = null
) {
    ONE_KM(0, "1km", R.string.virtual_event_tag_one_kilometer, RaceDistanceFilterType.ONE_K),
    ONE_MILE(1, "1mi", R.string.virtual_event_tag_one_mile, RaceDistanceFilterType.ONE_MILE),
    FIVE_KM(2, "5km", R.string.virtual_event_tag_five_kilometer, RaceDistanceFilterType.FIVE_K),
    FIVE_MILE(3, "5mi", R.string.virtual_event_tag_five_mile, RaceDistanceFilterType.FIVE_MILE),
    TEN_KM(4, "10km", R.string.virtual_event_tag_ten_kilometer, RaceDistanceFilterType.TEN_K),
    TEN_MILE(5, "10mi", R.string.virtual_event_tag_ten_mile, RaceDistanceFilterType.TEN_MILE),
    HALF_MARATHON(6, "21km", R.string.virtual_event_tag_half_marathon, RaceDistanceFilterType.HALF_MARATHON),
    MARATHON(7, "42km", R.string.virtual_event_tag_marathon, RaceDistanceFilterType.MARATHON),
    /**
     * OTHER has no race distance filter.
     */
    OTHER(8, "other", R.string.virtual_event_tag_other),
    /**
     * UNKNOWN uses Int.MAX_VALUE so it sorts after every other tag. Its resource is -1, which is
     * not a valid string id.
     */
    UNKNOWN(Int.MAX_VALUE, "", -1); // No string resource for unrecognized tags.

    companion object {
        /**
         * Scans in declaration order with an exact, case-sensitive match, so "5KM" returns
         * UNKNOWN. Any unmatched name also returns UNKNOWN.
         */
        fun getVirtualEventTag(tagName: String): VirtualEventTag {
            VirtualEventTag.values().forEach {
                if (tagName == it.tagName)  {
                    return it
                }
            }

            return UNKNOWN
        }
    }
}
