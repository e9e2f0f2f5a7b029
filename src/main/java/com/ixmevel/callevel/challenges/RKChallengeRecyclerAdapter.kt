/*
 * Turns four challenge lists into one scrolling list, each row a view type, built from a flat item
 * list. createListItems rebuilds that list in a fixed order: featured banner, active header,
 * creation stubs, active challenges, available header, blank slate, available challenges.
 * onCreateViewHolder inflates a layout for each view type, and onBindViewHolder sends each row to
 * a setup method. Stub and challenge rows both end in setupChallengeViewHolder, which fills the
 * text and picks the icon. Taps reach the ItemSelectedCallback, and the banner hands its
 * challenges and page changes to a FeaturedChallengeAdapter.
 */
package com.ixmevel.callevel.challenges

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
import com.ixmevel.callevel.database.managers.ChallengesManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ChallengeBlankSlateCellBinding
import com.ixmevel.callevel.pro.databinding.ChallengeListHeaderBinding
import com.ixmevel.callevel.pro.databinding.ChallengeListItemBinding
import com.ixmevel.callevel.pro.databinding.FeaturedchallengeCellBinding
import com.google.common.base.Optional

/**
 * The constructor lists are vars because updateData swaps them later. Header counts and the banner
 * read these fields when a row is bound, not when items is built.
 */
class RKChallengeRecyclerAdapter(
    private var activeChallenges: List<RKBaseChallenge>,
    private var availableChallenges: List<RKBaseChallenge>,
    private var groupChallengeStubs: List<RKChallengeCreationStub>,
    private var featuredChallenges: List<RKBaseChallenge>,
    private var callback: ItemSelectedCallback,
    private var pageChangeCallback: FeaturedChallengeAdapter.OnFeaturedPageChanged
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * One entry per adapter position; getItemCount and getItemViewType read it directly. It is
     * declared above the trailing init block, so it is already set when that block calls
     * updateData; if it were declared below, clear() would run on a null field.
     */
    private val items: MutableList<ChallengeRecyclerItem> = ArrayList()

    /**
     * Shared by summary and stub rows, which use the same list-item layout.
     */
    internal class ChallengeViewHolder(val challengeListItemBinding: ChallengeListItemBinding) :
        RecyclerView.ViewHolder(challengeListItemBinding.root)

    /**
     * Used by both the active and the available header types; setupHeaderHolder tells them apart
     * by the item's view type.
     */
    internal class HeaderViewHolder(val binding: ChallengeListHeaderBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Inner so it can read the adapter's current featuredChallenges and callbacks. Each bind
     * rebuilds its FeaturedChallengeAdapter, so a later updateData reaches a banner holder that
     * already exists.
     */
    internal inner class FeaturedBannerViewHolder(private var featuredchallengeCellBinding: FeaturedchallengeCellBinding) :
        RecyclerView.ViewHolder(featuredchallengeCellBinding.root) {
        // Built from the adapter's featuredChallenges when the holder is created, then replaced on
        // every bind.
        private var featuredChallengeAdapter: FeaturedChallengeAdapter =
            FeaturedChallengeAdapter(featuredChallenges, callback, pageChangeCallback)

        // The pager is wired here and again on each bind from onBindViewHolder.
        init {
            featuredchallengeCellBinding.pager.adapter = featuredChallengeAdapter
            // The page indicator is only attached when there is more than one page; a single
            // banner shows no indicator setup.
            if (featuredChallengeAdapter.count > 1) {
                setupPager()
            }
        }

        fun bind() {
            // A new adapter is made because featuredChallenges may have been swapped by updateData
            // since this holder was created.
            featuredChallengeAdapter =
                FeaturedChallengeAdapter(featuredChallenges, callback, pageChangeCallback)
            featuredchallengeCellBinding.pager.adapter = featuredChallengeAdapter
            if (featuredChallengeAdapter.count > 1) {
                setupPager()
            }
        }

        private fun setupPager() {
            // Attaches the indicator to the pager and starts it on page 0.
            featuredchallengeCellBinding.indicator.setSnap(true)
            featuredchallengeCellBinding.indicator.setViewPager(
                featuredchallengeCellBinding.pager,
                0
            )
        }
    }

    /**
     * Serves both blank-slate types; only the title and subtitle differ.
     */
    internal class BlankSlateViewHolder(val blankSlateBinding: ChallengeBlankSlateCellBinding) :
        RecyclerView.ViewHolder(blankSlateBinding.root)

    /**
     * Rows in this adapter always pass false as isChallengeCompleted, even for completed
     * challenges.
     */
    interface ItemSelectedCallback {
        fun challengeSelected(selectedChallenge: RKBaseChallenge, isChallengeCompleted: Boolean)
        fun stubSelected(selectedStub: RKChallengeCreationStub)
    }

    /**
     * Summary rows carry a challenge and stub rows carry a stub. Banner, header and blank-slate
     * rows carry neither, since their content comes from the adapter's list fields.
     */
    private class ChallengeRecyclerItem(
        val viewType: Int,
        val challenge: Optional<RKBaseChallenge>,
        val stub: Optional<RKChallengeCreationStub>,
        private val totalElementsInItem: Int,
        private val completedElementsInItem: Int
    )

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    /**
     * Maps view types to layouts. Header, row and blank-slate types each share a holder in pairs,
     * and an unknown type throws UnsupportedOperationException.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ITEM_TYPE_FEATURED -> {
                // The banner height follows the screen width. For a 1080-pixel-wide display, 1080
                // * 0.5364583333333334 = 579.375, which toInt truncates to 579 pixels.
                val wm =
                    parent.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val displayMetrics = DisplayMetrics()
                wm.defaultDisplay.getMetrics(displayMetrics)
                val screenWidth = displayMetrics.widthPixels
                val width = ViewGroup.LayoutParams.MATCH_PARENT
                val height = (screenWidth * 0.5364583333333334).toInt()
                val params = ViewGroup.LayoutParams(width, height)
                val binding = FeaturedchallengeCellBinding.inflate(layoutInflater, parent, false)
                // These params replace whatever size the inflated layout gave, so the banner is
                // full width at the computed height.
                binding.getRoot().setLayoutParams(params)
                FeaturedBannerViewHolder(binding)
            }
            ITEM_TYPE_SECTION_HEADER, ITEM_TYPE_AVAILABLE_SECTION_HEADER -> {
                val itemSectionHeaderBinding =
                    ChallengeListHeaderBinding.inflate(layoutInflater, parent, false)
                HeaderViewHolder(itemSectionHeaderBinding)
            }
            ITEM_TYPE_SUMMARY, ITEM_TYPE_STUB -> {
                val itemChallengeListBinding =
                    ChallengeListItemBinding.inflate(layoutInflater, parent, false)
                ChallengeViewHolder(itemChallengeListBinding)
            }
            BLANK_SLATE_ITEM_ALL_OPEN, BLANK_SLATE_ITEM_NO_CHALLENGES_SEEN -> {
                val binding = ChallengeBlankSlateCellBinding.inflate(layoutInflater, parent, false)
                BlankSlateViewHolder(binding)
            }
            else -> throw UnsupportedOperationException()
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The type is read again from items, so it always matches currentItem.
        val viewType = getItemViewType(position)
        val currentItem = items[position]
        // Summary rows turn clickable off when tapped. Resetting it here keeps a recycled holder
        // from staying unclickable at its new position.
        holder.itemView.isClickable = true

        // There is no else branch, so an unknown type binds nothing here. onCreateViewHolder would
        // already have thrown for it.
        when (viewType) {
            ITEM_TYPE_FEATURED -> (holder as FeaturedBannerViewHolder).bind()
            ITEM_TYPE_SECTION_HEADER, ITEM_TYPE_AVAILABLE_SECTION_HEADER -> setupHeaderHolder(
                holder as HeaderViewHolder,
                currentItem
            )
            ITEM_TYPE_SUMMARY -> setupFinalizedChallengeViewHolder(
                holder as ChallengeViewHolder,
                currentItem
            )
            BLANK_SLATE_ITEM_ALL_OPEN, BLANK_SLATE_ITEM_NO_CHALLENGES_SEEN -> setupBlankSlateViewHolder(
                holder as BlankSlateViewHolder,
                currentItem
            )
            ITEM_TYPE_STUB -> setupStubChallengeViewHolder(holder as ChallengeViewHolder, currentItem)
        }
    }

    /**
     * Sets up a viewholder representing a pending challenge creation stub.
     * @param viewHolder view holder to be setup
     */
    private fun setupStubChallengeViewHolder(
        viewHolder: ChallengeViewHolder,
        recyclerItem: ChallengeRecyclerItem
    ) {
        val context = viewHolder.itemView.context
        // Stub rows are always built with a stub present. If it were absent, the holder would keep
        // its earlier text and click listener.
        val stub = recyclerItem.stub.orNull()

        if (stub != null) {
            val title = stub.challengeName
            val description = stub.getUserChallengeDescription(context)
            val userCount = stub.inviteeCount().toString()
            val timeLeft = stub.timeLeftString()

            // Passing true shows the progress bar and hides the icon, so both image arguments are
            // ignored for stubs.
            setupChallengeViewHolder(viewHolder,
                title,
                description,
                userCount,
                timeLeft,
                true,
                Optional.absent<Int>(),
                Optional.absent<String>()
            )

            viewHolder.itemView.setOnClickListener { callback.stubSelected(stub) }
        }
    }

    /**
     * Renders one list row. The text is always set, and the image area is either a progress bar or
     * an icon. For the icon, a local resource comes first, then a non-empty URL loaded with Glide,
     * then the default running drawable.
     */
    private fun setupChallengeViewHolder(
        viewHolder: ChallengeViewHolder,
        title: String?,
        description: String?,
        peopleCount: String?,
        daysLeft: String?,
        showProgressBar: Boolean,
        localImageIdentifier: Optional<Int>,
        imageUrl: Optional<String>
    ) {
        val context = viewHolder.itemView.context
        viewHolder.challengeListItemBinding.title.text = title
        // The subtitle is hidden when the description is null or empty. Otherwise the HTML is
        // parsed and flattened with toString, so its styling is dropped and only the text shows.
        if (description != null && description.isNotEmpty()) {
            viewHolder.challengeListItemBinding.subtitle.visibility = View.VISIBLE

            val subtitle: String = Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY).toString()
            viewHolder.challengeListItemBinding.subtitle.text = subtitle
        } else {
            viewHolder.challengeListItemBinding.subtitle.visibility = View.GONE
        }

        viewHolder.challengeListItemBinding.userCount.text = peopleCount
        viewHolder.challengeListItemBinding.daysLeft.text = daysLeft

        if (showProgressBar) {
            viewHolder.challengeListItemBinding.challengeItemProgressBar.visibility = View.VISIBLE
            viewHolder.challengeListItemBinding.challengeItemIcon.visibility = View.GONE
        } else {
            viewHolder.challengeListItemBinding.challengeItemProgressBar.visibility = View.GONE
            viewHolder.challengeListItemBinding.challengeItemIcon.visibility = View.VISIBLE

            if (localImageIdentifier.isPresent) {
                viewHolder.challengeListItemBinding.challengeItemIcon.setImageResource(localImageIdentifier.get())
            } else {
                // or("") turns an absent URL into an empty one, so a single emptiness check covers
                // both cases.
                val iconUrl = imageUrl.or("")
                if (iconUrl.isNotEmpty()) {
                    Glide.with(context)
                        .load(iconUrl)
                        .into(viewHolder.challengeListItemBinding.challengeItemIcon)
                } else {
                    // Fall back to the default running icon
                    viewHolder.challengeListItemBinding.challengeItemIcon.setImageResource(R.drawable.ic_activity_running)
                }
            }
        }
    }

    /**
     * Sets up a ViewHolder representing an active or available challenge.
     * @param viewHolder challenge viewholder to configure
     * @param recyclerItem challenge recycler item
     */
    private fun setupFinalizedChallengeViewHolder(
        viewHolder: ChallengeViewHolder,
        recyclerItem: ChallengeRecyclerItem
    ) {
        // Works out the status text and the image for a challenge row, then hands off to
        // setupChallengeViewHolder with the progress bar off.
        val context = viewHolder.itemView.context
        val resources = viewHolder.itemView.context.resources
        val challenge = recyclerItem.challenge.orNull()
        if (challenge != null) {
            val title = challenge.name ?: ""
            val customMessage = challenge.getDescriptionString(context)
            val peopleCount = challenge.userCountString
            var daysLeft: String
            // Checks run in this order, so a completed challenge shows "completed" even if it is
            // no longer active. An inactive challenge shows "expired". An active one shows the
            // days left if the user can join or is enrolled, and "closed" otherwise.
            if (challenge.isCompleted()) {
                daysLeft = resources.getString(R.string.challenge_completed)
            } else if (!challenge.isActiveChallenge()) {
                daysLeft = resources.getString(R.string.challenge_expired)
            } else if (challenge.canJoinChallenge() || challenge.isUserEnrolledInChallenge()) {
                daysLeft = challenge.getDaysLeftString(context)
            } else {
                daysLeft = resources.getString(R.string.challenge_closed)
            }

            // Challenges created by a user get the local running drawable and keep an empty URL.
            // Any other creator gets no local image, with 0 meaning none, and a URL from
            // convertUrl for the screen density.
            var imageUrl: String? = ""
            val imageId: Int
            if (challenge.creatorType === RKBaseChallenge.RKChallengeCreatorType.USER) {
                imageId = R.drawable.ic_activity_running
            } else {
                imageId = 0
                val wm =
                    context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val displayMetrics = DisplayMetrics()
                wm.defaultDisplay.getMetrics(displayMetrics)
                imageUrl =
                    ChallengesManager.convertUrl(challenge.phoneListViewUrl, displayMetrics.densityDpi)
            }

            var optImageUrl: Optional<String> = Optional.absent<String>()
            var optImageId: Optional<Int> = Optional.absent<Int>()
            // 0 means "no local resource", so it stays absent and the URL path is used instead.
            if (imageId != 0) {
                optImageId = Optional.of(imageId)
            }
            // If the URL is null or empty it stays absent too, and setupChallengeViewHolder then
            // falls back to the default running icon.
            if (imageUrl != null && imageUrl.isNotEmpty()) {
                optImageUrl = Optional.of<String>(imageUrl)
            }

            setupChallengeViewHolder(
                viewHolder,
                title,
                customMessage,
                peopleCount,
                daysLeft,
                false,
                optImageId,
                optImageUrl
            )

            // Turning clickable off before calling back ignores repeated taps until the row is
            // bound again, which switches it back on.
            viewHolder.itemView.setOnClickListener {
                viewHolder.itemView.isClickable = false
                callback.challengeSelected(challenge, false)
            }
        }
    }

    private fun setupHeaderHolder(viewHolder: HeaderViewHolder, item: ChallengeRecyclerItem) {
        val titleResId: Int
        val count: Int

        // Example: 3 active challenges, one of them with a QUIT event, plus 2 stubs gives 2 + 2 =
        // 4. This matches the rows added under this header.
        if (item.viewType == ITEM_TYPE_SECTION_HEADER) {
            titleResId = R.string.challenge_participation_status_active
            // The count leaves out active challenges that addActiveChallengesItems skips
            // because they have a QUIT event.
            count = activeChallenges.count {
                !it.eventHasOccurred(RKBaseChallengeEvent.RKChallengeEventType.QUIT)
            } + groupChallengeStubs.size
        } else {
            // Every available challenge gets a row, so the size is the count shown.
            titleResId = R.string.challenge_participation_status_available
            count = availableChallenges.size
        }

        viewHolder.binding.headerCell.setTitleStart(viewHolder.itemView.context.resources.getString(titleResId))
        viewHolder.binding.headerCell.setTitleEnd(count.toString())
    }

    /**
     * Both blank-slate types get the same outline icon. Only the title and subtitle strings depend
     * on the type.
     */
    private fun setupBlankSlateViewHolder(viewHolder: BlankSlateViewHolder, item: ChallengeRecyclerItem) {
        val context = viewHolder.blankSlateBinding.root.context

        when (item.viewType) {
            BLANK_SLATE_ITEM_ALL_OPEN -> {
                viewHolder.blankSlateBinding.challengeBlankSlateCell.setTitle(context.getString(R.string.challenge_in_all_open_title))
                viewHolder.blankSlateBinding.challengeBlankSlateCell.setSubtitle(context.getString(R.string.challenge_in_all_open_subtitle))
            }

            BLANK_SLATE_ITEM_NO_CHALLENGES_SEEN -> {
                viewHolder.blankSlateBinding.challengeBlankSlateCell.setTitle(context.getString(R.string.challenge_none_available_title))
                viewHolder.blankSlateBinding.challengeBlankSlateCell.setSubtitle(context.getString(R.string.challenge_none_available_subtitle))
            }
        }

        viewHolder.blankSlateBinding.challengeBlankSlateCell.setStartIcon(AppCompatResources.getDrawable(context, R.drawable.ic_challenges_outline))
    }

    /**
     * Replaces all four lists and rebuilds items from them. Header counts and banner contents are
     * computed from these fields at the next bind.
     */
    fun updateData(activeChallenges: List<RKBaseChallenge>, availableChallenges: List<RKBaseChallenge>,
                   groupChallengeStubs: List<RKChallengeCreationStub>, featuredChallenges: List<RKBaseChallenge>) {
        this.activeChallenges = activeChallenges
        this.availableChallenges = availableChallenges
        this.groupChallengeStubs = groupChallengeStubs
        this.featuredChallenges = featuredChallenges

        createListItems()
    }

    /**
     * The order of calls sets the position of every row. Clearing first keeps rows from the
     * previous data from being left behind.
     */
    private fun createListItems() {
        items.clear()

        addFeaturedChallengesBanner()
        // Added when there are active challenges or stubs, even if every active challenge has
        // quit. In that case the header shows a count of 0 with no rows beneath it.
        addActiveHeaderItem()
        addStubItems()
        addActiveChallengesItems()
        addAvailableChallengeHeaderItem()
        // Placed between the available header and the available rows. It only appears when there
        // are no available rows to follow it.
        addBlankSlateItem()
        addAvailableChallengeItems()
    }

    private fun addFeaturedChallengesBanner() {
        // No featured challenges means no banner row, so the list starts at the active header or
        // the available header.
        if (featuredChallenges.isNotEmpty()) {
            items.add(ChallengeRecyclerItem(
                ITEM_TYPE_FEATURED,
                Optional.absent(),
                Optional.absent(),
                0,
                0
            ))
        }
    }

    private fun addActiveHeaderItem() {
        if (activeChallenges.isNotEmpty() || groupChallengeStubs.isNotEmpty()) {
            items.add(ChallengeRecyclerItem(
                ITEM_TYPE_SECTION_HEADER,
                Optional.absent(),
                Optional.absent(),
                0,
                0
            ))
        }
    }

    /**
     * Stubs come before active challenges, directly under the active header.
     */
    private fun addStubItems() {
        for (stub in groupChallengeStubs) {
            items.add(ChallengeRecyclerItem(
                ITEM_TYPE_STUB,
                Optional.absent(),
                Optional.of<RKChallengeCreationStub>(stub),
                0,
                0
            ))
        }
    }

    /**
     * Adds challenges that the user is actively enrolled in to the list of RecyclerItems.
     */
    private fun addActiveChallengesItems() {
        // Challenges with a QUIT event are left out, matching the filter in setupHeaderHolder's
        // count.
        for (challenge in activeChallenges) {
            if (!challenge.eventHasOccurred(RKBaseChallengeEvent.RKChallengeEventType.QUIT)) {
                items.add(ChallengeRecyclerItem(
                    ITEM_TYPE_SUMMARY,
                    Optional.of(challenge),
                    Optional.absent(),
                    0,
                    0
                ))
            }
        }
    }

    private fun addAvailableChallengeHeaderItem() {
        // Added unconditionally. With all four lists empty, items holds just two rows: this header
        // and the NO_CHALLENGES_SEEN blank slate.
        items.add(ChallengeRecyclerItem(ITEM_TYPE_AVAILABLE_SECTION_HEADER,
            Optional.absent(),
            Optional.absent(),
            0,
            0
        ))
    }

    /**
     * Adds challenges that the user is not currently enrolled in to the list of RecyclerItems.
     */
    private fun addAvailableChallengeItems() {
        // All available challenges use the summary type, the same as active ones;
        // setupFinalizedChallengeViewHolder works out their status text.
        for (availableChallenge in availableChallenges) {
            items.add(ChallengeRecyclerItem(
                ITEM_TYPE_SUMMARY,
                Optional.of(availableChallenge),
                Optional.absent(),
                0,
                0
            ))
        }
    }

    /**
     * Adds a blank slate cell to the recycler view depending on the state of the user's challenges.
     */
    private fun addBlankSlateItem() {
        // ALL_OPEN is chosen whenever activeChallenges is non-empty, even if every entry has quit.
        // Stubs do not affect which message is shown.
        if (availableChallenges.isEmpty()) {
            val blankSlateItem =
                if (activeChallenges.isNotEmpty()) BLANK_SLATE_ITEM_ALL_OPEN else BLANK_SLATE_ITEM_NO_CHALLENGES_SEEN
            items.add(ChallengeRecyclerItem(
                blankSlateItem,
                Optional.absent(),
                Optional.absent(),
                0,
                0
            ))
        }
    }

    companion object {
        /**
         * The values are distinct view-type keys. Their numeric order does not follow the order of
         * rows in the list.
         */
        private const val ITEM_TYPE_FEATURED = 0
        private const val ITEM_TYPE_SECTION_HEADER = 1
        private const val ITEM_TYPE_SUMMARY = 2
        private const val BLANK_SLATE_ITEM_ALL_OPEN = 3
        private const val ITEM_TYPE_AVAILABLE_SECTION_HEADER = 4
        private const val BLANK_SLATE_ITEM_NO_CHALLENGES_SEEN = 5
        private const val ITEM_TYPE_STUB = 6
    }

    /**
     * Builds items from the constructor lists so the adapter has rows before its first layout
     * pass.
     */
    init {
        updateData(activeChallenges, availableChallenges, groupChallengeStubs, featuredChallenges)
    }
}
