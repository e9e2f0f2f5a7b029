package com.ixmevel.callevel.trips.tripSummary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.pro.databinding.FragmentTripSummaryNoMapBinding
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.ui.base.BaseFragment

/**
 * The trip summary's stats for a trip with no map (logged by hand or indoors): time, distance,
 * pace or speed and calories, and a line telling how the trip was entered.
 */
class TripSummaryStatsWithoutMapFragment : BaseFragment() {

    var tripSummaryData: BaseTripSummaryData? = null

    private var binding: FragmentTripSummaryNoMapBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentTripSummaryNoMapBinding.inflate(inflater, container, false)
        this.binding = binding
        val summary = tripSummaryData
        (summary as? TripSummaryDistanceData)?.let { data ->
            binding.timeTextView.text = data.timeFormattedValue
            binding.timeDescTextView.text = data.timeFormattedUnit
            binding.distTextView.text = data.distanceFormattedValue
            binding.distDescTextView.text = data.distanceFormattedUnit
            binding.avgTextView.text = data.primaryDisplayFormattedValue
            binding.avgDescTextView.text = data.primaryDisplayFormattedUnit
            binding.caloriesTextView.text = data.caloriesFormattedValue
        }
        when {
            summary?.isManual == true -> {
                binding.tripEntryType.setText(R.string.manual_activity)
                binding.tripEntryType.visibility = View.VISIBLE
            }
            summary?.isIndoor == true -> {
                binding.tripEntryType.setText(R.string.indoor_mode)
                binding.tripEntryType.visibility = View.VISIBLE
            }
            else -> binding.tripEntryType.visibility = View.GONE
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
