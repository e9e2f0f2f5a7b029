/*
 * Shows an event's attendees in a RecyclerView as two optional sections, managers and members,
 * each led by a header that carries a pluralized count. The constructor flattens both lists into
 * one row list once. getItemViewType reads each row's cell type value. onCreateViewHolder uses
 * that value to pick a header holder or an attendee holder, and onBindViewHolder sends headers to
 * bindSectionHeader and attendees to bindMemberCell. The attendee holder fills in the name, the
 * distance and a circular profile picture, and falls back to defaults when those fields are null.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.attendance

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.runninggroups.R
import com.ixmevel.callevel.runninggroups.databinding.RgEventAttendeeCellBinding
import com.ixmevel.callevel.runninggroups.features.events.domain.EventAttendingListMember
import com.ixmevel.callevel.ui.databinding.SectionHeaderListItemBinding
import com.ixmevel.callevel.ui.util.recyclerviewutils.SectionHeaderViewHolder

internal class EventAttendingListAdapter(
    adminManagers: List<EventAttendingListMember>,
    members: List<EventAttendingListMember>,
    private val distanceUnits: Distance.DistanceUnits,
    private val resources: Resources
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Flattened rows in display order; the positions the adapter receives index straight into this
     * list.
     */
    private val items = ArrayList<EventAttendeeCell>()

    /**
     * Section sizes are kept for the header plurals, because header rows hold no count of their
     * own.
     */
    private var numAdmin: Int = 0
    private var numMembers: Int = 0

    init {
        // A section with no people gets no header. Example: 2 managers and 0 members give 3 rows,
        // the manager header followed by the 2 manager cells.
        if (adminManagers.isNotEmpty()) {
            items.add(EventAttendeeCell.Header(EventAttendeeCellType.ADMIN_HEADER))
            items.addAll(adminManagers.map { EventAttendeeCell.Member(EventAttendeeCellType.ADMIN_MEMBER_CELL, it) })
        }
        if (members.isNotEmpty()) {
            items.add(EventAttendeeCell.Header(EventAttendeeCellType.REGULAR_MEMBER_HEADER))
            items.addAll(members.map { EventAttendeeCell.Member(EventAttendeeCellType.REGULAR_MEMBER_CELL, it) })
        }

        numAdmin = adminManagers.size
        numMembers = members.size
    }

    override fun getItemCount(): Int = items.size

    /**
     * The value returned here is what onCreateViewHolder and bindSectionHeader later branch on, so
     * each cell type's value has to match one of their cases.
     */
    override fun getItemViewType(position: Int): Int =
        when (val cell = items[position]) {
            is EventAttendeeCell.Header -> cell.type.value
            is EventAttendeeCell.Member -> cell.type.value
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other class are left unbound.
        when (holder) {
            is SectionHeaderViewHolder -> bindSectionHeader(holder)
            is EventAttendingListViewHolder -> bindMemberCell(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            EventAttendeeCellType.ADMIN_HEADER.value -> {
                SectionHeaderListItemBinding
                    .inflate(inflater, parent, false)
                    .let { SectionHeaderViewHolder(it) }
            }
            EventAttendeeCellType.ADMIN_MEMBER_CELL.value -> {
                RgEventAttendeeCellBinding
                    .inflate(inflater, parent, false)
                    .let { EventAttendingListViewHolder(it, parent.context, distanceUnits) }
            }
            EventAttendeeCellType.REGULAR_MEMBER_HEADER.value -> {
                SectionHeaderListItemBinding
                    .inflate(inflater, parent, false)
                    .let { SectionHeaderViewHolder(it) }
            }
            EventAttendeeCellType.REGULAR_MEMBER_CELL.value -> {
                RgEventAttendeeCellBinding
                    .inflate(inflater, parent, false)
                    .let { EventAttendingListViewHolder(it, parent.context, distanceUnits) }
            }
            else -> {
                // Any view type not matched above still gets an attendee cell holder.
                RgEventAttendeeCellBinding
                    .inflate(inflater, parent, false)
                    .let { EventAttendingListViewHolder(it, parent.context, distanceUnits) }
            }
        }
    }

    private fun bindSectionHeader(headerHolder: SectionHeaderViewHolder) {
        // Only two header types are ever added, so anything that is not the manager header is
        // treated as the member header.
        when (headerHolder.itemViewType) {
            EventAttendeeCellType.ADMIN_HEADER.value -> {
                // The count is passed twice, once to pick the plural form and once as the format
                // argument.
                resources.getQuantityString(R.plurals.runningGroup_attendee_num_manager, numAdmin, numAdmin)
                    .also { headerHolder.bind(it) }
            }
            else -> {
                resources.getQuantityString(R.plurals.runningGroup_attendee_num_member, numMembers, numMembers)
                    .also { headerHolder.bind(it) }
            }
        }
    }

    private fun bindMemberCell(memberHolder: EventAttendingListViewHolder, position: Int) {
        // Header rows never reach this method because their holders are SectionHeaderViewHolder,
        // so only Member cells are bound here.
        when (val cell = items[position]) {
            is EventAttendeeCell.Member -> memberHolder.bind(cell.member)
        }
    }

    internal class EventAttendingListViewHolder(
        private val binding: RgEventAttendeeCellBinding,
        private val context: Context,
        private val distanceUnits: Distance.DistanceUnits
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(member: EventAttendingListMember) {
            // Null or empty names, such as those of the anonymous placeholder entries, show the
            // default user name.
            binding.nameTextView.text = if (member.name.isNullOrEmpty()) {
                context.getString(R.string.runningGroups_callevelUserDefaultName)
            } else {
                member.name
            }

            if (member.distance != null) {
                // The value is treated as meters and truncated to whole meters, and the magnitude
                // in the display unit is then truncated again. Example: 1500.9 becomes 1500 m, and
                // if getDistanceMagnitude returns 1.5 for kilometers the text shows 1.
                val totalDistanceMeters = member.distance.toInt()
                binding.totalDistanceTextView.visibility = View.VISIBLE
                val distance = Distance(totalDistanceMeters.toDouble(), Distance.DistanceUnits.METERS)
                    .getDistanceMagnitude(distanceUnits).toInt()

                // Any unit other than miles uses the kilometer string.
                if (distanceUnits == Distance.DistanceUnits.MILES) {
                    binding.totalDistanceTextView.text = context.getString(R.string.findUsers_distanceCovered_mi, distance)
                } else {
                    binding.totalDistanceTextView.text = context.getString(R.string.findUsers_distanceCovered_km, distance)
                }
            } else {
                // Recycled holders need this reset, because an earlier bind may have made the view
                // visible; GONE also collapses its space.
                binding.totalDistanceTextView.visibility = View.GONE
            }

            // The same avatar is used as the placeholder while loading, on a load error and as the
            // fallback when profilePicture is null, so anonymous rows still get an image.
            Glide.with(context)
                .load(member.profilePicture)
                .placeholder(R.drawable.ic_chat_avatar)
                .error(R.drawable.ic_chat_avatar)
                .fallback(R.drawable.ic_chat_avatar)
                .circleCrop()
                .into(binding.profilePicImageView)
        }
    }
}
