/*
 * Orders shoe metadata by creation date, newest first, with a null metadata, shoe or date after
 * every dated entry.
 */
package com.ixmevel.callevel.shoetracker.presentation.home

internal class ShoeMetaDataCreationDateComparator : Comparator<ShoeTrackerHomeEvent.ViewModel.ShoeMetaData> {
    override fun compare(
        o1: ShoeTrackerHomeEvent.ViewModel.ShoeMetaData?,
        o2: ShoeTrackerHomeEvent.ViewModel.ShoeMetaData?
    ): Int {
        return compareValues(o2?.shoe?.creationDate, o1?.shoe?.creationDate)
    }

}
