package com.ixmevel.callevel.trips.tripSummary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import com.bumptech.glide.Glide
import com.ixmevel.callevel.pro.databinding.VirtualRaceCelebrationCellBinding
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.ui.base.BaseFragment

/**
 * The trip summary pager's first page for a trip that completed a virtual race: the event's logo
 * and a "race completed" line.
 */
class VirtualRaceCelebrationCellFragment : BaseFragment() {

    companion object {
        private const val ARG_EVENT_DATA = "virtualEventCompletedData"

        fun newInstance(data: VirtualEventCompletedData) = VirtualRaceCelebrationCellFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_EVENT_DATA, data) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = VirtualRaceCelebrationCellBinding.inflate(inflater, container, false)
        val data = arguments?.let { BundleCompat.getParcelable(it, ARG_EVENT_DATA, VirtualEventCompletedData::class.java) }
        binding.finishedTextView.setText(R.string.race_completed)
        Glide.with(this)
            .load(data?.logo)
            .placeholder(R.drawable.ic_race_flag_with_padding)
            .error(R.drawable.ic_race_flag_with_padding)
            .into(binding.raceCardLogo.raceImageView)
        return binding.root
    }
}
