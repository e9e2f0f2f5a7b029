/*
 * Supplies the summary pager's pages. With virtual event data there are two pages, the race
 * celebration at position 0 and the map at 1; otherwise there is a single map page. Each map
 * fragment's click Completable is subscribed as soon as the fragment is created, so a tap calls
 * onMapClickFn.
 */
package com.ixmevel.callevel.trips.tripSummary

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Adapter that holds the Summary Map Fragment and the Virtual Race Fragment
 */
class SummaryPagerAdapter(
    private val mapData: MapSummaryData?,
    private val virtualEventData: VirtualEventCompletedData?,
    private val tripDescriptionTagType: TripDescriptionTagType,
    private val onMapClickFn: () -> Unit,
    fragmentManager: FragmentManager,
    lifeCycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifeCycle) {
    override fun createFragment(position: Int): Fragment {
        virtualEventData?.let {
            if (position == 0) {
                return VirtualRaceCelebrationCellFragment.newInstance(it)
            }
        }
        return SummaryMapFragment.newInstance(mapData, tripDescriptionTagType)
            .apply {
                // Subscribing here is what installs the fragment's click emitter.
                mapClickedEvent.subscribe { onMapClickFn() }
            }
    }

    override fun getItemCount(): Int = if (virtualEventData == null) 1 else 2
}
