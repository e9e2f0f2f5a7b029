/*
 * Builds a sectioned attendee list for a RecyclerView. The constructor flattens admins and then
 * regular members into one items list, and each section gets a header only when it has entries.
 * getItemViewType maps each item to its type value, onCreateViewHolder turns that value into a
 * header or member holder, and onBindViewHolder dispatches on the holder class. Headers show
 * pluralised counts from numAdmin and numMembers. Member rows show a name, an optional distance in
 * the configured units and a circle-cropped avatar.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.RunningGroupsEventAttendeeCellBinding
import com.ixmevel.callevel.ui.databinding.SectionHeaderListItemBinding
import com.ixmevel.callevel.ui.util.recyclerviewutils.SectionHeaderViewHolder

class RunningGroupsEventAttendingListAdapter(
    adminManagers: List<RunningGroupsEventAttendingListMember>,
    members: List<RunningGroupsEventAttendingListMember>,
    private val distanceUnits: Distance.DistanceUnits,
    private val resources: Resources
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Flat list filled only in init. For 2 admins and 3 members it holds 7 entries: a header at 0,
     * admins at 1-2, a header at 3 and members at 4-6.
     */
    private val items = ArrayList<RunningGroupEventAttendeeCell>()

    /**
     * Section sizes are kept for the header plurals and are assigned at the end of init, after
     * items is built.
     */
    private var numAdmin = 0
    private var numMembers = 0

    init {
        // Skipping an empty section means no header is ever added whose count would be zero.
        if (adminManagers.isNotEmpty()) {
            items.add(RunningGroupEventAttendeeCell.Header(RunningGroupEventAttendeeCellType.ADMIN_HEADER))
            adminManagers.forEach { member ->
                items.add(
                    RunningGroupEventAttendeeCell.Member(
                        RunningGroupEventAttendeeCellType.ADMIN_MEMBER_CELL,
                        member
                    )
                )
            }
        }
        if (members.isNotEmpty()) {
            items.add(RunningGroupEventAttendeeCell.Header(RunningGroupEventAttendeeCellType.REGULAR_MEMBER_HEADER))
            members.forEach { member ->
                items.add(
                    RunningGroupEventAttendeeCell.Member(
                        RunningGroupEventAttendeeCellType.REGULAR_MEMBER_CELL,
                        member
                    )
                )
            }
        }

        numAdmin = adminManagers.size
        numMembers = members.size
    }

    /**
     * Safe cast: if the position holds anything other than a Member, the holder is left unbound
     * and keeps whatever it showed before.
     */
    private fun bindMemberCell(holder: RunningGroupsEventAttendingListViewHolder, position: Int) {
        (items[position] as? RunningGroupEventAttendeeCell.Member)?.apply {
            holder.bind(member)
        }
    }

    private fun bindSectionHeader(holder: SectionHeaderViewHolder) {
        // The choice is made by view type, not position, so every header that is not ADMIN_HEADER
        // gets the regular member count.
        if (holder.itemViewType == RunningGroupEventAttendeeCellType.ADMIN_HEADER.value) {
            // getQuantityString uses numAdmin to pick the plural form and also formats it into the
            // text, which is why it is passed twice.
            holder.bind(
                resources.getQuantityString(
                    R.plurals.runningGroup_attendee_num_manager,
                    numAdmin,
                    numAdmin
                )
            )
        } else {
            holder.bind(
                resources.getQuantityString(
                    R.plurals.runningGroup_attendee_num_member,
                    numMembers,
                    numMembers
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The when is exhaustive over Header and Member with no else branch. Both forward their
        // cell type's value, which onCreateViewHolder matches back to a holder.
        return when (val item = items[position]) {
            is RunningGroupEventAttendeeCell.Header -> item.type.value
            is RunningGroupEventAttendeeCell.Member -> item.type.value
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is on the holder class, so both header types share one bind path and both
        // member types share another.
        when (holder) {
            is SectionHeaderViewHolder -> bindSectionHeader(holder)
            is RunningGroupsEventAttendingListViewHolder -> bindMemberCell(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            // The admin and regular variants build identical holders. Their separate view types
            // only keep them in separate RecyclerView recycling pools.
            RunningGroupEventAttendeeCellType.ADMIN_HEADER.value -> {
                SectionHeaderViewHolder(
                    SectionHeaderListItemBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }
            RunningGroupEventAttendeeCellType.ADMIN_MEMBER_CELL.value -> {
                RunningGroupsEventAttendingListViewHolder(
                    RunningGroupsEventAttendeeCellBinding.inflate(inflater, parent, false),
                    parent.context,
                    distanceUnits
                )
            }
            RunningGroupEventAttendeeCellType.REGULAR_MEMBER_HEADER.value -> {
                SectionHeaderViewHolder(
                    SectionHeaderListItemBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }
            RunningGroupEventAttendeeCellType.REGULAR_MEMBER_CELL.value -> {
                RunningGroupsEventAttendingListViewHolder(
                    RunningGroupsEventAttendeeCellBinding.inflate(inflater, parent, false),
                    parent.context,
                    distanceUnits
                )
            }
            else -> {
                // Any unrecognised view type falls back to a member row holder.
                RunningGroupsEventAttendingListViewHolder(
                    RunningGroupsEventAttendeeCellBinding.inflate(inflater, parent, false),
                    parent.context,
                    distanceUnits
                )
            }
        }
    }

    class RunningGroupsEventAttendingListViewHolder(
        private val binding: RunningGroupsEventAttendeeCellBinding,
        private val context: Context,
        private val distanceUnits: Distance.DistanceUnits
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(member: RunningGroupsEventAttendingListMember) {
            // Both null and empty names fall back to the default user name string.
            binding.nameTextView.text =
                if (member.name.isNullOrEmpty()) {
                    context.getString(R.string.runningGroups_callevelUserDefaultName)
                } else {
                    member.name
                }

            // The distance is treated as meters. When it is null the distance view is hidden,
            // which also clears visibility left over from a recycled row.
            member.distance?.let {
                binding.totalDistanceTextView.visibility = View.VISIBLE
                val distance = Distance(it.toDouble(), Distance.DistanceUnits.METERS)
                // toInt truncates the fraction, so a magnitude of 1.9 in the target unit is shown
                // as 1.
                val distanceMagnitude = distance.getDistanceMagnitude(distanceUnits).toInt()

                // Every unit other than MILES, including METERS, uses the kilometre format string.
                if (distanceUnits == Distance.DistanceUnits.MILES) {
                    binding.totalDistanceTextView.text =
                        context.getString(R.string.findUsers_distanceCovered_mi, distanceMagnitude)
                } else {
                    binding.totalDistanceTextView.text =
                        context.getString(R.string.findUsers_distanceCovered_km, distanceMagnitude)
                }
            } ?: run {
                binding.totalDistanceTextView.visibility = View.GONE
            }

            // load profile picture using Glide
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
