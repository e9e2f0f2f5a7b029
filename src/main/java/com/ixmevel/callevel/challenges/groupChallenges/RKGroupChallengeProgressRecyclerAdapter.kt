/*
 * Shows a group challenge's progress for one period (trigger) at a time in a RecyclerView and lets
 * the user step to earlier or later periods. The rows are rebuilt from the cached
 * ChallengeProgressResult whenever the displayed trigger changes: first a period selector and a
 * challenge description, then optional leaderboard and invite sections. Moving to a period that
 * has cached data swaps the list in place and logs analytics. Moving to a period with no cached
 * data only passes the target index to the ChallengeProgressCallback. Progress and invite rows
 * open the tapped user's profile through gotoProfile.
 */
package com.ixmevel.callevel.challenges.groupChallenges

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.api.ChallengeProgressResult
import com.ixmevel.callevel.challenges.RKBaseChallenge
import com.ixmevel.callevel.challenges.RKBaseChallengeTrigger
import com.ixmevel.callevel.database.managers.ChallengesManager
import com.ixmevel.callevel.friends.FriendDisplayAvatarURIProvider
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.me.ui.MeProfileActivity
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ChallengeListHeaderBinding
import com.ixmevel.callevel.pro.databinding.GroupchallengeDescriptionCellBinding
import com.ixmevel.callevel.pro.databinding.GroupchallengeFrequencyCellBinding
import com.ixmevel.callevel.pro.databinding.GroupchallengeInviteCellBinding
import com.ixmevel.callevel.pro.databinding.GroupchallengePeriodSelectionCellBinding
import com.ixmevel.callevel.pro.databinding.GroupchallengeProgressCellBinding
import com.ixmevel.callevel.profile.friend.FriendProfileActivity
import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.ui.ActionCell
import com.ixmevel.callevel.ui.base.BaseFragment
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap

import java.util.Date

/**
 * orderedTriggers is indexed by displayedTriggerIndex and by the index passed to the callback, so
 * its order decides what the previous and next buttons move to; challengeProgress is read on every
 * rebuild and never replaced by this adapter.
 */
class RKGroupChallengeProgressRecyclerAdapter(
    challenge: RKBaseChallenge,
    private val orderedTriggers: List<RKBaseChallengeTrigger>,
    initialTriggerIndex: Int,
    private val challengeProgress: ChallengeProgressResult,
    private val callback: ChallengeProgressCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val challenge: RKBaseChallenge
    /**
     * Always a valid index into orderedTriggers once set, because updateCurrentTrigger rejects
     * out-of-range values before assigning it.
     */
    var displayedTriggerIndex: Int = 0
        private set
    private var currentTrigger: RKBaseChallengeTrigger? = null
    /**
     * Both per-trigger lists are replaced by buildListContents on every trigger change and then
     * turned into rows.
     */
    private var progressValues: MutableList<ChallengeUserProgress> =
        ArrayList<ChallengeUserProgress>()
    private var invitedUsers: MutableList<CalleVelFriend> = ArrayList<CalleVelFriend>()
    /**
     * Backing list for getItemCount, getItemViewType and onBindViewHolder; it stays empty if the
     * constructor's initialTriggerIndex is out of range, because buildListContents is then never
     * called.
     */
    private val items = ArrayList<ChallengeProgressRecyclerItem>()
    /**
     * Start of the rows that differ between triggers; the period-change handlers remove and insert
     * rows from here on.
     */
    private var firstChangeableIdx = 0
    /**
     * Fixed for the adapter's lifetime, so every progress row is built with the same layout and
     * measured the same way.
     */
    private val isFrequencyProgress: Boolean

    init {
        this.challenge = challenge
        isFrequencyProgress =
            challenge.getGroupChallengeCreationType() == RKBaseChallenge.RKGroupChallengeCreationType.FREQUENCY
        // This must run after isFrequencyProgress is assigned, since it builds the rows straight
        // away.
        updateCurrentTrigger(initialTriggerIndex)
    }

    //Rebuilds the list rows from the cached progress of the current trigger
    private fun buildListContents() {
        if (items.size > 0) {
            items.clear()
        }
        val userLookup = challengeProgress.userLookup
        // A trigger with no entry in triggerValues yields null, and the list then holds only the
        // two fixed cells.
        val triggerProgress: ChallengeProgressResult.TriggerProgress? =
            if (challengeProgress.triggerValues.containsKey(currentTrigger?.triggerId)) {
                challengeProgress.triggerValues[currentTrigger?.triggerId]
            } else {
                null
            }

        // These are new lists rather than cleared ones, so nothing from the previously displayed
        // trigger carries over.
        progressValues = ArrayList<ChallengeUserProgress>()
        invitedUsers = ArrayList<CalleVelFriend>()

        if (triggerProgress != null) {
            // Invited ids missing from userLookup, or mapped to null, are skipped silently.
            for (invitedId in triggerProgress.invitedIds) {
                if (userLookup.containsKey(invitedId)) {
                    val friend = userLookup[invitedId]
                    if (friend != null) {
                        invitedUsers.add(friend)
                    }
                }
            }
            // A user is listed only when both their friend record and their progress value are
            // non-null.
            for (userId in triggerProgress.progressValues.keys) {
                if (userLookup.containsKey(userId)) {
                    val friend = userLookup[userId]
                    val value = triggerProgress.progressValues[userId]
                    if (friend != null && value != null) {
                        progressValues.add(ChallengeUserProgress(friend, value))
                    }
                }
            }
        }
        // Progress sorts by descending value (see ChallengeUserProgress.compareTo); invited users
        // sort by CalleVelFriend's natural ordering.
        progressValues.sort()
        invitedUsers.sort()
        createListItems()
    }

    private fun createListItems() {
        // Order matters: the period selector must stay at position 0, because the period-change
        // handlers refresh only that position.
        addPeriodSelectionCell()
        addChallengeDescriptionCell()
        // This is evaluated after the two fixed cells are added, so its value is 2.
        firstChangeableIdx = items.size
        // Each section is added only when it has users, so a trigger can produce 2 to 2 + 1 +
        // progress count + 1 + invite count rows.
        addActiveProgressCells()
        addInvitedUserCells()
    }

    private fun addPeriodSelectionCell() {
        items.add(
            ChallengeProgressRecyclerItem(
                VIEW_TYPE_PERIOD_SELECTION,
                Optional.absent<CalleVelFriend>(),
                Optional.absent<Double>()
            )
        )
    }

    private fun addChallengeDescriptionCell() {
        items.add(
            ChallengeProgressRecyclerItem(
                VIEW_TYPE_CHALLENGE_DESCRIPTION,
                Optional.absent<CalleVelFriend>(),
                Optional.absent<Double>()
            )
        )
    }

    //Leaderboard header followed by one row per user with progress
    private fun addActiveProgressCells() {
        // An empty leaderboard adds no header either, so no header row appears without entries
        // beneath it.
        if (progressValues.isEmpty()) {
            return
        }
        items.add(
            ChallengeProgressRecyclerItem(
                VIEW_TYPE_LEADERBOARD_HEADER,
                Optional.absent<CalleVelFriend>(),
                Optional.absent<Double>()
            )
        )
        for (progress in progressValues) {
            items.add(
                ChallengeProgressRecyclerItem(
                    VIEW_TYPE_ACTIVE_PROGRESS,
                    Optional.of(progress.user),
                    Optional.of(progress.value)
                )
            )
        }
    }

    //Invites header followed by one row per invited user
    private fun addInvitedUserCells() {
        if (invitedUsers.isEmpty()) {
            return
        }
        items.add(
            ChallengeProgressRecyclerItem(
                VIEW_TYPE_INVITED_HEADER,
                Optional.absent<CalleVelFriend>(),
                Optional.absent<Double>()
            )
        )
        for (user in invitedUsers) {
            items.add(
                ChallengeProgressRecyclerItem(
                    VIEW_TYPE_INVITED_USER,
                    Optional.of(user),
                    Optional.absent<Double>()
                )
            )
        }
    }

    /**
     * Binds the period label and both arrows; each arrow's state and listener are reset on every
     * bind, so a recycled holder never keeps a stale listener.
     */
    private fun setupPeriodSelectionViewHolder(holder: PeriodSelectionViewHolder) {
        val description: TextView = holder.periodSelectionCellBinding.periodDescription
        description.setText(currentTrigger?.getPeriodDescriptionString())

        val fragment = BaseFragment()

        // At the first trigger the back arrow is greyed out and its listener removed, so nothing
        // can move below index 0.
        if (displayedTriggerIndex == 0) {
            holder.periodSelectionCellBinding.prevPeriodButton.setClickable(false)
            holder.periodSelectionCellBinding.prevPeriodButton.setImageResource(R.drawable.ic_back_arrow_light_grey)
            holder.periodSelectionCellBinding.prevPeriodButton.setOnClickListener(null)
        } else {
            holder.periodSelectionCellBinding.prevPeriodButton.setClickable(true)
            holder.periodSelectionCellBinding.prevPeriodButton.setImageResource(R.drawable.ic_back_arrow_dark)
            holder.periodSelectionCellBinding.prevPeriodButton.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View?) {
                    // displayedTriggerIndex is read at click time, not at bind time, so the step
                    // is taken from whatever period is displayed when tapped.
                    val newTriggerIndex = displayedTriggerIndex - 1
                    val newTrigger = orderedTriggers.get(newTriggerIndex)
                    //grab cached trigger if it is available for this period
                    if (challengeProgress.triggerValues.containsKey(newTrigger.triggerId)) {
                        val oldItemCount = items.size
                        updateCurrentTrigger(newTriggerIndex)
                        val newItemCount = items.size
                        // Refreshes the selector, then replaces the variable tail. Example: 2
                        // fixed + header + 3 progress = 6 old rows; new data with 1 progress and 2
                        // invites = 7 rows, so rows 2–5 are removed and rows 2–6 inserted. Row 1
                        // is left alone because its content depends only on the challenge.
                        notifyItemChanged(0)
                        notifyItemRangeRemoved(firstChangeableIdx, oldItemCount - firstChangeableIdx)
                        notifyItemRangeInserted(
                            firstChangeableIdx,
                            newItemCount - firstChangeableIdx
                        )
                        //Log analytics
                        fragment.putAnalyticsAttribute("Button Clicked", "Previous Week")
                        // Runs only after a successful in-place switch, so a cache miss logs
                        // nothing.
                        val eventLogger: EventLogger = EventLoggerFactory.getEventLogger()
                        eventLogger.logClickEvent(
                            "app.challenge.group.progress",
                            "Group Challenge Progress View",
                            Optional.of(LoggableType.CHALLENGE),
                            Optional.of(ImmutableMap.of("Button Clicked", "Previous Week")),
                            Optional.absent<Map<EventProperty, String>>()
                        )
                        eventLogger.logEvent(
                            "app.challenge.group.progress",
                            EventType.CLICK,
                            Optional.of(LoggableType.CHALLENGE),
                            Optional.of(ImmutableMap.of("Button Clicked", "Previous Week")),
                            Optional.absent<Map<EventProperty, String>>()
                        )
                    } else {
                        //request the data we need
                        callback.progressDataRequested(newTriggerIndex)
                    }
                }
            })
        }

        // The forward limit is the period containing now, capped at the last trigger. Example: 6
        // triggers with now in trigger 2 gives 2, so from index 2 the next arrow is disabled.
        val index = Math.min(
            orderedTriggers.size - 1,
            triggerIndexForNow
        )

        // The user can move forward only up to the current period, never into future ones.
        if (displayedTriggerIndex < index) {
            holder.periodSelectionCellBinding.nextPeriodButton.setClickable(true)
            holder.periodSelectionCellBinding.nextPeriodButton.setImageResource(R.drawable.ic_forward_arrow_dark)
            holder.periodSelectionCellBinding.nextPeriodButton.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View?) {
                    val newTriggerIndex = displayedTriggerIndex + 1
                    // This guards against stepping past the end of orderedTriggers.
                    if (newTriggerIndex == orderedTriggers.size) {
                        return
                    }
                    val newTrigger = orderedTriggers.get(newTriggerIndex)
                    //grab cached trigger if it is available for this period
                    if (challengeProgress.triggerValues.containsKey(newTrigger.triggerId)) {
                        val oldItemCount = items.size
                        updateCurrentTrigger(newTriggerIndex)
                        val newItemCount = items.size
                        // Same replacement sequence as the back arrow, using the item counts from
                        // before and after the rebuild.
                        notifyItemChanged(0)
                        notifyItemRangeRemoved(firstChangeableIdx, oldItemCount - firstChangeableIdx)
                        notifyItemRangeInserted(
                            firstChangeableIdx,
                            newItemCount - firstChangeableIdx
                        )
                        //Log analytics
                        fragment.putAnalyticsAttribute("Button Clicked", "Next Week")
                        val eventLogger: EventLogger = EventLoggerFactory.getEventLogger()
                        eventLogger.logClickEvent(
                            "app.challenge.group.progress",
                            "Group Challenge Progress View",
                            Optional.of(LoggableType.CHALLENGE),
                            Optional.of(ImmutableMap.of("Button Clicked", "Next Week")),
                            Optional.absent<Map<EventProperty, String>>()
                        )
                        eventLogger.logEvent(
                            "app.challenge.group.progress",
                            EventType.CLICK,
                            Optional.of(LoggableType.CHALLENGE),
                            Optional.of(ImmutableMap.of("Button Clicked", "Next Week")),
                            Optional.absent<Map<EventProperty, String>>()
                        )
                    } else {
                        //request the data we need
                        callback.progressDataRequested(newTriggerIndex)
                    }
                }
            })
        } else {
            // At or beyond the forward limit the arrow is greyed out and its listener removed.
            holder.periodSelectionCellBinding.nextPeriodButton.setClickable(false)
            holder.periodSelectionCellBinding.nextPeriodButton.setImageResource(R.drawable.ic_forward_arrow_light_grey)
            holder.periodSelectionCellBinding.nextPeriodButton.setOnClickListener(null)
        }
    }

    //Show the invited users
    private fun setupInvitedUserViewHolder(
        holder: InvitedUserViewHolder,
        item: ChallengeProgressRecyclerItem
    ) {
        holder.bindInvitedUser(item)
    }

    /**
     * Returns the index of the first trigger whose containsDate accepts the current time. If none
     * does and the challenge has finished, it returns the last index (−1 when orderedTriggers is
     * empty); otherwise it returns 0.
     */
    private val triggerIndexForNow: Int
        private get() {
            var now: Date = Date()
            var nowIdx = 0

            for (trigger in orderedTriggers) {
                if (trigger.containsDate(now)) {
                    return nowIdx
                }

                nowIdx++
            }

            // Example: 4 triggers, none containing now, and now after finishTime: the loop leaves
            // nowIdx at 4, so 3 is returned.
            if (now!!.after(challenge.finishTime)) {
                return nowIdx - 1
            }

            // This covers a time before all triggers, or a gap between them, before the finish.
            return 0
        }

    //Description of the challenge
    private fun setupChallengeDescriptionViewHolder(holder: ChallengeDescriptionViewHolder) {
        // Uses only the challenge, which is why a period change does not refresh this row.
        val timeRemainingString: String =
            ChallengesManager.getChallengeDescriptionStringWithTimeRemaining(challenge)
        holder.descriptionCellBinding.descriptionHeader.setSubtitle(timeRemainingString)
        holder.descriptionCellBinding.descriptionHeader.setTitle(challenge.name)
    }

    private fun setupHeaderViewHolder(
        holder: HeaderViewHolder,
        item: ChallengeProgressRecyclerItem
    ) {
        // Both header view types share one holder, and the item's view type picks the leaderboard
        // or invites title.
        if (item.viewType == VIEW_TYPE_LEADERBOARD_HEADER) {
            holder.listHeaderBinding.headerCell.setTitleStart(
                holder.itemView.getResources()
                    .getString(R.string.group_challenge_progress_leaderboard)
            )
        } else {
            holder.listHeaderBinding.headerCell.setTitleStart(
                holder.itemView.getResources()
                    .getString(R.string.group_challenge_progress_invites)
            )
        }
    }

    private fun setupProgressBarViewHolder(
        holder: ProgressBarViewHolder,
        item: ChallengeProgressRecyclerItem
    ) {
        // The target comes from the current trigger, so the same user value can render differently
        // after a period change; nothing is bound if there is no current trigger.
        currentTrigger?.let {
            holder.bindProgressItem(
                item,
                it.getTriggerTarget(),
                isFrequencyProgress
            )
        }
    }

    /**
     * Out-of-range indices are ignored entirely: neither the index, the trigger nor the rows
     * change.
     */
    private fun updateCurrentTrigger(triggerIndex: Int) {
        if (triggerIndex < 0 || triggerIndex >= orderedTriggers.size) {
            return
        }
        this.displayedTriggerIndex = triggerIndex
        if (orderedTriggers.size > triggerIndex) {
            currentTrigger = orderedTriggers.get(triggerIndex)
        }
        // Callers must notify the RecyclerView themselves, because this only rebuilds the items
        // list.
        buildListContents()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Each row's view type comes from its ChallengeProgressRecyclerItem, which pairs every row
     * with the holder built for it in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return items.get(position).viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.get(position)

        // Each cast relies on onCreateViewHolder having made the matching holder class for this
        // view type.
        when (item.viewType) {
            VIEW_TYPE_PERIOD_SELECTION -> setupPeriodSelectionViewHolder(holder as PeriodSelectionViewHolder)
            VIEW_TYPE_CHALLENGE_DESCRIPTION -> setupChallengeDescriptionViewHolder(holder as ChallengeDescriptionViewHolder)
            VIEW_TYPE_LEADERBOARD_HEADER, VIEW_TYPE_INVITED_HEADER -> setupHeaderViewHolder(
                holder as HeaderViewHolder,
                item
            )

            VIEW_TYPE_ACTIVE_PROGRESS -> setupProgressBarViewHolder(
                holder as ProgressBarViewHolder,
                item
            )

            VIEW_TYPE_INVITED_USER -> setupInvitedUserViewHolder(
                holder as InvitedUserViewHolder,
                item
            )
        }
    }

    //Multiple view types
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type outside the six constants throws UnsupportedOperationException.
        val viewHolder: RecyclerView.ViewHolder = when (viewType) {
            VIEW_TYPE_PERIOD_SELECTION -> PeriodSelectionViewHolder(
                GroupchallengePeriodSelectionCellBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )

            VIEW_TYPE_CHALLENGE_DESCRIPTION -> ChallengeDescriptionViewHolder(
                GroupchallengeDescriptionCellBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )

            VIEW_TYPE_LEADERBOARD_HEADER, VIEW_TYPE_INVITED_HEADER -> HeaderViewHolder(
                ChallengeListHeaderBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )

            // Frequency challenges get the frequency cell layout, and all others the progress cell
            // layout; ProgressBarViewHolder's constructor records which binding it holds.
            VIEW_TYPE_ACTIVE_PROGRESS -> if (isFrequencyProgress) {
                ProgressBarViewHolder(GroupchallengeFrequencyCellBinding.inflate(inflater, parent, false))
            } else {
                ProgressBarViewHolder(GroupchallengeProgressCellBinding.inflate(inflater, parent, false))
            }
            VIEW_TYPE_INVITED_USER -> InvitedUserViewHolder(GroupchallengeInviteCellBinding.inflate(inflater, parent, false))

            else -> throw UnsupportedOperationException()
        }
        return viewHolder
    }

    /**
     * When a progress row is recycled, its cell is reset to 0.0 against the current trigger's
     * target, passing false where binding passes true. Only the binding the holder actually holds
     * is touched, and nothing is reset when there is no current trigger.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ProgressBarViewHolder && currentTrigger != null) {
            val triggerTarget = currentTrigger!!.getTriggerTarget()
            if (holder.frequencyCellBinding == null) {
                holder.progressCellBinding?.progressCell?.setProgress(
                    0.0,
                    triggerTarget,
                    isFrequencyProgress,
                    false,
                    0,
                    null
                )
            } else {
                holder.frequencyCellBinding?.progressCell?.setProgress(
                    0.0,
                    triggerTarget,
                    isFrequencyProgress,
                    false,
                    0,
                    null
                )
            }
        }
    }

    /**
     * One list row: header and fixed rows carry absent user and progress, invite rows carry only a
     * user, and leaderboard rows carry both.
     */
    protected class ChallengeProgressRecyclerItem(
        val viewType: Int,
        val user: Optional<CalleVelFriend>,
        val progress: Optional<Double>
    ) {
        override fun toString(): String {
            return "ChallengeProgressRecyclerItem{" +
                    "user=" + user +
                    '}'
        }
    }

    /**
     * A user paired with their progress value for the current trigger, ordered for the
     * leaderboard.
     */
    class ChallengeUserProgress(user: CalleVelFriend, value: Double) :
        Comparable<ChallengeUserProgress> {
        val user: CalleVelFriend
        val value: Double

        init {
            this.user = user
            this.value = value
        }

        /**
         * Arguments are swapped so higher values come first: for values 5.0 and 3.0, compare(3.0,
         * 5.0) is negative for the 5.0 entry. Ties fall back to the users' own ordering, and
         * because of the swap Double.compare puts NaN ahead of all numbers.
         */
        override fun compareTo(another: ChallengeUserProgress): Int {
            val compareValue = java.lang.Double.compare(another.value, value)

            return if (compareValue == 0) {
                this.user.compareTo(another.user)
            } else {
                compareValue
            }
        }
    }

    protected class PeriodSelectionViewHolder(val periodSelectionCellBinding: GroupchallengePeriodSelectionCellBinding) :
        RecyclerView.ViewHolder(periodSelectionCellBinding.getRoot())

    protected class ChallengeDescriptionViewHolder(val descriptionCellBinding: GroupchallengeDescriptionCellBinding) :
        RecyclerView.ViewHolder(descriptionCellBinding.getRoot())

    protected class HeaderViewHolder(val listHeaderBinding: ChallengeListHeaderBinding) :
        RecyclerView.ViewHolder(listHeaderBinding.getRoot())

    /**
     * Holds exactly one of the two bindings, set by whichever constructor ran; the other stays
     * null.
     */
    protected class ProgressBarViewHolder : RecyclerView.ViewHolder {
        var progressCellBinding: GroupchallengeProgressCellBinding? = null
            private set
        var frequencyCellBinding: GroupchallengeFrequencyCellBinding? = null
            private set
        /**
         * The item from the last bind, which the click handler uses to find the user; it is null
         * until the first bind.
         */
        private var item: ChallengeProgressRecyclerItem? = null

        constructor(viewBinding: GroupchallengeProgressCellBinding) : super(viewBinding.getRoot()) {
            this.progressCellBinding = viewBinding

            // The click listener is attached once at creation and reads the item at click time, so
            // it serves every later bind.
            if (progressCellBinding!!.progressCell != null) {
                progressCellBinding!!.progressCell.setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(view: View) {
                        onAvatarClicked(view)
                    }
                })
            }
        }

        constructor(viewBinding: GroupchallengeFrequencyCellBinding) : super(viewBinding.getRoot()) {
            this.frequencyCellBinding = viewBinding

            if (frequencyCellBinding!!.progressCell != null) {
                frequencyCellBinding!!.progressCell.setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(view: View) {
                        onAvatarClicked(view)
                    }
                })
            }
        }

        /**
         * Fills name, avatar, name style and progress into whichever binding exists; a null item
         * clears the stored item and leaves the views untouched.
         */
        fun bindProgressItem(
            item: ChallengeProgressRecyclerItem?,
            targetValue: Double,
            isFrequencyProgress: Boolean
        ) {
            this.item = item
            if (item == null) {
                return
            }
            if (item.user.isPresent) {
                val friend = item.user.get()
                if (progressCellBinding != null) {
                    progressCellBinding!!.progressCell.setNameText(friend.name)
                    progressCellBinding!!.progressCell.setImageURI(
                        FriendDisplayAvatarURIProvider.fetchDisplayAvatarURI(
                            friend,
                            progressCellBinding!!.getRoot().getContext()
                        )
                    )
                    // The signed-in user's own row gets the ActionCell_Title style, and everyone
                    // else gets Body_1.
                    val isCurrentUser = isCurrentUser(friend, progressCellBinding!!.progressCell.getContext())
                    progressCellBinding!!.progressCell.setNameTextAppearance(if (isCurrentUser) R.style.ActionCell_Title else R.style.Body_1)
                    // Progress is set only when present; leaderboard rows always carry a value.
                    if (item.progress.isPresent) {
                        progressCellBinding!!.progressCell.setProgress(
                            item.progress.get(),
                            targetValue,
                            isFrequencyProgress,
                            true,
                            0,
                            null
                        )
                    }
                }

                if (frequencyCellBinding != null) {
                    frequencyCellBinding!!.progressCell.setNameText(friend.name)
                    frequencyCellBinding!!.progressCell.setImageURI(
                        FriendDisplayAvatarURIProvider.fetchDisplayAvatarURI(
                            friend,
                            frequencyCellBinding!!.getRoot().getContext()
                        )
                    )
                    val isCurrentUser =
                        isCurrentUser(friend, frequencyCellBinding!!.progressCell.getContext())
                    frequencyCellBinding!!.progressCell.setNameTextAppearance(if (isCurrentUser) R.style.ActionCell_Title else R.style.Body_1)
                    if (item.progress.isPresent) {
                        frequencyCellBinding!!.progressCell.setProgress(
                            item.progress.get(),
                            targetValue,
                            isFrequencyProgress,
                            true,
                            0,
                            null
                        )
                    }
                }
            }
        }

        /**
         * Taps before any bind do nothing; after that, gotoProfile decides whether a screen opens.
         */
        fun onAvatarClicked(view: View) {
            if (item != null) {
                gotoProfile(item!!.user, view.getContext())
            }
        }
    }

    /**
     * Binds an invited user's name and avatar; tapping the name cell opens that user's profile.
     */
    protected class InvitedUserViewHolder(private val inviteCellBinding: GroupchallengeInviteCellBinding) :
        RecyclerView.ViewHolder(inviteCellBinding.getRoot()) {
        private var item: ChallengeProgressRecyclerItem? = null

        fun bindInvitedUser(item: ChallengeProgressRecyclerItem) {
            this.item = item
            if (item.user.isPresent) {
                inviteCellBinding.name.setTitle(item.user.get().getName())
                // Called first with null and then with the fetched URI, both using the
                // ic_chat_avatar drawable. The cast requires the user to be a Friend and throws
                // otherwise.
                setImageIcon(null, inviteCellBinding.name)
                setImageIcon(
                    FriendDisplayAvatarURIProvider.fetchDisplayAvatarURI(
                        item.user.get() as Friend,
                        inviteCellBinding.getRoot().getContext()
                    ), inviteCellBinding.name
                )
            }
        }

        init {
            inviteCellBinding.name.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onAvatarClicked(view)
                }
            })
        }

        /**
         * Does nothing until an item has been bound.
         */
        fun onAvatarClicked(view: View) {
            if (item == null) return
            if (item != null) {
                gotoProfile(item!!.user, view.getContext())
            }
        }
    }

    /**
     * Receives an index into orderedTriggers, not a trigger id, when the user moves to a period
     * with no cached progress.
     */
    interface ChallengeProgressCallback {
        fun progressDataRequested(trigger: Int)
    }

    companion object {
        /**
         * These values are stored in each item and returned by getItemViewType, so each must stay
         * distinct.
         */
        private const val VIEW_TYPE_PERIOD_SELECTION: Int = 0
        private const val VIEW_TYPE_CHALLENGE_DESCRIPTION: Int = 1
        private const val VIEW_TYPE_LEADERBOARD_HEADER: Int = 2
        private const val VIEW_TYPE_ACTIVE_PROGRESS: Int = 3
        private const val VIEW_TYPE_INVITED_HEADER: Int = 4
        private const val VIEW_TYPE_INVITED_USER: Int = 5

        /**
         * An id of 0 never counts as the current user; any other id is compared with the stored
         * userId.
         */
        private fun isCurrentUser(friend: CalleVelFriend, context: Context): Boolean {
            if (friend.getId() == 0L) {
                return false
            }

            return friend.getId() == RKPreferenceManager.getInstance(context).userId
        }

        private fun setImageIcon(iconURI: String?, actionCell: ActionCell) {
            actionCell.loadRoundedStartIcon(iconURI, R.drawable.ic_chat_avatar)
        }

        /**
         * Does nothing for an absent user or an id of 0; otherwise it starts a profile activity
         * from the given context.
         */
        private fun gotoProfile(
            friendOptional: Optional<CalleVelFriend>,
            context: Context
        ) {
            if (!friendOptional.isPresent) {
                return
            }

            val selectedUserId = friendOptional.get().getId()
            if (selectedUserId == 0L) {
                return
            }

            val intent: Intent
            // The signed-in user opens MeProfileActivity with no extras, and anyone else opens
            // FriendProfileActivity with their id as the long "userId" extra.
            if (isCurrentUser(friendOptional.get(), context)) {
                intent = Intent(context, MeProfileActivity::class.java)
            } else {
                intent = Intent(context, FriendProfileActivity::class.java)
                intent.putExtra("userId", selectedUserId)
            }
            context.startActivity(intent)
        }
    }
}
