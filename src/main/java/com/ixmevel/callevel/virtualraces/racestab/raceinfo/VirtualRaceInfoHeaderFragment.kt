/*
 * Fills the race info header from a RegisteredEvent and a VirtualRace passed as Serializable
 * arguments. It shows the event logo loaded with Glide, a background tinted with the event's
 * primary colour, the sub-event name, and team rows only for relay events. setupLayout runs inside
 * onCreateView right after inflation, because every write goes through the binding.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceInfoHeaderBinding
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RelayRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace

class VirtualRaceInfoHeaderFragment : BaseFragment() {
    private var binding: VirtualRaceInfoHeaderBinding? = null

    private fun setupLayout() {
        val registeredEvent = arguments?.getSerializable(EVENT) as? RegisteredEvent
        val virtualRace = arguments?.getSerializable(RACE) as? VirtualRace
        // Both arguments must deserialize to the expected types; otherwise nothing is bound and
        // the layout keeps its inflated defaults, even though only registeredEvent is read below.
        if (registeredEvent != null && virtualRace != null) {
            // The race flag drawable is shown while the logo loads and stays if loading fails.
            binding?.raceCardLogo?.raceImageView?.let { imageView ->
                Glide.with(requireContext())
                    .load(registeredEvent.logo)
                    .placeholder(R.drawable.ic_raceflag_blue)
                    .error(R.drawable.ic_raceflag_blue)
                    .into(imageView)
            }
            // primaryColor is taken as hex digits without the leading '#', and Color.parseColor
            // throws IllegalArgumentException for a string it cannot parse. SRC_IN recolours the
            // drawn pixels while keeping their alpha.
            binding?.raceBackgroundColor?.setColorFilter(Color.parseColor("#${registeredEvent.primaryColor}"), PorterDuff.Mode.SRC_IN)
            binding?.eventName?.text = registeredEvent.subEventName
            // Both branches set visibility explicitly, so the team rows follow the event type
            // whatever the layout defaults are.
            if (registeredEvent is RelayRegisteredEvent) {
                binding?.teamHeader?.visibility = View.VISIBLE
                binding?.teamName?.visibility = View.VISIBLE
                binding?.teamName?.text = registeredEvent.teamName
            } else {
                binding?.teamHeader?.visibility = View.GONE
                binding?.teamName?.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = VirtualRaceInfoHeaderBinding.inflate(inflater, container, false)
        setupLayout()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        private const val EVENT = "event"
        private const val RACE = "race"

        fun newInstance(registeredEvent: RegisteredEvent, virtualRace: VirtualRace): VirtualRaceInfoHeaderFragment {
            val args = Bundle().apply {
                putSerializable(EVENT, registeredEvent)
                putSerializable(RACE, virtualRace)
            }
            val fragment = VirtualRaceInfoHeaderFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
