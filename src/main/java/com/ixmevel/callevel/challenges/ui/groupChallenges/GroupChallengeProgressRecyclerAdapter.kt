package com.ixmevel.callevel.challenges.ui.groupChallenges

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.api.response.ChallengeProgressResult
import com.ixmevel.callevel.challenges.data.api.response.ChallengeTriggerProgressResponse
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger
import com.ixmevel.callevel.challenges.data.model.ChallengeTriggerType
import com.ixmevel.callevel.challenges.data.model.GroupChallengeCreationType
import com.ixmevel.callevel.challenges.data.model.extensions.containsDate
import com.ixmevel.callevel.pro.databinding.ChallengeListHeaderBinding
import com.ixmevel.callevel.pro.databinding.GroupchallengeDescriptionCellBinding
import com.ixmevel.callevel.pro.databinding.GroupchallengeFrequencyCellBinding
import com.ixmevel.callevel.pro.databinding.GroupchallengeInviteCellBinding
import com.ixmevel.callevel.pro.databinding.GroupchallengePeriodSelectionCellBinding
import com.ixmevel.callevel.pro.databinding.GroupchallengeProgressCellBinding
import com.ixmevel.callevel.challenges.util.ChallengeViewUtilsImpl
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.ui.ActionCell
import com.ixmevel.callevel.ui.base.BaseFragment
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap

import java.util.Date
import kotlin.math.min

// View types: 0 = period picker, 1 = description, 2 = leaderboard header, 3 = leaderboard item,
// 4 = invited members header, 5 = invited member
internal class GroupChallengeProgressRecyclerAdapter(
    private val challenge: Challenge,
    private val orderedTriggers: List<ChallengeTrigger>,
    initialTriggerIndex: Int,
    private val challengeProgress: ChallengeProgressResult,
    private val callback: ChallengeProgressCallback // Callback to tell when new data needs to be fetched
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Notified when the progress data for a period is not loaded yet  */
    interface ChallengeProgressCallback {
        /**
         * nextTriggerIndex is always within orderedTriggers. The adapter's state does not change
         * before this call.
         */
        fun progressDataRequested(nextTriggerIndex: Int)
    }

    private val isFrequencyProgress: Boolean
    private var currentTrigger: ChallengeTrigger? = null

    /**
     * Once set by updateCurrentTrigger, this value is always a valid index into orderedTriggers.
     */
    var displayedTriggerIndex = 0
        private set

    private var progressValues = mutableListOf<ChallengeUserProgress>()
    private var invitedUsers = mutableListOf<CalleVelFriend>()
    private val items = mutableListOf<ChallengeProgressRecyclerItem>()
    private var firstChangeableIdx = 0

    init {
        // This is decided once from all of the challenge's triggers. It fixes which layout every
        // leaderboard row inflates and whether progress is drawn as frequency.
        isFrequencyProgress =
            GroupChallengeCreationType.fromTriggers(challenge.triggers) == GroupChallengeCreationType.FREQUENCY
        // This runs the first list build, so the adapter has rows before it is attached.
        updateCurrentTrigger(initialTriggerIndex)
    }

    private fun addActiveProgressCells() {
        // If nobody has accepted the challenge yet, there are no active progress cells
        if (progressValues.isEmpty()) {
            return
        }
        items.add(
            ChallengeProgressRecyclerItem(
                2, // Leaderboard header
                Optional.absent(),
                Optional.absent()
            )
        )
        for (progress in progressValues) {
            items.add(
                ChallengeProgressRecyclerItem(
                    3, // Leaderboard item
                    Optional.of(progress.user),
                    Optional.of(progress.value)
                )
            )
        }
    }

    private fun addChallengeDescriptionCell() {
        items.add(
            ChallengeProgressRecyclerItem(
                1, // Description
                Optional.absent(),
                Optional.absent()
            )
        )
    }

    private fun addInvitedUserCells() {
        // If everyone has accepted the challenge, there's no person still needing to accept
        if (invitedUsers.isEmpty()) {
            return
        }
        items.add(
            ChallengeProgressRecyclerItem(
                4, // Invited members header
                Optional.absent(),
                Optional.absent()
            )
        )
        for (user in invitedUsers) {
            items.add(
                ChallengeProgressRecyclerItem(
                    5, // Invited member
                    Optional.of(user),
                    Optional.absent()
                )
            )
        }
    }

    private fun addPeriodSelectionCell() {
        items.add(
            ChallengeProgressRecyclerItem(
                0, // Period picker
                Optional.absent(),
                Optional.absent()
            )
        )
    }

    /* Fill out data structures to contain all the rows of information we want to show. We're only displaying one
     period at a time here.
      Note: this is the data source for the rows, so call it before doing updates involving row animation.*/
    private fun buildListContents() {
        if (items.size > 0) {
            items.clear()
        }
        val map = challengeProgress.userLookup
        val data = challengeProgress.triggerValues

        // Find the current trigger data to fetch the invited users and their progress for this period
        val result: ChallengeTriggerProgressResponse? = if (data.containsKey(currentTrigger?.triggerId)) {
            // We have data for this trigger
            data[currentTrigger?.triggerId] as ChallengeTriggerProgressResponse?
        } else {
            // We don't have data for this trigger
            null
        }

        // Since friends come in a randomly ordered hashmap, we use the userLookup hashmap to fetch the actual values
        // for each friend and add them to the lists.
        progressValues = ArrayList()
        invitedUsers = ArrayList()
        if (result != null) {
            // Pull the list of users specifically invited to this period
            for (id in result.invitedIds) {
                // Invited ids that are missing from userLookup, or that map to null, are skipped
                // without a row.
                if (map.containsKey(id) && map[id] != null) {
                    invitedUsers.add(map[id] as CalleVelFriend)
                }
            }

            // From the progress results, pull all of the users, and add them to the progress list with their progress
            for (id in result.progressValues.keys) {
                if (map.containsKey(id)) {
                    val friend: CalleVelFriend? = map[id]
                    val value = result.progressValues[id]
                    // A user is listed only when both a friend entry and a progress value exist.
                    if (friend != null && value != null) {
                        progressValues.add(ChallengeUserProgress(friend, value))
                    }
                }
            }
        }

        // Now sort them since they are all from what could be a map in random order
        progressValues.sort()
        // Invited users use CalleVelFriend's natural ordering.
        invitedUsers.sort()
        createListItems()
    }

    // Add the relevant cells for this trigger details. We're not showing all trigger periods at once
    private fun createListItems() {
        addPeriodSelectionCell()
        addChallengeDescriptionCell()
        // Note: The index we store here is used to notify the recyclerview we have new items starting at this index and
        // we do that a lot. Update with care!
        firstChangeableIdx = items.size
        addActiveProgressCells()
        addInvitedUserCells()
    }

    private fun getPeriodDescriptionString(trigger: ChallengeTrigger): String {
        val startString = DateTimeUtils.formatDateMediumWithFuzzyYear(trigger.startDate)
        val endString = DateTimeUtils.formatDateMediumWithFuzzyYear(trigger.endDate)
        // This produces a single "start - end" range with both dates in the same medium format.
        return "$startString - $endString"
    }

    private fun getTriggerIndexForNow(): Int {
        var i = 0
        val now = Date()
        for (trigger in orderedTriggers) {
            if (trigger.containsDate(now)) {
                return i
            }
            i++
        }
        // After the loop, i equals orderedTriggers.size, so i - 1 is the last index. With an empty
        // list and a passed finish time, this returns -1.
        return if (now.after(challenge.finishTime)) {
            // If the end has passed, but for some reason we didn't find a trigger for 'now',
            // just assume the last trigger
            i - 1
        } else {
            // If we didn't find anything, just assume the first trigger
            0
        }
    }

    /**
     * Distance triggers use cumulativeDistance and time triggers use cumulativeTime converted to a
     * double. Every other type uses activityCount. Any missing value gives a target of 0.0.
     */
    private fun getTriggerTarget(trigger: ChallengeTrigger): Double {
        var target = 0.0
        when (trigger.triggerType) {
            ChallengeTriggerType.CUMULATIVE_DISTANCE -> target = trigger.cumulativeDistance ?: 0.0
            ChallengeTriggerType.CUMULATIVE_TIME -> target = (trigger.cumulativeTime ?: 0L).toDouble()
            else -> target = (trigger.activityCount ?: 0).toDouble()
        }
        return target
    }

    private fun setupChallengeDescriptionViewHolder(holder: ChallengeDescriptionViewHolder) {
        val descriptionWithTimeRemaining =
            ChallengeViewUtilsImpl.getDescriptionWithTimeRemaining(
                holder.descriptionCellBinding.root.context,
                challenge
            )

        holder.descriptionCellBinding.descriptionHeader.setSubtitle(descriptionWithTimeRemaining)
        holder.descriptionCellBinding.descriptionHeader.setTitle(challenge.name)
    }

    private fun setupHeaderViewHolder(holder: HeaderViewHolder, item: ChallengeProgressRecyclerItem) {
        // The same holder type serves both section headers, and only the title string differs.
        // View type 4 falls through to the invites title.
        when (item.viewType) {
            2 -> holder.listHeaderBinding.headerCell
                .setTitleStart(
                    holder.itemView.resources
                        .getString(R.string.group_challenge_progress_leaderboard)
                )
            else -> holder.listHeaderBinding.headerCell
                .setTitleStart(
                    holder.itemView.resources
                        .getString(R.string.group_challenge_progress_invites)
                )
        }
    }

    private fun setupInvitedUserViewHolder(holder: InvitedUserViewHolder, item: ChallengeProgressRecyclerItem) {
        holder.bindInvitedUser(item)
    }

    private fun setupPeriodSelectionViewHolder(holder: PeriodSelectionViewHolder) {
        // Set up the title
        holder.periodSelectionCellBinding.periodDescription.text =
            currentTrigger?.let { getPeriodDescriptionString(it) }

        // Set up behaviour/appearance of backwards and forwards arrows
        val baseFragment = BaseFragment()

        // Don't give prev button actions if there's no prev option
        if (displayedTriggerIndex == 0) {
            holder.periodSelectionCellBinding.prevPeriodButton.isClickable = false
            holder.periodSelectionCellBinding.prevPeriodButton.setImageResource(
                R.drawable.ic_back_arrow_light_grey
            )
            holder.periodSelectionCellBinding.prevPeriodButton.setOnClickListener(null)
        } else {
            holder.periodSelectionCellBinding.prevPeriodButton.isClickable = true
            holder.periodSelectionCellBinding.prevPeriodButton.setImageResource(
                R.drawable.ic_back_arrow_dark
            )

            // And finally set the callback to handle the click
            holder.periodSelectionCellBinding.prevPeriodButton.setOnClickListener {
                // displayedTriggerIndex is read when the click happens, not when the row was
                // bound. This listener is only attached while the index is above 0, so the result
                // is never negative.
                val newTriggerIndex = displayedTriggerIndex - 1
                val newTrigger = orderedTriggers[newTriggerIndex]
                // When the period's data is already loaded, the list is rebuilt here. Otherwise
                // the index stays unchanged and the callback is asked to fetch that period.
                if (challengeProgress.triggerValues.containsKey(newTrigger.triggerId)) {
                    // We already have this data, no need to fetch anything
                    val oldItemCount = itemCount
                    updateCurrentTrigger(newTriggerIndex)
                    val newItemCount = itemCount
                    // Row 0 is the period picker. Rebinding it refreshes the title and re-runs the
                    // arrow logic against the new displayedTriggerIndex.
                    notifyItemChanged(0)
                    // Both ranges use counts read around updateCurrentTrigger, so the old count
                    // has to be captured before the rebuild and the new one after it. The removal
                    // has to be sent before the insertion because both start at the same index.
                    notifyItemRangeRemoved(firstChangeableIdx, oldItemCount - firstChangeableIdx)
                    notifyItemRangeInserted(firstChangeableIdx, newItemCount - firstChangeableIdx)
                    baseFragment.putAnalyticsAttribute("Button Clicked", "Previous Week")
                    val eventLogger: EventLogger = EventLoggerFactory.getEventLogger()
                    eventLogger.logClickEvent(
                        "app.challenge.group.progress",
                        "Group Challenge Progress View",
                        Optional.of(LoggableType.CHALLENGE),
                        Optional.of(ImmutableMap.of("Button Clicked", "Previous Week")),
                        Optional.absent()
                    )
                    eventLogger.logEvent(
                        "app.challenge.group.progress",
                        EventType.CLICK,
                        Optional.of(LoggableType.CHALLENGE),
                        Optional.of(ImmutableMap.of("Button Clicked", "Previous Week")),
                        Optional.absent()
                    )
                } else {
                    // We don't have the data, start a request
                    callback.progressDataRequested(newTriggerIndex)
                }
            }
        }

        // Only allow moving forward up to the current period
        val triggerIndexForNow = getTriggerIndexForNow()
        // Forward moves are limited to the last trigger and to the period containing now. For
        // example, with 5 triggers and now in index 2, the button is enabled only at indices 0 and
        // 1. If the index for now is -1, the button is always disabled.
        if (displayedTriggerIndex < min(orderedTriggers.size - 1, triggerIndexForNow)) {
            holder.periodSelectionCellBinding.nextPeriodButton.isClickable = true
            holder.periodSelectionCellBinding.nextPeriodButton.setImageResource(
                R.drawable.ic_forward_arrow_dark
            )
            holder.periodSelectionCellBinding.nextPeriodButton.setOnClickListener {
                val newTriggerIdx = displayedTriggerIndex + 1
                // The enable check above normally prevents this. It still stops an index one past
                // the end from reaching orderedTriggers.
                if (newTriggerIdx == orderedTriggers.size) {
                    return@setOnClickListener  // Guard against invalid states
                }
                val newTrigger = orderedTriggers[newTriggerIdx]
                if (challengeProgress.triggerValues.containsKey(newTrigger.triggerId)) {
                    // We already have this data, no need to fetch anything
                    val oldItemCount = itemCount
                    updateCurrentTrigger(newTriggerIdx)
                    val newItemCount = itemCount
                    notifyItemChanged(0)
                    notifyItemRangeRemoved(firstChangeableIdx, oldItemCount - firstChangeableIdx)
                    notifyItemRangeInserted(firstChangeableIdx, newItemCount - firstChangeableIdx)
                    baseFragment.putAnalyticsAttribute("Button Clicked", "Next Week")
                    val eventLogger: EventLogger = EventLoggerFactory.getEventLogger()
                    eventLogger.logClickEvent(
                        "app.challenge.group.progress",
                        "Group Challenge Progress View",
                        Optional.of(LoggableType.CHALLENGE),
                        Optional.of(ImmutableMap.of("Button Clicked", "Next Week")),
                        Optional.absent()
                    )
                    eventLogger.logEvent(
                        "app.challenge.group.progress",
                        EventType.CLICK,
                        Optional.of(LoggableType.CHALLENGE),
                        Optional.of(ImmutableMap.of("Button Clicked", "Next Week")),
                        Optional.absent()
                    )
                } else {
                    // We don't have the data, start a request
                    callback.progressDataRequested(newTriggerIdx)
                }
            }
        } else {
            holder.periodSelectionCellBinding.nextPeriodButton.isClickable = false
            holder.periodSelectionCellBinding.nextPeriodButton.setImageResource(
                R.drawable.ic_forward_arrow_light_grey
            )
            holder.periodSelectionCellBinding.nextPeriodButton.setOnClickListener(null)
        }
    }

    private fun setupProgressBarViewHolder(
        holder: ProgressBarViewHolder,
        item: ChallengeProgressRecyclerItem
    ) {
        // With no current trigger, there is no target to draw against, so the row is left unbound.
        currentTrigger?.let { trigger ->
            val target = getTriggerTarget(trigger)
            holder.bindProgressItem(item, target, isFrequencyProgress)
        }
    }

    // Updates the currently displayed trigger, loads the data, and updates the display
    private fun updateCurrentTrigger(newTriggerIndex: Int) {
        // An out-of-range index leaves the previous trigger, index and rows untouched. If the
        // initial index from the constructor is out of range, currentTrigger stays null and the
        // adapter shows no rows at all.
        if (newTriggerIndex < 0 || newTriggerIndex >= orderedTriggers.size) {
            return
        }
        displayedTriggerIndex = newTriggerIndex
        if (orderedTriggers.size > newTriggerIndex) {
            currentTrigger = orderedTriggers[displayedTriggerIndex]
        }
        buildListContents()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item.viewType) {
            // Each cast matches the holder class that onCreateViewHolder builds for the same view
            // type.
            0 -> setupPeriodSelectionViewHolder(holder as PeriodSelectionViewHolder)
            1 -> setupChallengeDescriptionViewHolder(holder as ChallengeDescriptionViewHolder)
            2, 4 -> setupHeaderViewHolder(
                holder as HeaderViewHolder,
                item
            )
            // Leaderboard rows are the only ones that depend on the current trigger's target.
            3 -> setupProgressBarViewHolder(
                holder as ProgressBarViewHolder,
                item
            )
            5 -> setupInvitedUserViewHolder(
                holder as InvitedUserViewHolder,
                item
            )
            else -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 ->
                PeriodSelectionViewHolder(
                    GroupchallengePeriodSelectionCellBinding.inflate(inflater, parent, false)
                )
            1 ->
                ChallengeDescriptionViewHolder(
                    GroupchallengeDescriptionCellBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            // The layout is chosen by isFrequencyProgress, which never changes, so all leaderboard
            // rows of one adapter share one binding type.
            3 ->
                if (isFrequencyProgress) {
                    ProgressBarViewHolder(
                        GroupchallengeFrequencyCellBinding.inflate(
                            inflater,
                            parent,
                            false
                        )
                    )
                } else {
                    ProgressBarViewHolder(
                        GroupchallengeProgressCellBinding.inflate(
                            inflater,
                            parent,
                            false
                        )
                    )
                }
            5 -> InvitedUserViewHolder(
                GroupchallengeInviteCellBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            2, 4 -> HeaderViewHolder(
                ChallengeListHeaderBinding.inflate(inflater, parent, false)
            )
            else -> throw UnsupportedOperationException()
        }
    }

    /**
     * Only leaderboard rows hold progress state. Others are recycled without changes.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ProgressBarViewHolder) {
            // Reset the progress to get rid of any ongoing animations
            currentTrigger?.let { trigger ->
                val target = getTriggerTarget(trigger)
                val viewHolder = holder
                if (viewHolder.frequencyCellBinding != null) {
                    viewHolder.frequencyCellBinding?.progressCell?.setProgress(
                        0.0,
                        target,
                        isFrequencyProgress,
                        false,
                        0,
                        null
                    )
                } else if (viewHolder.progressCellBinding != null) {
                    viewHolder.progressCellBinding?.progressCell?.setProgress(
                        0.0,
                        target,
                        isFrequencyProgress,
                        false,
                        0,
                        null
                    )
                }
            }
        }
    }

    /**
     * Header, description and picker rows carry neither a user nor progress. Invited rows carry
     * only a user. Leaderboard rows carry both.
     */
    protected class ChallengeProgressRecyclerItem(
        val viewType: Int,
        val user: Optional<CalleVelFriend>,
        val progress: Optional<Double>
    ) {
        override fun toString(): String {
            return "ChallengeProgressRecyclerItem{user=$user}"
        }
    }

    /** The period title with the previous/next buttons  */
    protected class PeriodSelectionViewHolder(
        val periodSelectionCellBinding: GroupchallengePeriodSelectionCellBinding
    ) : RecyclerView.ViewHolder(periodSelectionCellBinding.root)

    /** The challenge name and description with the time remaining  */
    protected class ChallengeDescriptionViewHolder(
        val descriptionCellBinding: GroupchallengeDescriptionCellBinding
    ) : RecyclerView.ViewHolder(descriptionCellBinding.root)

    /** The header for different sections  */
    protected class HeaderViewHolder(
        val listHeaderBinding: ChallengeListHeaderBinding
    ) : RecyclerView.ViewHolder(listHeaderBinding.root)

    class ChallengeUserProgress(val user: CalleVelFriend, val value: Double) : Comparable<ChallengeUserProgress> {
        // Sort greater values to top, ties are ordered by user
        override fun compareTo(right: ChallengeUserProgress): Int {
            // The comparison is reversed so the list sorts descending. For example, values 5.0 and
            // 3.0 put the 5.0 user first. Equal values fall back to user.compareTo, so the order
            // is deterministic.
            var comp = right.value.compareTo(value)
            if (comp == 0) {
                comp = user.compareTo(right.user)
            }
            return comp
        }
    }

    /** The user has not yet accepted the invite  */
    protected class InvitedUserViewHolder(
        private val inviteCellBinding: GroupchallengeInviteCellBinding
    ) : RecyclerView.ViewHolder(inviteCellBinding.root) {
        private var item: ChallengeProgressRecyclerItem? = null
        /**
         * The item is stored so that a later tap opens the profile of the user bound last.
         */
        fun bindInvitedUser(item: ChallengeProgressRecyclerItem) {
            this.item = item
            if (item.user.isPresent) {
                inviteCellBinding.name.setTitle(item.user.get().name)

                // Show the placeholder avatar first
                setImageIcon(null, inviteCellBinding.name)

                // Fetch avatar URL and use it if there is one
                val friend: CalleVelFriend = item.user.get()
                val avatarUri: String? = ChallengesModule.getExternalWorkProvider().fetchDisplayAvatarURI(
                    inviteCellBinding.root.context,
                    friend
                )
                setImageIcon(avatarUri, inviteCellBinding.name)
            }
        }

        fun onAvatarClicked(v: View) {
            val currentItem = item ?: return
            gotoProfile(currentItem.user, v.context)
        }

        init {

            // Open the user's profile when the cell is tapped
            inviteCellBinding.name.setOnClickListener { view: View ->
                onAvatarClicked(view)
            }
        }
    }

    /** Users who have accepted the challenge and are actively doing or have done work towards it  */
    protected class ProgressBarViewHolder : RecyclerView.ViewHolder {
        /** The discrete version  */
        var frequencyCellBinding: GroupchallengeFrequencyCellBinding? = null
            private set

        /** The cumulative version  */
        var progressCellBinding: GroupchallengeProgressCellBinding? = null
            private set
        private var item: ChallengeProgressRecyclerItem? = null

        constructor(frequencyCellBinding: GroupchallengeFrequencyCellBinding) : super(frequencyCellBinding.root) {
            this.frequencyCellBinding = frequencyCellBinding
            frequencyCellBinding.progressCell?.setOnClickListener { view: View ->
                onAvatarClicked(view)
            }
        }

        constructor(progressCellBinding: GroupchallengeProgressCellBinding) : super(progressCellBinding.root) {
            this.progressCellBinding = progressCellBinding
            progressCellBinding.progressCell?.setOnClickListener { view: View ->
                onAvatarClicked(view)
            }
        }

        fun bindProgressItem(
            item: ChallengeProgressRecyclerItem?,
            target: Double,
            frequency: Boolean
        ) {
            // Storing null here means later taps on this row do nothing.
            this.item = item
            if (item == null) {
                return
            }
            // The current user's name uses the ActionCell_Title style and everyone else gets
            // Body_1. Progress is drawn only when a value is present.
            if (item.user.isPresent) {
                val user: CalleVelFriend = item.user.get()
                if (progressCellBinding != null) {
                    progressCellBinding?.progressCell?.setNameText(user.name)
                    progressCellBinding?.progressCell?.setImageURI(ChallengesModule.getExternalWorkProvider().fetchDisplayAvatarURI(progressCellBinding!!.root.context, user))

                    //Check if the current user is rendered, set a different font style if it is
                    val currentUserShown: Boolean = isCurrentUser(user, progressCellBinding?.progressCell?.context!!)
                    progressCellBinding?.progressCell?.setNameTextAppearance(if (currentUserShown) R.style.ActionCell_Title else R.style.Body_1)
                    if (item.progress.isPresent) {
                        progressCellBinding?.progressCell?.setProgress(
                            item.progress.get(),
                            target,
                            frequency,
                            true,
                            0,
                            null
                        )
                    }
                }
                if (frequencyCellBinding != null) {
                    frequencyCellBinding?.progressCell?.setNameText(user.name)
                    frequencyCellBinding?.progressCell?.setImageURI(ChallengesModule.getExternalWorkProvider().fetchDisplayAvatarURI(frequencyCellBinding!!.root.context, user))

                    //Check if the current user is rendered, set a different font style if it is
                    val currentUserShown: Boolean = isCurrentUser(user, frequencyCellBinding?.progressCell?.context!!)
                    frequencyCellBinding?.progressCell?.setNameTextAppearance(if (currentUserShown) R.style.ActionCell_Title else R.style.Body_1)
                    if (item.progress.isPresent) {
                        frequencyCellBinding?.progressCell?.setProgress(
                            item.progress.get(),
                            target,
                            frequency,
                            true,
                            0,
                            null
                        )
                    }
                }
            }
        }

        fun onAvatarClicked(v: View) {
            // Taps before the first bind, or after a null bind, are ignored.
            if (item != null) {
                gotoProfile(item!!.user, v.context)
            }
        }
    }

    companion object {
        // Loads the avatar into the action cell, with the chat avatar as placeholder
        private fun setImageIcon(imageUrl: String?, cell: ActionCell) {
            // The chat avatar drawable serves as the placeholder and as the fallback when imageUrl
            // is null.
            cell.loadRoundedStartIcon(imageUrl, R.drawable.ic_chat_avatar)
        }

        private fun gotoProfile(
            userOptional: Optional<CalleVelFriend>,
            context: Context
        ) {
            // Rows without a user, or with a user id of 0, do not open any profile.
            if (!userOptional.isPresent) {
                return
            }
            val userId = userOptional.get().id
            if (userId == 0L) {
                return
            }
            val user: CalleVelFriend = userOptional.get()
            // The signed-in user opens their own profile screen. Everyone else opens the friend
            // profile for their id.
            if (isCurrentUser(user, context)) {
                ChallengesModule.getLaunchIntentsProvider().launchMeProfileActivity(context)
            } else {
                ChallengesModule.getLaunchIntentsProvider()
                    .launchFriendProfileActivity(context, userId)
            }
        }

        // Check if this is the current user
        private fun isCurrentUser(user: CalleVelFriend, context: Context): Boolean {
            // UserId will be 0 if we're dealing with a non-Callevel user
            val userId = user.id
            // Checking for 0 first means a non-Callevel user is never treated as the current
            // user, even if the stored user id is also 0.
            if (userId == 0L) {
                return false
            }
            val isCurrentUser: Boolean = userId == RKPreferenceManager.getInstance(context).getUserId()
            return isCurrentUser
        }
    }
}
