package com.ixmevel.callevel.trips.tripSummary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.pro.databinding.FragmentTripSummaryMapBinding
import com.ixmevel.callevel.ui.base.BaseFragment
import com.google.android.material.tabs.TabLayoutMediator
import io.reactivex.Emitter

/**
 * The trip summary's stats (time, distance, pace or speed, calories) over a pager holding the map
 * and, for a completed virtual race, the race cell. A tap on the map is sent to the screen through
 * [tripSummaryEmitter] as [MapOnClickEvent]; without an emitter the tap does nothing.
 */
class TripSummaryStatsFragment : BaseFragment() {

    var tripSummaryEmitter: Emitter<BaseTripSummaryViewEvent>? = null
    var tripSummaryData: BaseTripSummaryData? = null
    var mapSummaryData: MapSummaryData? = null

    private var binding: FragmentTripSummaryMapBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentTripSummaryMapBinding.inflate(inflater, container, false)
        this.binding = binding
        val data = tripSummaryData as? TripSummaryDistanceData
        if (data != null) {
            binding.timeTextView.text = data.timeFormattedValue
            binding.timeDescTextView.text = data.timeFormattedUnit
            binding.distanceTextView.text = data.distanceFormattedValue
            binding.distanceUnitTextView.text = data.distanceFormattedUnit
            binding.avgTextView.text = data.primaryDisplayFormattedValue
            binding.avgDescTextView.text = data.primaryDisplayFormattedUnit
            binding.caloriesTextView.text = data.caloriesFormattedValue
        }
        val adapter = SummaryPagerAdapter(
            mapSummaryData,
            data?.virtualEventCompletedData,
            data?.tripDescriptionTagType ?: TripDescriptionTagType.NoTagAvailable,
            { tripSummaryEmitter?.onNext(MapOnClickEvent) },
            childFragmentManager,
            viewLifecycleOwner.lifecycle
        )
        binding.viewPager.adapter = adapter
        // The page dots are shown only when there is more than the map to swipe to.
        if (adapter.itemCount > 1) {
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ -> }.attach()
            binding.tabLayout.visibility = View.VISIBLE
        } else {
            binding.tabLayout.visibility = View.GONE
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
