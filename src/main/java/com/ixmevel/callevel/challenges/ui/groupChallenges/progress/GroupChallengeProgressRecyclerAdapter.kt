/*
 * Shows one period of a group challenge as a list: a period selector, a description cell, a
 * leaderboard of participants sorted by progress, and a list of invited users. The list is built
 * for one trigger at a time, found by index in orderedTriggers and looked up by triggerId in
 * challengeProgress.triggerValues. The items list decides the row count, the view type of each
 * row, and the holder that onCreateViewHolder builds and onBindViewHolder fills. The previous and
 * next buttons change the displayed index and rebuild items when data for the target trigger is
 * already loaded; otherwise they pass the index to the callback and leave the list unchanged.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges.progress

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.api.response.ChallengeTriggerProgressResponse
import com.ixmevel.callevel.challenges.data.api.response.GroupChallengeProgressResult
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
import com.ixmevel.callevel.friends.FriendsModule
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.extensions.activeVerbResource
import com.ixmevel.callevel.trips.extensions.internalName
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.ActionCell
import com.ixmevel.callevel.ui.base.BaseFragment
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import java.util.Date
import kotlin.math.min

/**
 * If the starting triggerIdx is out of range, no trigger is chosen and items stays empty, so the
 * list shows no rows, not even the period selector.
 */
class GroupChallengeProgressRecyclerAdapter(
    private val challenge: Challenge,
    private val orderedTriggers: List<ChallengeTrigger>,
    triggerIdx: Int,
    private val challengeProgress: GroupChallengeProgressResult,
    private val callback: ChallengeProgressCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * One list row. user is present for leaderboard and invited rows. progress is present only for
     * leaderboard rows. Header, period and description rows carry neither.
     */
    protected class ChallengeProgressRecyclerItem(
        val viewType: Int,
        val user: Optional<CalleVelFriend>,
        val progress: Optional<Double>
    ) {
        /**
         * Prints only the user, not the view type or progress.
         */
        override fun toString(): String {
            return "ChallengeProgressRecyclerItem{" +
                    "user=" + user +
                    '}'
        }
    }

    /**
     * Sorts leaderboard entries with the highest value first and breaks ties with the friend's own
     * ordering. For example, values 5.0, 3.0 and 5.0 sort as the two 5.0 entries, in friend order,
     * followed by 3.0.
     */
    class ChallengeUserProgress(
            val user: CalleVelFriend,
            val value: Double) : Comparable<ChallengeUserProgress> {

        override fun compareTo(other: ChallengeUserProgress): Int {
            // The comparison is reversed (other before this) so the sort runs in descending order.
            val valueComparison = other.value.compareTo(value)
            if (valueComparison == 0) {
                return user.compareTo(other.user)
            }
            return valueComparison
        }

    }

    /**
     * Stays null until updateCurrentTrigger receives a valid index. While it is null, progress
     * rows are not bound and the period text is cleared.
     */
    private var currentTrigger: ChallengeTrigger? = null
    /**
     * Computed once from all of the challenge's triggers. It picks the frequency or the progress
     * layout for user rows and is passed on to every setProgress call.
     */
    private val isFrequencyProgress = GroupChallengeCreationType.fromTriggers(challenge.triggers) === GroupChallengeCreationType.FREQUENCY
    /**
     * Replaced with a new list on each rebuild, so nothing from the previous period carries over.
     */
    private var progressValues: MutableList<ChallengeUserProgress> = ArrayList()
    private var invitedUsers: MutableList<CalleVelFriend> = ArrayList()
    private val items: MutableList<ChallengeProgressRecyclerItem> = ArrayList()
    /**
     * Only updateCurrentTrigger changes this value, so it always points at a valid index of
     * orderedTriggers. It starts at 0 when no valid index has been applied.
     */
    var displayedTriggerIndex = 0
        private set

    /**
     * This block sits below the field initializers, so items and the other lists already exist
     * when buildListContents runs from here.
     */
    init {
        updateCurrentTrigger(triggerIdx)
    }

    /**
     * The leaderboard header is added only when at least one participant has a value, so an empty
     * period shows no heading.
     */
    private fun addActiveProgressCells() {
        if (progressValues.isNotEmpty()) {
            items.add(ChallengeProgressRecyclerItem(ACTIVE_HEADER_VIEW_TYPE, Optional.absent(), Optional.absent<Double>()))
            for (userJoinTimeProgress in progressValues) {
                items.add(ChallengeProgressRecyclerItem(USER_PROGRESS_VIEW, Optional.of(userJoinTimeProgress.user), Optional.of(userJoinTimeProgress.value)))
            }
        }
    }

    private fun addChallengeDescriptionCell() {
        items.add(ChallengeProgressRecyclerItem(CHALLENGE_DESCRIPTION_VIEW, Optional.absent(), Optional.absent<Double>()))
    }

    /**
     * The invites header is likewise skipped when nobody resolved as invited.
     */
    private fun addInvitedUserCells() {
        if (invitedUsers.isNotEmpty()) {
            items.add(ChallengeProgressRecyclerItem(INVITED_HEADER_VIEW, Optional.absent(), Optional.absent<Double>()))
            for (friend in invitedUsers) {
                items.add(ChallengeProgressRecyclerItem(INVITED_USER_VIEW, Optional.of(friend), Optional.absent<Double>()))
            }
        }
    }

    private fun addPeriodSelectionCell() {
        items.add(ChallengeProgressRecyclerItem(PERIOD_SELECTION_VIEW, Optional.absent(), Optional.absent<Double>()))
    }

    /**
     * Rebuilds every row for currentTrigger. If there is no trigger, or triggerValues has no entry
     * for its id, both user lists stay empty and only the period and description rows remain.
     */
    private fun buildListContents() {
        if (items.size > 0) {
            items.clear()
        }
        val userLookup = challengeProgress.userLookup
        val triggerValues = challengeProgress.triggerValues
        val curTriggerId = if (currentTrigger != null) currentTrigger!!.triggerId else null
        var currentProgress: ChallengeTriggerProgressResponse? = null
        if (curTriggerId != null && triggerValues.containsKey(curTriggerId)) {
            currentProgress = triggerValues[curTriggerId]
        }
        progressValues = ArrayList()
        invitedUsers = ArrayList()
        if (currentProgress != null) {
            // Invited ids that have no entry in userLookup are dropped silently.
            for (userId in currentProgress.invitedIds) {
                if (userLookup.containsKey(userId)) {
                    userLookup[userId]?.let { invitedUsers.add(it) }
                }
            }
            // A participant is listed only when both the friend and the progress value resolve to
            // non-null.
            for (userId in currentProgress.progressValues.keys) {
                if (userLookup.containsKey(userId)) {
                    val friend = userLookup[userId]
                    val progress = currentProgress.progressValues[userId]
                    if (friend != null && progress != null) {
                        progressValues.add(ChallengeUserProgress(friend, progress))
                    }
                }
            }
        }
        // progressValues uses ChallengeUserProgress.compareTo, which sorts descending;
        // invitedUsers uses the natural order of CalleVelFriend.
        progressValues.sort()
        invitedUsers.sort()
        createListItems()
    }

    /**
     * Row order is fixed: the period selector at position 0, the description at position 1, then
     * the leaderboard, then the invites.
     */
    private fun createListItems() {
        addPeriodSelectionCell()
        addChallengeDescriptionCell()
        addActiveProgressCells()
        addInvitedUserCells()
    }

    /**
     * Builds text of the form "start - end" from the trigger's two dates, using the medium
     * fuzzy-year format.
     */
    private fun getPeriodDescriptionString(challengeTrigger: ChallengeTrigger): String {
        val startDate = DateTimeUtils.formatDateMediumWithFuzzyYear(challengeTrigger.startDate)
        val endDate = DateTimeUtils.formatDateMediumWithFuzzyYear(challengeTrigger.endDate)
        return "$startDate - $endDate"
    }

    /**
     * Returns the index of the first trigger that contains the current time. If no trigger does
     * and the challenge has finished, it returns the last index; otherwise it returns 0. For
     * example, with 4 triggers and a time past finishTime, the loop ends with nowIndex 4 and the
     * method returns 3. With no triggers and a finished challenge, it returns -1.
     */
    private fun getTriggerIndexForNow(): Int {
        var nowIndex = 0
        val now = Date()
        for (trigger in orderedTriggers) {
            if (trigger.containsDate(now)) {
                return nowIndex
            }
            nowIndex += 1
        }
        if (now.after(challenge.finishTime)) {
            return nowIndex - 1
        }
        return 0
    }

    /**
     * Gives the goal that progress is measured against. A missing field yields 0.0, and any type
     * that is neither distance nor time is read as an activity count.
     */
    private fun getTriggerTarget(challengeTrigger: ChallengeTrigger): Double {
        return when (challengeTrigger.triggerType) {
            ChallengeTriggerType.CUMULATIVE_DISTANCE -> {
                challengeTrigger.cumulativeDistance ?: 0.0
            }
            ChallengeTriggerType.CUMULATIVE_TIME -> {
                challengeTrigger.cumulativeTime?.toDouble() ?: 0.0
            }
            else -> {
                //assume activity count
                challengeTrigger.activityCount?.toDouble() ?: 0.0
            }
        }
    }

    /**
     * Fills the title, the description with time remaining, and the list of allowed activity
     * verbs. The verbs are read from the first trigger only, so challenge.triggers must not be
     * empty, because first() throws on an empty list.
     */
    private fun setupChallengeDescriptionViewHolder(holder: ChallengeDescriptionViewHolder) {
        val binding = holder.descriptionCellBinding
        val context = binding.root.context
        binding.title.text = challenge.name
        binding.description.text = ChallengeViewUtilsImpl.getGroupChallengeDescriptionWithTimeRemaining(holder.descriptionCellBinding.root.context, challenge)

        val activityTypes = ActivityType.getSortedActivityTypes().toList()
        val allowedActivityTypes = challenge.triggers.first().allowedActivities
        val activeVerbs = ArrayList<String>()
        // Names are matched against the sorted activity types without regard to case. Unknown
        // names are skipped, and the verbs keep the order of allowedActivities.
        allowedActivityTypes?.forEach { internalName ->
            val match = activityTypes.find { it.internalName.equals(internalName, true) }
            match?.let { activeVerbs.add(context.getString(it.activeVerbResource)) }
        }
        binding.activityType.text = context.getString(R.string.group_challenge_activity_types, activeVerbs.joinToString(", "))
    }

    /**
     * Both header view types share one holder and differ only in the title string.
     */
    private fun setupHeaderViewHolder(holder: HeaderViewHolder, item: ChallengeProgressRecyclerItem) {
        if (item.viewType == ACTIVE_HEADER_VIEW_TYPE) {
            holder.listHeaderBinding.headerCell.setTitleStart(holder.itemView.resources.getString(R.string.group_challenge_progress_leaderboard))
        } else {
            holder.listHeaderBinding.headerCell.setTitleStart(holder.itemView.resources.getString(R.string.group_challenge_progress_invites))
        }
    }

    private fun setupInvitedUserViewHolder(holder: InvitedUserViewHolder, item: ChallengeProgressRecyclerItem) {
        holder.bindInvitedUser(item)
    }

    /**
     * Binds the period text and both arrows. The previous arrow is enabled at any index above 0.
     * The next arrow is enabled only below maxIdx, so periods after the current one cannot be
     * reached.
     */
    private fun setupPeriodSelectionViewHolder(holder: PeriodSelectionViewHolder) {
        holder.periodSelectionCellBinding.periodDescription.text = if (currentTrigger != null) getPeriodDescriptionString(currentTrigger!!) else null

        // The click handlers below use this instance only to record the button analytics
        // attribute.
        val fragment = BaseFragment()
        if (displayedTriggerIndex == 0) {
            holder.periodSelectionCellBinding.prevPeriodButton.isClickable = false
            holder.periodSelectionCellBinding.prevPeriodButton.setImageResource(R.drawable.ic_back_arrow_light_grey)
            holder.periodSelectionCellBinding.prevPeriodButton.setOnClickListener(null)
        } else {
            holder.periodSelectionCellBinding.prevPeriodButton.isClickable = true
            holder.periodSelectionCellBinding.prevPeriodButton.setImageResource(R.drawable.ic_back_arrow_dark)
            holder.periodSelectionCellBinding.prevPeriodButton.setOnClickListener {
                // The index is read when the button is clicked, not when the row is bound, so the
                // target is correct even after a local period change.
                val prevIdx = displayedTriggerIndex - 1
                val prevTrigger = orderedTriggers[prevIdx]
                // When data for the previous trigger is already loaded, the adapter switches to
                // it, refreshes every row and logs the click. Otherwise it only hands the index to
                // the callback, and the displayed period does not change.
                if (challengeProgress.triggerValues.containsKey(prevTrigger.triggerId)) {
                    updateCurrentTrigger(prevIdx)
                    notifyDataSetChanged()
                    fragment.putAnalyticsAttribute("Button Clicked", PREVIOUS_WEEK)
                    val eventLogger = EventLoggerFactory.getEventLogger()
                    eventLogger
                        .logClickEvent(
                            "app.challenge.group.progress",
                            "Group Challenge Progress View",
                            Optional.of(LoggableType.CHALLENGE),
                            Optional.of(ImmutableMap.of("Button Clicked", PREVIOUS_WEEK)),
                            Optional.absent()
                        )
                    eventLogger
                        .logEvent(
                            "app.challenge.group.progress",
                            EventType.CLICK,
                            Optional.of(LoggableType.CHALLENGE),
                            Optional.of(ImmutableMap.of("Button Clicked", PREVIOUS_WEEK)),
                            Optional.absent()
                        )
                } else {
                    callback.progressDataRequested(prevIdx)
                }
            }
        }

        // Caps the next arrow at the current period and at the last trigger. For example, with 5
        // triggers and the current time inside trigger 2, maxIdx is 2, so the next arrow is
        // disabled at index 2 and enabled at 0 and 1.
        val maxIdx = min(orderedTriggers.size - 1, getTriggerIndexForNow())
        if (displayedTriggerIndex < maxIdx) {
            holder.periodSelectionCellBinding.nextPeriodButton.isClickable = true
            holder.periodSelectionCellBinding.nextPeriodButton.setImageResource(R.drawable.ic_forward_arrow_dark)
            holder.periodSelectionCellBinding.nextPeriodButton.setOnClickListener {
                val nextIdx = displayedTriggerIndex + 1
                // Guards against stepping past the end if the list of triggers is shorter than the
                // bind-time check assumed.
                if (nextIdx == orderedTriggers.size) {
                    return@setOnClickListener
                }
                val nextId = orderedTriggers[nextIdx].triggerId
                // This follows the same pattern as the previous arrow: switch and log when the
                // data is loaded, otherwise ask the callback for the index.
                if (challengeProgress.triggerValues.containsKey(nextId)) {
                    updateCurrentTrigger(nextIdx)
                    notifyDataSetChanged()
                    fragment.putAnalyticsAttribute("Button Clicked", NEXT_WEEK)
                    val eventLogger = EventLoggerFactory.getEventLogger()
                    eventLogger
                        .logClickEvent(
                            "app.challenge.group.progress",
                            "Group Challenge Progress View",
                            Optional.of(LoggableType.CHALLENGE),
                            Optional.of(ImmutableMap.of("Button Clicked", NEXT_WEEK)),
                            Optional.absent()
                        )
                    eventLogger
                        .logEvent(
                            "app.challenge.group.progress",
                            EventType.CLICK,
                            Optional.of(LoggableType.CHALLENGE),
                            Optional.of(ImmutableMap.of("Button Clicked", NEXT_WEEK)),
                            Optional.absent()
                        )
                } else {
                    callback.progressDataRequested(nextIdx)
                }
            }
        } else {
            holder.periodSelectionCellBinding.nextPeriodButton.isClickable = false
            holder.periodSelectionCellBinding.nextPeriodButton.setImageResource(R.drawable.ic_forward_arrow_light_grey)
            holder.periodSelectionCellBinding.nextPeriodButton.setOnClickListener(null)
        }
    }

    /**
     * Without a current trigger there is no target, so the holder keeps whatever it showed before.
     */
    private fun setupProgressBarViewHolder(holder: ProgressBarViewHolder, item: ChallengeProgressRecyclerItem) {
        currentTrigger?.let {
            holder.bindProgressItem(item, getTriggerTarget(it), isFrequencyProgress)
        }
    }

    /**
     * Out-of-range indices return at once and leave the index, the trigger and the rows unchanged.
     * The rebuild does not notify the view; the click handlers call notifyDataSetChanged
     * themselves.
     */
    private fun updateCurrentTrigger(triggerIdx: Int) {
        if (triggerIdx < 0 || triggerIdx >= orderedTriggers.size) {
            return
        }
        displayedTriggerIndex = triggerIdx
        // After the guard above, this check always holds.
        if (orderedTriggers.size > triggerIdx) {
            currentTrigger = orderedTriggers[triggerIdx]
        }
        buildListContents()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    /**
     * Each cast matches the holder that onCreateViewHolder built for the same view type, so the
     * two when blocks must stay in step.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item.viewType) {
            PERIOD_SELECTION_VIEW -> setupPeriodSelectionViewHolder(holder as PeriodSelectionViewHolder)
            CHALLENGE_DESCRIPTION_VIEW -> setupChallengeDescriptionViewHolder(holder as ChallengeDescriptionViewHolder)
            ACTIVE_HEADER_VIEW_TYPE, INVITED_HEADER_VIEW -> setupHeaderViewHolder(holder as HeaderViewHolder, item)
            USER_PROGRESS_VIEW -> setupProgressBarViewHolder(holder as ProgressBarViewHolder, item)
            INVITED_USER_VIEW -> setupInvitedUserViewHolder(holder as InvitedUserViewHolder, item)
        }
    }

    /**
     * User rows get the frequency layout or the progress layout depending on isFrequencyProgress.
     * A view type not listed here returns null.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            PERIOD_SELECTION_VIEW -> return PeriodSelectionViewHolder(GroupchallengePeriodSelectionCellBinding.inflate(inflater, parent, false))
            CHALLENGE_DESCRIPTION_VIEW -> return ChallengeDescriptionViewHolder(GroupchallengeDescriptionCellBinding.inflate(inflater, parent, false))
            ACTIVE_HEADER_VIEW_TYPE, INVITED_HEADER_VIEW -> return HeaderViewHolder(ChallengeListHeaderBinding.inflate(inflater, parent, false))
            USER_PROGRESS_VIEW -> {
                return if (isFrequencyProgress) {
                    ProgressBarViewHolder(GroupchallengeFrequencyCellBinding.inflate(inflater, parent, false))
                } else {
                    ProgressBarViewHolder(GroupchallengeProgressCellBinding.inflate(inflater, parent, false))
                }
            }
            INVITED_USER_VIEW -> return InvitedUserViewHolder(GroupchallengeInviteCellBinding.inflate(inflater, parent, false))
        }

        return null
    }

    /**
     * Resets a recycled progress cell to zero against the current target, so a reused row does not
     * briefly show another user's value. It does nothing when there is no current trigger.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ProgressBarViewHolder) {
            currentTrigger?.let {target ->
                val triggerTarget = getTriggerTarget(target)
                // Only one of the two bindings is set for a given holder, depending on which
                // constructor built it.
                if (holder.frequencyCellBinding == null) {
                    holder.progressCellBinding?.progressCell?.setProgress(0.0, triggerTarget, isFrequencyProgress, false, 0, null)
                } else {
                    holder.frequencyCellBinding?.progressCell?.setProgress(0.0, triggerTarget, isFrequencyProgress, false, 0, null)
                }
            }
        }
    }

    protected class ChallengeDescriptionViewHolder(var descriptionCellBinding: GroupchallengeDescriptionCellBinding) : RecyclerView.ViewHolder(descriptionCellBinding.root)

    protected class HeaderViewHolder(var listHeaderBinding: ChallengeListHeaderBinding) : RecyclerView.ViewHolder(listHeaderBinding.root)

    /**
     * The click listener is attached once when the holder is created. It reads the item stored by
     * the latest bind, so a recycled row opens the profile of the user it shows now.
     */
    protected class InvitedUserViewHolder(var inviteCellBinding: GroupchallengeInviteCellBinding) : RecyclerView.ViewHolder(inviteCellBinding.root) {
        private var item: ChallengeProgressRecyclerItem? = null

        init {
            inviteCellBinding.name.setOnClickListener(this::onAvatarClicked)
        }

        fun bindInvitedUser(item: ChallengeProgressRecyclerItem) {
            this.item = item
            // Rows without a user are left as they were bound before.
            if (item.user.isPresent) {
                inviteCellBinding.name.setTitle(item.user.get().name)
                // Clearing the icon to the placeholder before loading the avatar stops a reused
                // cell from showing the previous user's picture.
                setImageIcon(null, inviteCellBinding.name)
                setImageIcon(item.user.get().avatarURI, inviteCellBinding.name)
            }
        }

        /**
         * Clicks before the first bind are ignored because item is still null.
         */
        fun onAvatarClicked(view: View) {
            if (item != null) {
                gotoProfile(item!!.user, view.context)
            }
        }
    }

    protected class PeriodSelectionViewHolder(var periodSelectionCellBinding: GroupchallengePeriodSelectionCellBinding) : RecyclerView.ViewHolder(periodSelectionCellBinding.root)
    /**
     * Wraps either a progress cell or a frequency cell. Exactly one of the two binding fields is
     * non-null, depending on the constructor used.
     */
    protected class ProgressBarViewHolder : RecyclerView.ViewHolder {
        var progressCellBinding: GroupchallengeProgressCellBinding? = null
        var frequencyCellBinding: GroupchallengeFrequencyCellBinding? = null
        private var item: ChallengeProgressRecyclerItem? = null

        constructor(progressCellBinding: GroupchallengeProgressCellBinding) : super(progressCellBinding.root) {
            this.progressCellBinding = progressCellBinding
            progressCellBinding.progressCell.setOnClickListener(this::onAvatarClicked)
        }

        constructor(frequencyCellBinding: GroupchallengeFrequencyCellBinding) : super(frequencyCellBinding.root) {
            this.frequencyCellBinding = frequencyCellBinding
            frequencyCellBinding.progressCell.setOnClickListener(this::onAvatarClicked)
        }

        /**
         * The item is stored even when it is null or has no user, so a later click does nothing
         * instead of opening a stale profile.
         */
        fun bindProgressItem(item: ChallengeProgressRecyclerItem?, triggerTarget: Double, isFrequencyProgress: Boolean) {
            this.item = item
            if (item == null || !item.user.isPresent) {
                return
            }

            val user = item.user.get()
            if (progressCellBinding != null) {
                val binding = progressCellBinding!!
                binding.progressCell.setNameText(user.name)
                binding.progressCell.setImageURI(user.avatarURI)
                val current = isCurrentUser(user, binding.progressCell.context)
                // The signed-in user's name uses the title style, and everyone else's uses the
                // body style.
                binding.progressCell.setNameTextAppearance(if (current) R.style.ActionCell_Title else R.style.Body)

                // The bar is set only when a value is present; otherwise the value left by
                // onViewRecycled or an earlier bind remains.
                if (item.progress.isPresent) {
                    binding.progressCell.setProgress(item.progress.get(), triggerTarget, isFrequencyProgress, true, 0, null)
                }
            }

            if (frequencyCellBinding != null) {
                val binding = frequencyCellBinding!!
                binding.progressCell.setNameText(user.name)
                binding.progressCell.setImageURI(user.avatarURI)
                val current = isCurrentUser(user, binding.progressCell.context)
                binding.progressCell.setNameTextAppearance(if (current) R.style.ActionCell_Title else R.style.Body)

                if (item.progress.isPresent) {
                    binding.progressCell.setProgress(item.progress.get(), triggerTarget, isFrequencyProgress, true, 0, null)
                }
            }
        }

        /**
         * Opens the profile of the user last bound to this row.
         */
        fun onAvatarClicked(view: View) {
            if (item != null) {
                gotoProfile(item!!.user, view.context)
            }
        }
    }

    /**
     * Called with a trigger index whose progress is missing from challengeProgress. The adapter
     * itself does not change its displayed period when it makes this call.
     */
    interface ChallengeProgressCallback {
        fun progressDataRequested(triggerIndex: Int)
    }

    /**
     * The view-type values only need to be distinct. They link items to the when branches in
     * onCreateViewHolder and onBindViewHolder.
     */
    companion object {
        private const val NEXT_WEEK = "Next Week"
        private const val PREVIOUS_WEEK = "Previous Week"
        private const val PERIOD_SELECTION_VIEW = 0
        private const val CHALLENGE_DESCRIPTION_VIEW = 1
        private const val ACTIVE_HEADER_VIEW_TYPE = 2
        private const val USER_PROGRESS_VIEW = 3
        private const val INVITED_HEADER_VIEW = 4
        private const val INVITED_USER_VIEW = 5
        /**
         * Friends with id 0 are ignored. The signed-in user opens their own profile, and anyone
         * else opens the friend profile screen.
         */
        private fun gotoProfile(calleVelFriend: Optional<CalleVelFriend>, context: Context) {
            if (!calleVelFriend.isPresent || calleVelFriend.get().id == 0L) {
                return
            }
            if (isCurrentUser(calleVelFriend.get(), context)) {
                ChallengesModule.launchIntentsProvider.launchMeProfileActivity(context)
            } else {
                FriendsModule.launchFriendProfileScreen(context, calleVelFriend.get().id)
            }
        }

        /**
         * An id of 0 never counts as the current user. Otherwise the id is compared with the user
         * id stored in preferences.
         */
        private fun isCurrentUser(calleVelUser: CalleVelFriend, context: Context): Boolean {
            if (calleVelUser.id == 0L) {
                return false
            }
            val preferenceManager = RKPreferenceManager.getInstance(context)
            return calleVelUser.id == preferenceManager.userId
        }

        /**
         * Loads the image as a rounded start icon, with the chat avatar drawable as the fallback.
         */
        private fun setImageIcon(imageIconUrl: String?, profileCell: ActionCell) {
            profileCell.loadRoundedStartIcon(imageIconUrl, R.drawable.ic_chat_avatar)
        }
    }
}
