/*
 * Flattens four lists (featured challenges, active challenges, group challenge stubs and available
 * challenges) into one ordered list of typed rows and renders them in a RecyclerView. updateData,
 * which init also runs, stores the lists and rebuilds the rows through createListItems.
 * RecyclerView then calls getItemViewType, which reads each row's type; onCreateViewHolder, which
 * picks a layout per type; and onBindViewHolder, which routes each row to a setup method.
 * Challenge and stub rows go through setupChallengeViewHolder, while progress rows fetch their
 * value on an IO thread and apply it on the main thread. Selections go out through
 * ItemSelectedCallback, and featured page swipes go out through pageChangeCallback.
 */
package com.ixmevel.callevel.challenges.ui.list

import android.content.Context
import android.text.Html
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeCreationStub
import com.ixmevel.callevel.challenges.data.model.ChallengeCreatorType
import com.ixmevel.callevel.challenges.data.model.extensions.currentStateTxt
import com.ixmevel.callevel.challenges.data.model.extensions.daysLeft
import com.ixmevel.callevel.challenges.data.model.extensions.isDailyActivityCountChallenge
import com.ixmevel.callevel.challenges.data.model.extensions.isDailyCumulativeDistanceChallenge
import com.ixmevel.callevel.challenges.data.model.extensions.isDailyCumulativeTimeChallenge
import com.ixmevel.callevel.challenges.data.model.extensions.isWeeklyChallenge
import com.ixmevel.callevel.challenges.databinding.ChallengeBlankSlateCellBinding
import com.ixmevel.callevel.pro.databinding.ChallengeListHeaderBinding
import com.ixmevel.callevel.pro.databinding.ChallengeListItemBinding
import com.ixmevel.callevel.challenges.databinding.ChallengeListProgressBarItemBinding
import com.ixmevel.callevel.challenges.databinding.FeaturedChallengeCellBinding
import com.ixmevel.callevel.challenges.util.ChallengeProgressProvider
import com.ixmevel.callevel.challenges.util.ChallengeProgressProviderImpl
import com.ixmevel.callevel.challenges.util.ChallengeSummaryGeneratorImpl
import com.ixmevel.callevel.challenges.util.ChallengeViewUtilsImpl
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.logging.log.logI
import com.ixmevel.callevel.ui.progress.ProgressBarData
import com.ixmevel.callevel.ui.progress.ProgressCellData
import com.ixmevel.callevel.ui.util.ImageUrlDensitySuffixAppender
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.common.base.Optional
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.math.roundToInt

/**
 * An adapter for a list of challenges
 */

class ChallengeListRecyclerAdapter(private val viewAutoDisposable: AutoDisposable,
                                   activeChallenges: List<Challenge>,
                                   availableChallenges: List<Challenge>,
                                   groupChallengeStubs: List<ChallengeCreationStub>,
                                   featuredChallenges: List<Challenge>,
                                   private var callback: ItemSelectedCallback,
                                   internal var pageChangeCallback: ChallengeListFeaturedChallengeAdapter.OnFeaturedPageChanged):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row types stored in each ChallengeRecyclerItem and returned by getItemViewType. The same
     * value picks the layout in onCreateViewHolder and the setup branch in onBindViewHolder, so a
     * new type needs a case in both.
     */
    companion object {
        private const val VIEW_TYPE_FEATURED_CHALLENGE = 0
        private const val VIEW_TYPE_ACTIVE_CHALLENGE = 1
        private const val VIEW_TYPE_AVAILABLE_CHALLENGE = 2
        private const val VIEW_TYPE_BLANK_IN_ALL_CHALLENGE = 3
        private const val VIEW_TYPE_ALL_CHALLENGE = 4
        private const val VIEW_TYPE_BLANK_ACTIVE_CHALLENGE = 5
        private const val VIEW_TYPE_GROUP_CHALLENGE_STUB = 6
        private const val VIEW_TYPE_PROGRESS_BAR_CHALLENGE = 7
    }

    /**
     * Latest lists passed to the constructor or updateData. createListItems reads them,
     * setupHeaderHolder reads them again for the header counts at bind time, and
     * FeaturedBannerViewHolder reads featuredChallenges when it is created.
     */
    private var activeChallenges: List<Challenge> = activeChallenges
    private var availableChallenges: List<Challenge> = availableChallenges
    private var groupChallengeStubs: List<ChallengeCreationStub> = groupChallengeStubs
    private var featuredChallenges: List<Challenge> = featuredChallenges

    /**
     * Flattened rows in display order. An adapter position is a direct index into this list, so
     * items, getItemCount and getItemViewType must stay consistent.
     */
    private val items: ArrayList<ChallengeRecyclerItem> = ArrayList()

    /**
     * Shared by every progress-bar row to load its progress asynchronously.
     */
    private val challengeProgressProvider: ChallengeProgressProvider = ChallengeProgressProviderImpl.newInstance()

    /**
     * Builds the rows at construction, so getItemCount is correct before the adapter is attached.
     */
    init {
        updateData(this.activeChallenges,
            this.availableChallenges,
            this.groupChallengeStubs, this.featuredChallenges)
    }

    /**
     * Replaces all four lists together and then rebuilds items from scratch. Headers, blank slates
     * and row types therefore always reflect one consistent snapshot of the lists.
     */
    public fun updateData(activeChallenges: List<Challenge>,
                          availableChallenges: List<Challenge>,
                          groupChallengeStubs: List<ChallengeCreationStub>,
                          featuredChallenges: List<Challenge>) {
        this.activeChallenges = activeChallenges
        this.availableChallenges = availableChallenges
        this.groupChallengeStubs = groupChallengeStubs
        this.featuredChallenges = featuredChallenges
        // Must run after the fields are assigned, because createListItems and its helpers read the
        // fields rather than the parameters.
        createListItems()
    }

    /**
     * Several row types share a layout. Both header types use the header cell, available
     * challenges and group stubs use the challenge list item, and both blank types use the blank
     * slate cell. An unknown type throws UnsupportedOperationException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val resultHolder = when (viewType) {
            VIEW_TYPE_FEATURED_CHALLENGE -> {
                val wm = parent.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val metrics = DisplayMetrics()
                wm.defaultDisplay.getMetrics(metrics)
                // The banner height scales with the screen width by a fixed ratio, so a
                // 1080-pixel-wide display gives a height of 579 pixels after truncation. Setting
                // the height here, before the holder exists, fixes it for every bind.
                val height = (metrics.widthPixels * 0.53645833333333333333333333333333).toInt()
                val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                val binding = FeaturedChallengeCellBinding.inflate(inflater, parent, false)
                binding.root.layoutParams = lp
                // The banner holder builds its own pager adapter in its init, so onBindViewHolder
                // has no branch for this type.
                FeaturedBannerViewHolder(binding)
            }
            VIEW_TYPE_ACTIVE_CHALLENGE, VIEW_TYPE_ALL_CHALLENGE -> {
                val binding = ChallengeListHeaderBinding.inflate(inflater, parent, false)
                HeaderViewHolder(binding)
            }
            VIEW_TYPE_AVAILABLE_CHALLENGE, VIEW_TYPE_GROUP_CHALLENGE_STUB -> {
                val binding = ChallengeListItemBinding.inflate(inflater, parent, false)
                ChallengeViewHolder(binding)
            }
            VIEW_TYPE_BLANK_IN_ALL_CHALLENGE, VIEW_TYPE_BLANK_ACTIVE_CHALLENGE -> {
                val binding = ChallengeBlankSlateCellBinding.inflate(inflater, parent, false)
                BlankSlateViewHolder(binding)
            }
            VIEW_TYPE_PROGRESS_BAR_CHALLENGE -> {
                val binding = ChallengeListProgressBarItemBinding.inflate(inflater, parent, false)
                // Returns directly from the function instead of falling through to resultHolder;
                // the resulting holder is the same.
                return ChallengeProgressBarViewHolder(binding)
            }
            else -> throw UnsupportedOperationException()
        }
        return resultHolder
    }

    /**
     * The row type is read from items, so the cast in each branch matches the holder that
     * onCreateViewHolder created for that same type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        val item = items[position]
        // Reset on every bind because holders are recycled across rows of the same type.
        holder.itemView.isClickable = true
        when(viewType) {
            VIEW_TYPE_ACTIVE_CHALLENGE, VIEW_TYPE_ALL_CHALLENGE -> {
                setupHeaderHolder(holder as HeaderViewHolder, item)
            }
            // Weekly active challenges are also stored with this type in addActiveChallengesItems,
            // so both kinds are bound through the challenge item path.
            VIEW_TYPE_AVAILABLE_CHALLENGE -> {
                setupFinalizedChallengeViewHolder(holder as ChallengeViewHolder, item)
            }
            VIEW_TYPE_BLANK_ACTIVE_CHALLENGE, VIEW_TYPE_BLANK_IN_ALL_CHALLENGE -> {
                setupBlankSlateViewHolder(holder as BlankSlateViewHolder, item)
            }
            VIEW_TYPE_GROUP_CHALLENGE_STUB -> {
                setupStubChallengeViewHolder(holder as ChallengeViewHolder, item)
            }
            VIEW_TYPE_PROGRESS_BAR_CHALLENGE -> {
                val challengeHolder = holder as ChallengeProgressBarViewHolder
                setupChallengeProgressBarViewHolder(challengeHolder, item)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Set up blank slate
     */
    private fun setupBlankSlateViewHolder(holder: BlankSlateViewHolder,
                                          item: ChallengeRecyclerItem) {
        // Both blank types share the cell and differ only in the title and subtitle strings. The
        // start icon is set the same way for both.
        val ctx = holder.blankSlateBinding.root.context
        when(item.viewType) {
            // Used when the available list is empty but the user has active challenges.
            VIEW_TYPE_BLANK_IN_ALL_CHALLENGE -> {
                holder.blankSlateBinding.challengeBlankSlateCell.setTitle(ctx.getString(R.string.challenge_in_all_open_title))
                holder.blankSlateBinding.challengeBlankSlateCell.setSubtitle(ctx.getString(R.string.challenge_in_all_open_subtitle))

            }
            // Used when both the available list and the active list are empty.
            VIEW_TYPE_BLANK_ACTIVE_CHALLENGE -> {
                holder.blankSlateBinding.challengeBlankSlateCell.setTitle(ctx.getString(R.string.challenge_none_available_title))
                holder.blankSlateBinding.challengeBlankSlateCell.setSubtitle(ctx.getString(R.string.challenge_none_available_subtitle))
            }
        }
        holder.blankSlateBinding.challengeBlankSlateCell.setStartIcon(AppCompatResources.getDrawable(ctx, R.drawable.ic_challenges_outline))
    }

    /**
     * Bind a challenge stub.
     */
    private fun setupStubChallengeViewHolder(holder: ChallengeViewHolder,
                                             item: ChallengeRecyclerItem) {
        // A row that has no stub is left unbound.
        val resources = holder.itemView.context
        val stub = item.stub.orNull()
        if(stub != null) {
            val challengeName = stub.challengeName
            val description = ChallengeViewUtilsImpl.getDescriptionFromCreationStub(resources, stub)
            val participantCount = stub.count.toString()
            val daysLeftStr = ChallengeViewUtilsImpl.getTimeLeftString(resources, stub.duration, stub.period)
            // A stub has no icon and no URL, and isProgressBarDisplayed is passed as true, so the
            // icon branches in setupChallengeViewHolder are never reached for stubs.
            val iconDrawableId = Optional.absent<Int>()
            val phoneListUrl = Optional.absent<String>()
            // Passing 0 keeps the days-left colour at primaryUtilityColor, because only counts
            // from 1 to 3 switch it to the alert colour.
            val daysLeftCount = 0

            // hasStarted is derived from whether a time-left string exists. A non-empty string
            // shows the hourglass icon, and an empty one shows the calendar icon.
            setupChallengeViewHolder(holder,
                                    challengeName,
                                    description,
                                    participantCount,
                                    daysLeftStr,
                                    true,
                                    iconDrawableId,
                                    phoneListUrl,
                                    daysLeftCount,
                                    daysLeftStr.isNotEmpty())

            holder.itemView.setOnClickListener {
                callback.stubSelected(stub)
            }
        }
    }


    /**
     * Shows placeholder data with zero progress immediately, then starts an asynchronous load that
     * replaces it with a copy carrying the real progress. A row that has no challenge is left
     * unbound.
     */
    private fun setupChallengeProgressBarViewHolder(holder: ChallengeProgressBarViewHolder,
                                                    item: ChallengeRecyclerItem) {
        val resources = holder.itemView.context
        val challenge = item.challenge.orNull()

        if (challenge != null) {
            val placeholderData = ProgressBarData(0)
            val challengeState = challenge.currentStateTxt(resources)
            // A missing localized name becomes an empty title rather than null.
            val challengeName = challenge.localizedData?.name ?: ""

            // The screen density is passed to ImageUrlDensitySuffixAppender so the avatar URL fits
            // the display.
            val wm = resources.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(metrics)
            val imageUrl = ImageUrlDensitySuffixAppender.convertUrl(challenge.phoneListViewUrl, metrics.densityDpi)

            val defaultUnRankedProgressWithAvatar = ProgressCellData.UnrankedProgressWithAvatar(
                progressBarData = placeholderData,
                title = challengeName,
                avatarType = ProgressCellData.AvatarType.Square.Remote(imageUrl),
                subtitleStart = challengeState
            )

            // Set before any load starts, so the cell never shows the previous row's data while
            // waiting.
            holder.binding.progressCell.progressCellData = defaultUnRankedProgressWithAvatar

            // Recycled holders may still be subscribed to another challenge's progress. Disposing
            // that subscription first stops a late result from overwriting this row's cell.
            holder.progressDisposable?.dispose()
            holder.progressDisposable = null
            // Order matters, because a challenge matching more than one check takes the first
            // match. The two cumulative daily kinds keep the zero placeholder and only log a
            // message.
            when {
                challenge.isDailyActivityCountChallenge() ->
                    assignDailyProgressData(challenge, holder, defaultUnRankedProgressWithAvatar)
                challenge.isDailyCumulativeDistanceChallenge() ->
                    logI("Daily - Cumulative Distance Challenge progress is not supported.")
                challenge.isDailyCumulativeTimeChallenge() ->
                    logI("Daily - Cumulative Time Challenge progress is not supported.")
                else -> assignProgressData(challenge, holder, defaultUnRankedProgressWithAvatar)
            }

            holder.itemView.setOnClickListener {
                callback.challengeSelected(challenge, false)
            }
        }
    }

    /**
     * Loads a generic completion value off the main thread and shows it both as the bar fill and
     * as a percentage label. If the value is fractional, toInt drops the fraction, so 66.7 gives a
     * bar at 66 and the label "66%".
     */
    private fun assignProgressData(challenge: Challenge,
                                   holder: ChallengeProgressBarViewHolder,
                                   viewDataCell: ProgressCellData.UnrankedProgressWithAvatar) {
        // The disposable is kept on the holder so the next bind can cancel it, and it is also
        // added to viewAutoDisposable. Errors are only logged, so the cell keeps its zero
        // placeholder.
        this.challengeProgressProvider.getGenericProgress(challenge)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { completedPerc ->
                    holder.binding.progressCell
                        .progressCellData =
                            viewDataCell.copy(
                                progressBarData = ProgressBarData(completedPerc.toInt()),
                                endTitle = "${completedPerc.toInt()}%"
                            )
                                },
                                { logE("error in getGenericProgress subscription", it) }).also { holder.progressDisposable = it }.addTo(viewAutoDisposable)

    }

    /**
     * Loads the count of completed daily activities and shows it as a fraction of the challenge's
     * trigger count. For example, 3 completed with 7 triggers gives a 43% bar and a label built
     * from 3 and 7.
     */
    private fun assignDailyProgressData(challenge: Challenge,
                                        holder: ChallengeProgressBarViewHolder,
                                        viewDataCell: ProgressCellData.UnrankedProgressWithAvatar) {

        // This subscription is also stored on the holder for disposal on rebind, in the same way
        // as in assignProgressData.
        viewAutoDisposable.add(
            this.challengeProgressProvider.getDailyFreqActivityCountChallengeProgress(challenge)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { totalCompleted: Int ->
                        holder.binding.progressCell.progressCellData =
                            viewDataCell.copy(
                                progressBarData = ProgressBarData(
                                    getDailyProgressFromCompletedDays(
                                        totalCompleted,
                                        challenge.triggers?.size
                                    )
                                ),
                                endTitle = holder.binding.root.context.resources.getString(
                                    R.string.challenge_progress_activity_count,
                                    totalCompleted,
                                    challenge.triggers?.size
                                )
                            )

                    },
                    { logE("error in getDailyFreqActivityCountChallengeProgress subscription", it) }
                ).also { holder.progressDisposable = it }
        )
    }

    /**
     * Rounds the completed share of triggers to a whole percentage. For example, 5 of 8 gives
     * 62.5, which rounds to 63. A null trigger count gives 0.
     */
    private fun getDailyProgressFromCompletedDays(totalCompleted: Int, triggerCount: Int?): Int {
        triggerCount?.let {
            return ((totalCompleted.toDouble() / triggerCount.toDouble()) * 100).roundToInt()
        }

        return 0
    }

    /**
     * Bind a challenge item view holder.
     */
    private fun setupFinalizedChallengeViewHolder(holder: ChallengeViewHolder,
                                                  item: ChallengeRecyclerItem) {
        // Uses the challenge's summary for the subtitle and user count, and uses currentStateTxt
        // for the days-left text. Finalized rows never show the progress bar. A row that has no
        // challenge is left unbound.
        val resources = holder.itemView.context
        val challenge = item.challenge.orNull()
        if(challenge != null) {
            val challengeName = challenge.localizedData?.name ?: ""
            val challengeSummary = ChallengeSummaryGeneratorImpl.getSummary(resources, challenge)
            val daysLeftCount = challenge.daysLeft()
            val daysLeftStr = challenge.currentStateTxt(resources)
            // A value of 0 means no icon resource, and an empty string means no URL. Both are
            // turned into absent Optionals below.
            var iconDrawableId = 0
            var phoneListUrl: String? = ""
            when {
                // User-created challenges always use the running icon resource, so no image URL is
                // built for them.
                challenge.creatorType == ChallengeCreatorType.USER -> {
                    iconDrawableId = R.drawable.ic_activity_running
                }
                else -> {
                    // Other creator types use the density-adjusted list image URL. If that URL is
                    // empty or null, both Optionals stay absent and the fallback running icon is
                    // shown.
                    val wm = resources.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val metrics = DisplayMetrics()
                    wm.defaultDisplay.getMetrics(metrics)
                    phoneListUrl = ImageUrlDensitySuffixAppender.convertUrl(challenge.phoneListViewUrl, metrics.densityDpi)
                }
            }

            var iconDrawableOptional = Optional.absent<Int>()
            var phoneListOptional = Optional.absent<String>()

            if(iconDrawableId != 0) {
                iconDrawableOptional = Optional.of(iconDrawableId)
            }

            if(!phoneListUrl.isNullOrEmpty()) {
                phoneListOptional = Optional.of(phoneListUrl)
            }

            // challenge.hasStarted chooses between the hourglass and calendar icons, and daysLeft
            // drives the alert colour.
            setupChallengeViewHolder(holder, challengeName, challengeSummary.description, challengeSummary.userCount.toString(), daysLeftStr, false, iconDrawableOptional, phoneListOptional, daysLeftCount, challenge.hasStarted())

            holder.itemView.setOnClickListener { callback.challengeSelected(challenge, false) }
        }
    }

    /**
     * Shared binder for finalized challenges and stubs. It sets the text, the days-left icon and
     * colour, and either the progress bar or the challenge icon. The two are mutually exclusive,
     * and each call sets the visibility of both, so recycled views never keep a stale state.
     */
    private fun setupChallengeViewHolder(holder: ChallengeViewHolder,
                                         title: String,
                                         subtitle: String?,
                                         userCount: String,
                                         daysLeftStr: String,
                                         isProgressBarDisplayed: Boolean,
                                         iconDrawableId: Optional<Int>,
                                         phoneListUrl: Optional<String>,
                                         daysLeftCount: Int,
                                         hasStarted: Boolean) {

        val resources = holder.itemView.context

        holder.challengeListItemBinding.title.text = title
        // Null or empty subtitles hide the view. Otherwise the HTML is rendered and flattened to
        // plain text, so markup tags do not appear literally.
        if(subtitle.isNullOrEmpty()) {
            holder.challengeListItemBinding.subtitle.visibility = View.GONE
        } else {
            holder.challengeListItemBinding.subtitle.visibility = View.VISIBLE
            val strippedValue = Html.fromHtml(subtitle, Html.FROM_HTML_MODE_LEGACY).toString()
            holder.challengeListItemBinding.subtitle.text = strippedValue
        }
        holder.challengeListItemBinding.userCount.text = userCount.toString()

        //days left text
        holder.challengeListItemBinding.daysLeft.text = daysLeftStr

        //days left icon
        val icon = if(hasStarted) AppCompatResources.getDrawable(resources, R.drawable.ic_hourglass) else AppCompatResources.getDrawable(resources, R.drawable.ic_calendar)
        // Placed at the start position, index 0, which is the drawable read back below for
        // tinting.
        holder.challengeListItemBinding.daysLeft.setCompoundDrawablesWithIntrinsicBounds(icon,
            null,
            null,
            null)

        //days left color changes when a challenge has 1-3 days left
        val color = when {
            (1..3).contains(daysLeftCount) -> {
                // The range is inclusive, so 1, 2 and 3 days left use alertColor, while 0 or 4
                // days use primaryUtilityColor.
                resources.getColor(R.color.alertColor)
            }
            else -> {
                resources.getColor(R.color.primaryUtilityColor)
            }
        }
        holder.challengeListItemBinding.daysLeft.setTextColor(color)
        //tint days left icon
        val iconDrawable = holder.challengeListItemBinding.daysLeft.compoundDrawables[0]
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // users of the same drawable resource.
        iconDrawable.mutate().setTint(color)

        if(isProgressBarDisplayed) {
            holder.challengeListItemBinding.challengeItemProgressBar.visibility = View.VISIBLE
            holder.challengeListItemBinding.challengeItemIcon.visibility = View.GONE
        } else {
            holder.challengeListItemBinding.challengeItemProgressBar.visibility = View.GONE
            holder.challengeListItemBinding.challengeItemIcon.visibility = View.VISIBLE

            // An icon resource takes precedence over a URL. An empty URL falls back to the running
            // icon. When neither is present, the running icon is shown as well.
            if(iconDrawableId.isPresent) {
                // An icon resource is only present for user-created challenges.
                holder.challengeListItemBinding.challengeItemIcon.setImageResource(iconDrawableId.get())
            } else if(phoneListUrl.isPresent) {
                val url = phoneListUrl.get()
                if(url.isNotEmpty()) {
                    // Glide loads the image asynchronously into the recycled ImageView.
                    Glide.with(resources).load(url).into(holder.challengeListItemBinding.challengeItemIcon)
                } else {
                    holder.challengeListItemBinding.challengeItemIcon.setImageResource(R.drawable.ic_activity_running)
                }
            } else {
                // Cancels any Glide request left from an earlier bind of this recycled view, so a
                // late image cannot replace the fallback icon.
                Glide.with(resources).clear(holder.challengeListItemBinding.challengeItemIcon)
                holder.challengeListItemBinding.challengeItemIcon.setImageResource(R.drawable.ic_activity_running)
            }
        }
    }


    /**
     * Setup section header view holder.  Displays text and number of challenges in a respective section, active or available.
     */
    private fun setupHeaderHolder(holder: HeaderViewHolder,
                                  item: ChallengeRecyclerItem) {
        // Holds a count rather than a string. It is computed at bind time from the current fields,
        // not from items.
        var numberOfChallengesStr: Int
        val headerString: Int
        when {
            item.viewType == VIEW_TYPE_ACTIVE_CHALLENGE -> {
                headerString = R.string.challenge_participation_status_active
                // The active count is the active challenges not quit plus the group stubs. The
                // all-challenges header counts only the available challenges.
                numberOfChallengesStr = activeChallenges.count { !it.didQuit } + groupChallengeStubs.size
            }
            else -> {
                headerString = R.string.challenge_participation_status_available
                numberOfChallengesStr = availableChallenges.size
            }
        }

        // Shows the section label at the start and the count at the end of the header cell.
        holder.binding.headerCell.setTitleStart(holder.itemView.context.resources.getString(headerString))
        holder.binding.headerCell.setTitleEnd(numberOfChallengesStr.toString())
    }

    /**
     * Helper function to append blank placeholders, sections, etc for binding
     */
    private fun createListItems() {
        // Rows are appended in a fixed order: the featured banner if any featured challenges
        // exist; the active header if any active challenges or stubs exist; the stubs; the active
        // challenges that were not quit; the all-challenges header, which is always added; a blank
        // slate only when no challenges are available; and then the available challenges. For
        // example, with no featured challenges, two active challenges of which one was quit, one
        // stub and no available challenges, the rows are the active header, the stub, one active
        // row, the all-challenges header and a blank slate.
        items.clear()
        addFeaturedChallengesBanner()
        addActiveHeaderItem()
        addStubItems()
        addActiveChallengesItems()
        addAvailableChallengeHeaderItem()
        addBlankSlateItem()
        addAvailableChallengeItems()
    }

    /**
     * Helper function to append active challenge group stubs
     */
    private fun addStubItems() {
        // Each stub becomes a row that has a stub and no challenge, matching the orNull check in
        // setupStubChallengeViewHolder.
        groupChallengeStubs.forEach { stub ->
            val absentChallenge = Optional.absent<Challenge>()
            val stubItem = Optional.of(stub)
            items.add(ChallengeRecyclerItem(VIEW_TYPE_GROUP_CHALLENGE_STUB, absentChallenge, stubItem))
        }
    }

    /**
     * Helper function to append available challenges
     */
    private fun addAvailableChallengeItems() {
        availableChallenges.forEach {
            val challenge = Optional.of(it)
            val absentStub = Optional.absent<ChallengeCreationStub>()
            items.add(ChallengeRecyclerItem(VIEW_TYPE_AVAILABLE_CHALLENGE, challenge, absentStub))
        }
    }

    /**
     * Helper function to add blank slate items
     */
    private fun addBlankSlateItem() {
        // The blank type depends on the unfiltered active list, so quit challenges still count as
        // active here.
        if(availableChallenges.isEmpty()) {
            val emptyHeaderType = if(activeChallenges.isEmpty()) VIEW_TYPE_BLANK_ACTIVE_CHALLENGE else VIEW_TYPE_BLANK_IN_ALL_CHALLENGE
            val absentChallenge = Optional.absent<Challenge>()
            val absentStub = Optional.absent<ChallengeCreationStub>()
            items.add(ChallengeRecyclerItem(emptyHeaderType, absentChallenge, absentStub))
        }
    }

    /**
     * Helper function to add the All Challenges header
     */
    private fun addAvailableChallengeHeaderItem() {
        val absentChallenge = Optional.absent<Challenge>()
        val absentStub = Optional.absent<ChallengeCreationStub>()
        items.add(ChallengeRecyclerItem(VIEW_TYPE_ALL_CHALLENGE, absentChallenge, absentStub))
    }

    /**
     * Helper function to add challenges in which user is a participant
     */
    private fun addActiveChallengesItems() {
        //quit challenges are hidden
        val filteredList = activeChallenges.filter { challenge ->
            !challenge.didQuit
        }

        filteredList.forEach{
            val challenge = Optional.of(it)
            val absentStub = Optional.absent<ChallengeCreationStub>()
            val viewType = when {
                // Weekly challenges use the plain challenge item, and every other active challenge
                // gets a progress-bar row.
                it.isWeeklyChallenge() -> VIEW_TYPE_AVAILABLE_CHALLENGE
                else -> VIEW_TYPE_PROGRESS_BAR_CHALLENGE
            }
            items.add(ChallengeRecyclerItem(viewType, challenge, absentStub))
        }
    }

    /**
     * Helper function to add the header of active challenges
     */
    private fun addActiveHeaderItem() {
        // The header appears when there are stubs even if no challenges are active, and also when
        // every active challenge was quit.
        if(activeChallenges.isNotEmpty() || groupChallengeStubs.isNotEmpty()) {
            val optionalChallenge = Optional.absent<Challenge>()
            val absentStub = Optional.absent<ChallengeCreationStub>()
            items.add(ChallengeRecyclerItem(VIEW_TYPE_ACTIVE_CHALLENGE, optionalChallenge, absentStub))
        }
    }

    /**
     * Helper function to add featured challenges banner
     */
    private fun addFeaturedChallengesBanner() {
        // Only one banner row is added, whatever the number of featured challenges. The banner's
        // own pager shows each featured challenge.
        if(featuredChallenges.isNotEmpty()) {
            val featuredChallenge = Optional.absent<Challenge>()
            val featureChallengeStub = Optional.absent<ChallengeCreationStub>()
            items.add(ChallengeRecyclerItem(VIEW_TYPE_FEATURED_CHALLENGE, featuredChallenge, featureChallengeStub))
        }
    }


    /**
     * View holders for section header, blank, finalized challenge
     */
    class HeaderViewHolder(val binding: ChallengeListHeaderBinding): RecyclerView.ViewHolder(binding.root)
    /**
     * Holder for both available or weekly challenge rows and group stub rows.
     */
    class ChallengeViewHolder(val challengeListItemBinding: ChallengeListItemBinding): RecyclerView.ViewHolder(challengeListItemBinding.root)
    /**
     * Carries the subscription for its current row's progress load, so it can be disposed when the
     * holder is rebound.
     */
    class ChallengeProgressBarViewHolder(val binding: ChallengeListProgressBarItemBinding): RecyclerView.ViewHolder(binding.root) {
        var progressDisposable: Disposable? = null
    }
    /**
     * Holder for both blank slate types.
     */
    class BlankSlateViewHolder(val blankSlateBinding: ChallengeBlankSlateCellBinding): RecyclerView.ViewHolder(blankSlateBinding.root)

    /**
     * An inner class, so it can read the enclosing adapter's featuredChallenges, callback and
     * pageChangeCallback.
     */
    inner class FeaturedBannerViewHolder(private val featuredchallengeCellBinding: FeaturedChallengeCellBinding): RecyclerView.ViewHolder(featuredchallengeCellBinding.root) {
        private val featuredChallengeAdapter: ChallengeListFeaturedChallengeAdapter
        /**
         * -1 means no tab has been selected yet.
         */
        private var oldPosition = -1

        /**
         * The pager adapter is built once, from the featured list held when this holder is
         * created.
         */
        init{
            featuredChallengeAdapter = ChallengeListFeaturedChallengeAdapter(featuredChallenges, callback)

            featuredchallengeCellBinding.pager.adapter = featuredChallengeAdapter

            // The page indicator and swipe tracking are set up only when there is more than one
            // page.
            if (featuredChallengeAdapter.itemCount > 1) {
                setupPager()
            }
        }

        private fun setupPager() {
            // pageChangeCallback fires only when the selection moves from a known tab to a
            // different one, so the first selection does not count. For example, selecting tab 0
            // first only records 0, and then selecting tab 2 fires the callback and records 2.
            featuredchallengeCellBinding.indicator.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if(oldPosition != -1 && oldPosition != tab.position){
                        pageChangeCallback.onPageChanged()
                    }
                    oldPosition = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })

            // Links the indicator's tabs to the pager pages. The configuration lambda leaves the
            // tabs unlabelled.
            TabLayoutMediator(featuredchallengeCellBinding.indicator, featuredchallengeCellBinding.pager)
            { tab, position ->
                //no op
            }.attach()
        }
    }

    /**
     * View item with a type and an optional challenge or stub.
     * Has a type :  header, available challenge, blank item
     */
    private class ChallengeRecyclerItem(val viewType: Int,
                                        val challenge: Optional<Challenge>,
                                        val stub: Optional<ChallengeCreationStub>)

    /**
     * Communicate selection events to activities/fragments.
     */
    interface ItemSelectedCallback {
        /**
         * Fired when a finalized or progress-bar challenge row is clicked. This adapter always
         * passes false for viewProgress.
         */
        fun challengeSelected(challenge: Challenge, viewProgress: Boolean)
        /**
         * Fired when a group stub row is clicked.
         */
        fun stubSelected(challenge: ChallengeCreationStub)
    }
}
