/*
 * Shows a running group's members as one scrolling list, with an admin section and then a
 * regular-member section. The constructor flattens both input lists into `items` once.
 * `getItemViewType` exposes each cell's type value, which `onCreateViewHolder` uses to pick a
 * header or member layout. Binding then routes header holders to count-based plural titles and
 * member holders to the name, distance and avatar view holder. Clicks on member rows are published
 * to `eventSubject` as view events.
 */
package com.ixmevel.callevel.runninggroups.features.groups.ui.members

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits
import com.ixmevel.callevel.runninggroups.R
import com.ixmevel.callevel.runninggroups.databinding.RgMemberCellBinding
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGMembersListMember
import com.ixmevel.callevel.ui.databinding.SectionHeaderListItemBinding
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.ixmevel.callevel.ui.util.recyclerviewutils.SectionHeaderViewHolder
import io.reactivex.subjects.PublishSubject

class RGMembersListAdapter(
    adminManagers: List<RGMembersListMember>,
    members: List<RGMembersListMember>,
    private val distanceUnits: DistanceUnits,
    private val resources: Resources,
    private val eventSubject: PublishSubject<RGMembersListEvents.View>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Flat display order: optional admin header and admin rows, then optional member header and
     * member rows. With 2 admins and 3 members it holds 7 cells: position 0 is a header, 1–2 are
     * admins, 3 is a header and 4–6 are members.
     */
    private val items = mutableListOf<RGMemberCell>()
    /**
     * The section sizes are kept separately because header cells carry no count, and
     * `bindSectionHeader` needs them for its plural titles.
     */
    private var numAdmin = 0
    private var numMembers = 0

    init {
        // A section whose list is empty gets no header either, so no header ever shows a count of
        // zero.
        if (adminManagers.isNotEmpty()) {
            items.add(RGMemberCell.Header(RGMemberCellType.ADMIN_HEADER))

            adminManagers.forEach {
                items.add(RGMemberCell.Member(RGMemberCellType.ADMIN_MEMBER_CELL, it))
            }
        }

        if (members.isNotEmpty()) {
            items.add(RGMemberCell.Header(RGMemberCellType.REGULAR_MEMBER_HEADER))

            members.forEach {
                items.add(RGMemberCell.Member(RGMemberCellType.REGULAR_MEMBER_CELL, it))
            }
        }

        numAdmin = adminManagers.size
        numMembers = members.size
    }

    override fun getItemCount(): Int = items.size

    /**
     * The type value returned here comes back as `viewType` in `onCreateViewHolder` and as
     * `itemViewType` in `bindSectionHeader`. Cell type values must therefore stay distinct.
     */
    override fun getItemViewType(position: Int): Int = items[position].type.value

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SectionHeaderViewHolder) {
            bindSectionHeader(holder)

        } else if (holder is RunningGroupsMembersListViewHolder) {
            bindMemberCell(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            RGMemberCellType.ADMIN_HEADER.value -> {
                val binding = SectionHeaderListItemBinding.inflate(layoutInflater, parent, false)
                binding.headerCell.setAccessibilityId("Admin Section Header")
                SectionHeaderViewHolder(binding)
            }
            RGMemberCellType.ADMIN_MEMBER_CELL.value -> {
                val binding = RgMemberCellBinding.inflate(layoutInflater, parent, false)
                binding.parentLayout.setAccessibilityId("Admin Cell")
                RunningGroupsMembersListViewHolder(binding, parent.context, distanceUnits)
            }
            RGMemberCellType.REGULAR_MEMBER_HEADER.value -> {
                val binding = SectionHeaderListItemBinding.inflate(layoutInflater, parent, false)
                binding.headerCell.setAccessibilityId("Regular Member Section Header")
                SectionHeaderViewHolder(binding)
            }
            RGMemberCellType.REGULAR_MEMBER_CELL.value -> {
                val binding = RgMemberCellBinding.inflate(layoutInflater, parent, false)
                binding.parentLayout.setAccessibilityId("Regular Member Cell")
                RunningGroupsMembersListViewHolder(binding, parent.context, distanceUnits)
            }
            else -> {
                val binding = RgMemberCellBinding.inflate(layoutInflater, parent, false)
                binding.parentLayout.setAccessibilityId("Member Cell")
                RunningGroupsMembersListViewHolder(binding, parent.context, distanceUnits)
            }
        }
    }

    private fun bindMemberCell(
        memberHolder: RunningGroupsMembersListViewHolder,
        position: Int
    ) {
        (items[position] as? RGMemberCell.Member)?.let { cell ->
            memberHolder.bind(cell.member)

            // An id of -1 means the member's user id is unavailable
            memberHolder.itemView.setOnClickListener {
                if (cell.member.id != -1) {
                    eventSubject.onNext(RGMembersListEvents.View.MemberCellClicked(cell.member.id))
                }
            }

            memberHolder.itemView.setOnLongClickListener {
                // Admin rows never emit a long-click event. This check uses the cell type, not the
                // section.
                if (cell.member.id != -1 && cell.type != RGMemberCellType.ADMIN_MEMBER_CELL) {
                    eventSubject.onNext(RGMembersListEvents.View.MemberCellLongClicked(cell.member.id))
                }

                // Returning true consumes the long press even when no event is sent, so a long
                // press never falls through to the click listener.
                true
            }
        }
    }

    private fun bindSectionHeader(headerHolder: SectionHeaderViewHolder) {
        // Every header type other than the admin header gets the regular-member title. Adding a
        // third header type would need its own branch here.
        when (headerHolder.itemViewType) {
            RGMemberCellType.ADMIN_HEADER.value -> {
                val text = resources.getQuantityString(R.plurals.runningGroup_attendee_num_manager, numAdmin, numAdmin)
                headerHolder.bind(text)
            }
            else -> {
                val text = resources.getQuantityString(R.plurals.runningGroup_attendee_num_member, numMembers, numMembers)
                headerHolder.bind(text)
            }
        }
    }

    class RunningGroupsMembersListViewHolder(
        private val binding: RgMemberCellBinding,
        private val context: Context,
        private val distanceUnits: DistanceUnits
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(member: RGMembersListMember) {
            binding.nameTextView.text = if (member.name.isNullOrEmpty()) {
                context.getString(R.string.runningGroups_callevelUserDefaultName)
            } else {
                member.name
            }

            // Visibility is set in both branches, so a recycled row that showed a distance hides
            // it when the new member has none.
            member.distance?.let { distance ->
                binding.totalDistanceTextView.visibility = View.VISIBLE

                // The distance is treated as meters and cut to whole meters first. The converted
                // magnitude is then truncated by `toInt`, so 1.5 units displays as 1.
                val distanceInCurrentUnits = Distance(
                    distance.toInt(),
                    DistanceUnits.METERS
                ).getDistanceMagnitude(distanceUnits).toInt()

                // Any unit other than miles uses the kilometre string.
                if (distanceUnits == DistanceUnits.MILES) {
                    binding.totalDistanceTextView.text = context.getString(R.string.findUsers_distanceCovered_mi,distanceInCurrentUnits)
                } else {
                    binding.totalDistanceTextView.text = context.getString(R.string.findUsers_distanceCovered_km,distanceInCurrentUnits)
                }
            } ?: run {
                binding.totalDistanceTextView.visibility = View.GONE
            }

            // The same avatar is shown while loading, on a load error, and when `profilePicture`
            // is null (Glide's fallback case).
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
