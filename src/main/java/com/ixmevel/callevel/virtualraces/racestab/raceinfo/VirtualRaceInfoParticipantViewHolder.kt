/*
 * Fills one row of a race's participant list and reports taps on it. bind() sets the cell's
 * trailing control from the participant status, its title and captain icon from the participant
 * kind, and its subtitle from the length shown in kilometres or miles. The unit choice is read
 * once when the holder is built, while the locale is looked up only when first needed. bind()
 * returns an Observable that emits the bound item on every tap of the cell or its button, so each
 * rebind yields a new stream for the caller to subscribe to.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits
import com.ixmevel.callevel.core.util.NameUtils
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceParticipantItemBinding
import com.ixmevel.callevel.ui.SocialActionCell.EndMode.BUTTON_PRIMARY
import com.ixmevel.callevel.ui.SocialActionCell.EndMode.BUTTON_SECONDARY
import com.ixmevel.callevel.ui.SocialActionCell.EndMode.BUTTON_TERTIARY
import com.ixmevel.callevel.ui.SocialActionCell.EndMode.HIDDEN
import com.ixmevel.callevel.ui.SocialActionCell.EndMode.TAG_SECONDARY
import com.ixmevel.callevel.ui.SocialActionCell.TextMode.PRIMARY
import com.ixmevel.callevel.ui.SocialActionCell.TextMode.SECONDARY
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import java.util.Locale

class VirtualRaceInfoParticipantViewHolder(
    private val binding: VirtualRaceParticipantItemBinding,
    val context: Context
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Read once per holder, so a later change to the unit preference affects only holders created
     * after it.
     */
    private val useMetric =
        RKPreferenceManager.getInstance(context.applicationContext).metricUnits

    /**
     * Resolved on first access, which happens only when an assigned relay participant's name is
     * localized.
     */
    private val locale: Locale by lazy {
        LocaleFactory.provider(context).systemLocale
    }

    /**
     * The three handle steps write separate cell properties, so their order does not matter; every
     * emission carries the item passed to this call.
     */
    fun bind(item: VirtualRaceInfoParticipantItem): Observable<VirtualRaceInfoParticipantItem> {
        handleStatus(item.status)
        handleName(item)
        handleLength(item)
        return binding.participantCell.buttonClicks.mergeWith(binding.participantCell.clicks())
            .map { item }
    }

    /**
     * TRACKABLE, COMPLETED and INVITE show a button, UPCOMING and NOT_STARTED show a secondary
     * tag, and NONE hides the end area.
     */
    private fun handleStatus(status: VirtualRaceParticipantStatus) {
        when (status) {
            VirtualRaceParticipantStatus.TRACKABLE -> {
                binding.participantCell.endMode = BUTTON_PRIMARY
                binding.participantCell.endText = context.getString(
                    R.string.race_track_now
                )
            }
            VirtualRaceParticipantStatus.UPCOMING -> {
                binding.participantCell.endMode = TAG_SECONDARY
                binding.participantCell.endText = context.getString(
                    R.string.virtualRaces_upcoming
                )
            }
            VirtualRaceParticipantStatus.COMPLETED -> {
                binding.participantCell.endMode = BUTTON_TERTIARY
                binding.participantCell.endText = context.getString(
                    R.string.race_completed
                )
            }
            VirtualRaceParticipantStatus.NOT_STARTED -> {
                binding.participantCell.endMode = TAG_SECONDARY
                binding.participantCell.endText = context.getString(
                    R.string.race_not_started
                )
            }
            VirtualRaceParticipantStatus.NONE -> {
                // endText is left as the previous binding set it; only the mode changes.
                binding.participantCell.endMode = HIDDEN
            }
            VirtualRaceParticipantStatus.INVITE -> {
                binding.participantCell.endMode = BUTTON_SECONDARY
                binding.participantCell.endText = context.getString(
                    R.string.global_button_invite
                )
            }
        }
    }

    private fun handleName(item: VirtualRaceInfoParticipantItem) {
        // Reset first because only some branches set these, otherwise a recycled row could keep a
        // previous item's secondary style or captain icon.
        binding.participantCell.textMode = PRIMARY
        binding.participantCell.startIcon = null

        when (item) {
            is IndividualParticipantItem -> binding.participantCell.title = item.fullName
            is RelayParticipantItem -> {
                // An unassigned segment has no person, so the title is a placeholder built from
                // the segment position and no captain icon is set.
                if (!item.isAssignedToSegment) {
                    binding.participantCell.textMode = SECONDARY
                    binding.participantCell.title = context.getString(
                        R.string.race_segment_name_unassigned,
                        item.segmentPosition
                    )
                } else {
                    // First and last name are ordered for the system locale.
                    val name = NameUtils.getLocalizedName(item.firstName, item.lastName, locale)
                    // For the current user the name is wrapped in the self format string rather
                    // than shown alone.
                    if (item.self) {
                        binding.participantCell.title = context.getString(
                            R.string.race_segment_name_self, name
                        )
                    } else {
                        binding.participantCell.title = name
                    }
                    // Only assigned relay members can get the captain icon; individual
                    // participants never do.
                    if (item.isTeamCaptain) {
                        setTeamCaptainIcon()
                    }
                }
            }
        }
    }

    private fun setTeamCaptainIcon() {
        binding.participantCell.startIcon =
            ContextCompat.getDrawable(context, R.drawable.ic_race_captain)
    }

    private fun handleLength(item: VirtualRaceInfoParticipantItem) {
        // The two-decimal format uses the default locale, so a magnitude of 3.1069 prints as
        // "3.11", or "3,11" where a comma is the decimal separator.
        val distance = Distance(item.lengthMeters.toDouble(), DistanceUnits.METERS)
        val units = if (useMetric) DistanceUnits.KILOMETERS else DistanceUnits.MILES
        val distanceString = String.format("%.2f", distance.getDistanceMagnitude(units))
        val unitString = units.getAbbrevString(context)

        // Individual rows show distance only, while relay rows also show the segment position when
        // assigned.
        val text = when (item) {
            is IndividualParticipantItem -> {
                context.getString(
                    R.string.vr_distance_info,
                    distanceString, unitString
                )
            }
            is RelayParticipantItem -> {
                // Unassigned segments already show their position in the name
                if (!item.isAssignedToSegment) {
                    context.getString(
                        R.string.race_segment_length_unassigned,
                        distanceString,
                        unitString
                    )
                } else {
                    // Assigned segments put the position before the distance and unit.
                    context.getString(
                        R.string.race_segment_length,
                        item.segmentPosition,
                        distanceString,
                        unitString
                    )
                }
            }
        }
        binding.participantCell.subtitle = text
    }
}
