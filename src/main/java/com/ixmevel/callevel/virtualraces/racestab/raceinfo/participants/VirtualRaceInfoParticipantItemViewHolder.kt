/*
 * Fills a participant list row from an individual or relay participant item and returns its clicks
 * as a stream of that item. bind runs three steps in turn: the end button or tag from the status,
 * the title and captain icon from the name, and the subtitle from the distance. Distance units
 * come from a preference read once per holder. The locale used for relay names is read only on
 * first use.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants

import android.content.Context

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.NameUtils
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceParticipantItemBinding
import com.ixmevel.callevel.ui.SocialActionCell
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable

import java.util.Locale

/**
 * Holder class for [VirtualRaceInfoParticipantItem]
 */
class VirtualRaceInfoParticipantItemViewHolder(
    private val binding: VirtualRaceParticipantItemBinding,
    val context: Context
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Read once when the holder is built, so a units change shows only in holders built
     * afterwards.
     */
    private val useMetric = RKPreferenceManager.getInstance(context.applicationContext).getMetricUnits()

    /**
     * Lazy because only assigned relay rows format names with it.
     */
    private val locale: Locale by lazy { LocaleFactory.provider(context).systemLocale }

    /**
     * Maps each status to an end mode and label. NONE hides the end area and sets no text, so any
     * earlier label stays but is not shown.
     */
    private fun handleStatus(status: VirtualRaceParticipantStatus) {
        when (status) {
            VirtualRaceParticipantStatus.TRACKABLE -> {
                binding.participantCell.setEndMode(SocialActionCell.EndMode.BUTTON_PRIMARY)
                binding.participantCell.setEndText(context.getString(R.string.race_track_now))
            }
            VirtualRaceParticipantStatus.UPCOMING -> {
                binding.participantCell.setEndMode(SocialActionCell.EndMode.TAG_SECONDARY)
                binding.participantCell.setEndText(context.getString(R.string.virtualRaces_upcoming))
            }
            VirtualRaceParticipantStatus.COMPLETED -> {
                binding.participantCell.setEndMode(SocialActionCell.EndMode.BUTTON_TERTIARY)
                binding.participantCell.setEndText(context.getString(R.string.race_completed))
            }
            VirtualRaceParticipantStatus.NOT_STARTED -> {
                binding.participantCell.setEndMode(SocialActionCell.EndMode.TAG_SECONDARY)
                binding.participantCell.setEndText(context.getString(R.string.race_not_started))
            }
            VirtualRaceParticipantStatus.NONE -> {
                binding.participantCell.setEndMode(SocialActionCell.EndMode.HIDDEN)
            }
            VirtualRaceParticipantStatus.INVITE -> {
                binding.participantCell.setEndMode(SocialActionCell.EndMode.BUTTON_SECONDARY)
                binding.participantCell.setEndText(context.getString(R.string.global_button_invite))
            }
        }
    }

    /**
     * Text mode and start icon are reset first because holders are reused. Otherwise a row could
     * keep another item's secondary style or captain icon.
     */
    private fun handleName(item: VirtualRaceInfoParticipantItem) {
        binding.participantCell.setTextMode(SocialActionCell.TextMode.PRIMARY)
        binding.participantCell.setStartIcon(null)

        when (item) {
            is IndividualParticipantItem -> {
                // Non-relay. Can only have individual participants
                binding.participantCell.setTitle(item.fullName)
            }
            is RelayParticipantItem -> {
                // Assigned means the status is neither NONE nor INVITE.
                if (item.isAssignedToSegment) {
                    // Existing relay participants that have been assigned to a segment
                    val participantName = NameUtils.getLocalizedName(
                        item.firstName,
                        item.lastName,
                        locale
                    )
                    // For the current user, the name is wrapped in the self string resource.
                    if (item.self) {
                        binding.participantCell.setTitle(
                            context.getString(
                                R.string.race_segment_name_self,
                                participantName
                            )
                        )
                    } else {
                        binding.participantCell.setTitle(participantName)
                    }

                    // The icon is set only for captains. Other rows keep the null icon from the
                    // reset above.
                    if (item.isTeamCaptain) {
                        setTeamCaptainIcon()
                    }

                } else {
                    // No participants assigned to this segment. Set default name with segment notifier
                    binding.participantCell.setTextMode(SocialActionCell.TextMode.SECONDARY)
                    // Unassigned segments show a placeholder built from segmentPosition, in
                    // secondary text mode.
                    binding.participantCell.setTitle(
                        context.getString(
                            R.string.race_segment_name_unassigned,
                            item.segmentPosition
                        )
                    )
                }
            }
        }
    }

    /**
     * Builds the subtitle from lengthMeters. For example, 5000 gives "5.00" with the kilometre
     * abbreviation when metric, or about "3.11" with the mile abbreviation otherwise.
     */
    private fun handleLength(item: VirtualRaceInfoParticipantItem) {
        val distanceMeasurementValue = Distance(item.lengthMeters.toDouble(), Distance.DistanceUnits.METERS)

        val distanceUnits = if (useMetric) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES

        // String.format without a locale uses the default locale, so the decimal separator can be
        // a comma.
        val convertedDistanceValue = String.format("%.2f", distanceMeasurementValue.getDistanceMagnitude(distanceUnits))

        // The when needs no else branch because VirtualRaceInfoParticipantItem is sealed.
        val lengthText = when(item) {
            is IndividualParticipantItem -> {
                // Non-relay. Can only have individual participants
                context.getString(R.string.vr_distance_info, convertedDistanceValue, distanceUnits.getAbbrevString(context))
            }
            is RelayParticipantItem -> {
                // Unassigned segments get only distance and units. Assigned ones also include
                // segmentPosition as the first format argument.
                if (!item.isAssignedToSegment) {
                    // No participants assigned to this segment. Set default distance text
                    context.getString(
                        R.string.race_segment_length_unassigned,
                        convertedDistanceValue,
                        distanceUnits.getAbbrevString(context)
                    )
                } else {
                    // Existing participant assignment. Display distance + segment
                    context.getString(
                        R.string.race_segment_length,
                        item.segmentPosition,
                        convertedDistanceValue,
                        distanceUnits.getAbbrevString(context)
                    )

                }
            }
        }

        binding.participantCell.subtitle = lengthText
    }

    private fun setTeamCaptainIcon() {
        binding.participantCell.setStartIcon(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_race_captain
            )
        )
    }

    /**
     * Binds [VirtualRaceInfoParticipantItem] item to layout fields
     *
     * @param item item to attach to fields
     */
    fun bind(item: VirtualRaceInfoParticipantItem): Observable<VirtualRaceInfoParticipantItem> {
        // Each step writes to different parts of the cell, and handleName resets its own fields,
        // so each bind fully refreshes a reused row.
        handleStatus(item.status)

        handleName(item)

        handleLength(item)

        // End-button clicks and whole-row clicks are merged and both emit the same item, so a
        // subscriber cannot tell which one was tapped.
        return binding.participantCell.buttonClicks.mergeWith(binding.participantCell.clicks()).map { item }
    }
}
