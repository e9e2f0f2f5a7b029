/*
 * Fills one race card from a registered event and turns taps on it into a stream of that event.
 * bind loads the event art with a race-flag fallback, tints the background, then sets the state
 * label, the names and an optional team row. It returns the card's clicks mapped to the bound
 * item, and the caller must subscribe to that stream.
 */
package com.ixmevel.callevel.virtualraces.racestab.registrations

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceCardViewBinding
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable

class VirtualRaceRegistrationsEventCardViewHolder(private val binding: VirtualRaceCardViewBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: RegisteredVirtualRaceEvent): Observable<RegisteredVirtualRaceEvent> {
        binding.root.context.also { context ->
            Glide
                .with(context)
                .load(item.eventArt)
                .placeholder(R.drawable.ic_raceflag_blue)
                .error(R.drawable.ic_raceflag_blue)
                .into(binding.raceCardLogo.raceImageView)

            // primaryColor is expected without a leading hash, so one is prepended;
            // Color.parseColor throws IllegalArgumentException if the result is not a valid color
            // string.
            binding.raceBackgroundColor.setColorFilter(
                Color.parseColor("#${item.primaryColor}"),
                PorterDuff.Mode.SRC_IN
            )

            val eventImageState = when (item.validityStatus) {
                VirtualRaceValidityStatus.ACTIVE -> R.string.virtualRaces_active
                VirtualRaceValidityStatus.UPCOMING -> R.string.virtualRaces_upcoming
            }

            binding.stateTextView.text = context.getString(eventImageState)

            binding.raceNameTitle.text = item.subEventName

            // Works for registrations (Active and Upcoming events)
            binding.eventInformationTextView.text = item.eventName
            
            // Display team name if present
            if (item.teamName != null) {
                binding.eventTeamLabel.visibility = View.VISIBLE
                binding.eventTeamValue.visibility = View.VISIBLE
                binding.eventTeamValue.text = item.teamName
            } else {
                // GONE rather than INVISIBLE removes the team row's space; holders are recycled,
                // so both branches must set visibility.
                binding.eventTeamLabel.visibility = View.GONE
                binding.eventTeamValue.visibility = View.GONE
            }

            // Emits the item this holder was bound with on every tap; nothing happens until the
            // stream is subscribed.
            return binding.raceCardView.clicks().map { item }
        }
    }
}
