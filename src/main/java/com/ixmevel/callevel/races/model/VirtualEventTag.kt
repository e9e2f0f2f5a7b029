/*
 * Maps a tag name string to a fixed set of tags, each carrying a sort order, a display string
 * resource and, for distance tags, a matching distance filter type. Lookup is by exact name and
 * falls back to UNKNOWN.
 */
package com.ixmevel.callevel.races.model

import androidx.annotation.StringRes
import com.ixmevel.callevel.races.R
import com.ixmevel.callevel.virtualraces.racestab.filter.RaceDistanceFilterType

enum class VirtualEventTag(
    val tagOrder: Int,
    val tagName: String,
    @StringRes
    val tagNameStringResId: Int,
    val raceDistance: RaceDistanceFilterType? = null
) {
    ONE_KM(0, "1km", R.string.virtual_event_tag_one_kilometer, RaceDistanceFilterType.ONE_K),
    ONE_MILE(1, "1mi", R.string.virtual_event_tag_one_mile, RaceDistanceFilterType.ONE_MILE),
    FIVE_KM(2, "5km", R.string.virtual_event_tag_five_kilometer, RaceDistanceFilterType.FIVE_K),
    FIVE_MILE(3, "5mi", R.string.virtual_event_tag_five_mile, RaceDistanceFilterType.FIVE_MILE),
    TEN_KM(4, "10km", R.string.virtual_event_tag_ten_kilometer, RaceDistanceFilterType.TEN_K),
    TEN_MILE(5, "10mi", R.string.virtual_event_tag_ten_mile, RaceDistanceFilterType.TEN_MILE),
    HALF_MARATHON(
        6,
        "21km",
        R.string.virtual_event_tag_half_marathon,
        RaceDistanceFilterType.HALF_MARATHON
    ),
    MARATHON(7, "42km", R.string.virtual_event_tag_marathon, RaceDistanceFilterType.MARATHON),
    /**
     * OTHER leaves out the distance argument, so its raceDistance takes the default null.
     */
    OTHER(8, "other", R.string.virtual_event_tag_other),
    /**
     * UNKNOWN uses Int.MAX_VALUE as its tagOrder so it sorts after every other tag, and it has no
     * distance filter.
     */
    UNKNOWN(Int.MAX_VALUE, "", -1);

    companion object {
        /**
         * Matching is exact and case-sensitive: "5km" returns FIVE_KM, but "5KM" or "5 km" finds
         * no entry and returns UNKNOWN instead of null.
         */
        fun getVirtualEventTag(tagName: String): VirtualEventTag {
            return entries.firstOrNull {
                tagName == it.tagName
            } ?: UNKNOWN
        }
    }
}
