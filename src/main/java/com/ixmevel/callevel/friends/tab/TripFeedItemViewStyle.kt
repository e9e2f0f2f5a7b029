/*
 * Which kinds of content a trip feed card can show.
 */
package com.ixmevel.callevel.friends.tab

data class TripFeedItemViewStyle(
    val canShowRaceData: Boolean,
    val canShowMap: Boolean,
    val numPhotos: Int
) {

    /**
     * Each only* flag is true when one kind of content is present alone: the map, a single photo,
     * or race data.
     */
    val onlyShowMap: Boolean = numPhotos == 0 && canShowMap && !canShowRaceData
    val onlyShowSingleImage: Boolean = numPhotos == 1 && !canShowMap && !canShowRaceData
    val onlyShowRaces: Boolean = numPhotos == 0 && !canShowMap && canShowRaceData
}
