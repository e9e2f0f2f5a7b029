/*
 * Builds a sectioned RecyclerView list of a running group's admins and regular members, with a
 * header above each section that shows a pluralized count. The init block flattens the two input
 * lists into one ordered items list at construction. getItemViewType exposes each cell's type
 * value, onCreateViewHolder picks a header or member holder by that value, and onBindViewHolder
 * fills it. Taps and long presses on member rows are pushed into the shared eventSubject as view
 * events.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.RunningGroupsMemberCellBinding
import com.ixmevel.callevel.ui.databinding.SectionHeaderListItemBinding
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.ixmevel.callevel.ui.util.recyclerviewutils.SectionHeaderViewHolder

import io.reactivex.subjects.PublishSubject

class RunningGroupsMembersListAdapter(
    adminManagers: List<RunningGroupsMembersListMember>,
    members: List<RunningGroupsMembersListMember>,
    private val distanceUnits: Distance.DistanceUnits,
    private val resources: Resources,
    private val eventSubject: PublishSubject<RunningGroupsMembersListViewEvent>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Flat ordered rows: an optional admin header and admin cells, then an optional regular header
     * and member cells. Adapter positions index straight into this list.
     */
    private val items = ArrayList<RunningGroupMemberCell>()
    /**
     * Section sizes for the header plural strings. They are set at the end of init and only read
     * while binding headers.
     */
    private var numAdmin = 0
    private var numMembers = 0
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The returned value must match a case in onCreateViewHolder. Otherwise the else branch makes
     * a member holder for it.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type.value
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SectionHeaderViewHolder -> {
                bindSectionHeader(holder)
            }
            is RunningGroupsMembersListViewHolder -> {
                bindMemberCell(holder, position)
            }
        }
    }

    private fun bindSectionHeader(holder: SectionHeaderViewHolder) {
        // Both header kinds share SectionHeaderViewHolder, so the view type decides the text. Any
        // header that is not ADMIN_HEADER gets the member count, and numAdmin = 1 selects the
        // singular plural form with 1 as its format argument.
        if (holder.itemViewType == RunningGroupMemberCellType.ADMIN_HEADER.value) {
            val sectionHeaderText =
                resources.getQuantityString(
                    R.plurals.runningGroup_attendee_num_manager,
                    numAdmin,
                    numAdmin
                )
            holder.bind(sectionHeaderText)
        } else {
            val sectionHeaderText =
                resources.getQuantityString(
                    R.plurals.runningGroup_attendee_num_member,
                    numMembers,
                    numMembers
                )
            holder.bind(sectionHeaderText)
        }
    }

    private fun bindMemberCell(holder: RunningGroupsMembersListViewHolder, position: Int) {
        val cell = items[position]
        // A Header cell reaching this holder type binds nothing.
        if (cell is RunningGroupMemberCell.Member) {
            holder.bind(cell.member)
            // Listeners are set again on every bind because holders are recycled across positions.
            // Each lambda captures this position's cell.
            holder.itemView.setOnClickListener {
                // A member whose id is -1 sends no click event.
                if (cell.member.id != -1) {
                    eventSubject.onNext(
                        RunningGroupsMembersListViewEvent.MemberCellClicked(
                            cell.member.id
                        )
                    )
                }
            }

            holder.itemView.setOnLongClickListener{
                // Long presses emit nothing for admin cells or id -1, so only regular members with
                // a real id produce MemberCellLongClicked.
                if (cell.member.id != -1 && cell.type != RunningGroupMemberCellType.ADMIN_MEMBER_CELL) {
                    eventSubject.onNext(
                        RunningGroupsMembersListViewEvent.MemberCellLongClicked(
                            cell.member.id
                        )
                    )
                }
                // Returning true consumes the long press even when no event was sent.
                true
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Each type gets its own layout and accessibility id. An unrecognized value falls back to
        // a generic member cell.
        return when (viewType) {
            RunningGroupMemberCellType.ADMIN_HEADER.value -> {
                val binding = SectionHeaderListItemBinding.inflate(layoutInflater, parent, false)
                binding.headerCell.setAccessibilityId("Admin Section Header")
                SectionHeaderViewHolder(binding)
            }
            RunningGroupMemberCellType.ADMIN_MEMBER_CELL.value -> {
                val binding = RunningGroupsMemberCellBinding.inflate(layoutInflater, parent, false)
                binding.parentLayout.setAccessibilityId("Admin Cell")
                RunningGroupsMembersListViewHolder(binding, parent.context, distanceUnits)
            }
            RunningGroupMemberCellType.REGULAR_MEMBER_HEADER.value -> {
                val binding = SectionHeaderListItemBinding.inflate(layoutInflater, parent, false)
                binding.headerCell.setAccessibilityId("Regular Member Section Header")
                SectionHeaderViewHolder(binding)
            }
            RunningGroupMemberCellType.REGULAR_MEMBER_CELL.value -> {
                val binding = RunningGroupsMemberCellBinding.inflate(layoutInflater, parent, false)
                binding.parentLayout.setAccessibilityId("Regular Member Cell")
                RunningGroupsMembersListViewHolder(binding, parent.context, distanceUnits)
            }
            else -> {
                val binding = RunningGroupsMemberCellBinding.inflate(layoutInflater, parent, false)
                binding.parentLayout.setAccessibilityId("Member Cell")
                RunningGroupsMembersListViewHolder(binding, parent.context, distanceUnits)
            }
        }
    }

    class RunningGroupsMembersListViewHolder(
        private val binding: RunningGroupsMemberCellBinding,
        private val context: Context,
        private val distanceUnits: Distance.DistanceUnits
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * A null or empty name shows the default user name string instead.
         */
        fun bind(member: RunningGroupsMembersListMember) {
            with(binding) {
                nameTextView.text =
                    if (member.name.isNullOrEmpty()) context.getString(R.string.runningGroups_callevelUserDefaultName) else member.name

                // distance is treated as meters and converted to the chosen units. toInt truncates
                // the result, so a magnitude of 2.9 is shown as 2.
                member.distance?.toInt()?.let { distance ->
                    totalDistanceTextView.visibility = View.VISIBLE

                    val magnitudeInDistanceUnits =
                        Distance(
                            distance.toDouble(),
                            Distance.DistanceUnits.METERS
                        )
                            .getDistanceMagnitude(distanceUnits).toInt()

                    // Every unit other than MILES uses the kilometre format string.
                    if (distanceUnits == Distance.DistanceUnits.MILES) {
                        totalDistanceTextView.text =
                            context.getString(
                                R.string.findUsers_distanceCovered_mi,
                                magnitudeInDistanceUnits
                            )
                    } else {
                        totalDistanceTextView.text =
                            context.getString(
                                R.string.findUsers_distanceCovered_km,
                                magnitudeInDistanceUnits
                            )
                    }
                } ?: run {
                    // Hiding the view is needed because a recycled holder may still show an
                    // earlier member's distance.
                    totalDistanceTextView.visibility = View.GONE
                }
                // The avatar drawable is shown while loading, on a failed load, and when
                // profilePicture is null. The loaded image is cropped to a circle.
                Glide.with(context)
                    .load(member.profilePicture)
                    .placeholder(R.drawable.ic_chat_avatar)
                    .error(R.drawable.ic_chat_avatar)
                    .fallback(R.drawable.ic_chat_avatar)
                    .circleCrop()
                    .into(profilePicImageView)
            }
        }
    }

    init {
        // An empty admin list adds neither the admin header nor any rows. The same holds for
        // members below.
        if (adminManagers.isNotEmpty()) {
            items.add(RunningGroupMemberCell.Header(RunningGroupMemberCellType.ADMIN_HEADER))
            for (admin in adminManagers) {
                items.add(
                    RunningGroupMemberCell.Member(
                        RunningGroupMemberCellType.ADMIN_MEMBER_CELL,
                        admin
                    )
                )
            }
        }

        if (members.isNotEmpty()) {
            items.add(RunningGroupMemberCell.Header(RunningGroupMemberCellType.REGULAR_MEMBER_HEADER))
            for (member in members) {
                items.add(
                    RunningGroupMemberCell.Member(
                        RunningGroupMemberCellType.REGULAR_MEMBER_CELL,
                        member
                    )
                )
            }
        }

        // These counts feed the headers and match the number of member cells in each section.
        numAdmin = adminManagers.size
        numMembers = members.size
    }
}
