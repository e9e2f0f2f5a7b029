/*
 * Shows a list of ChallengeListComponents as RecyclerView rows that use several different layouts.
 * getItemViewType sorts each item into a ViewType code, and RecyclerView passes that code to
 * onCreateViewHolder, which builds a matching holder and hands it the shared callbacks.
 * onBindViewHolder then sorts the same item again and casts the holder to the type it expects.
 * Both sortings must stay in step, including the shouldShowProgress split for ChallengeItem, or
 * the casts fail at bind time. The items list is the only mutable state, and update replaces it as
 * a whole.
 */
package com.ixmevel.callevel.challenges.ui.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.DynamicChallengeTemplate
import com.ixmevel.callevel.challenges.databinding.ChallengeBlankSlateCellBinding
import com.ixmevel.callevel.pro.databinding.ChallengeListHeaderBinding
import com.ixmevel.callevel.pro.databinding.ChallengeListItemBinding
import com.ixmevel.callevel.challenges.databinding.ChallengeListProgressBarItemBinding
import com.ixmevel.callevel.challenges.databinding.FeaturedChallengeCellBinding
import com.ixmevel.callevel.challenges.ui.list.adapter.ChallengeListComponents.ViewType
import com.ixmevel.callevel.challenges.ui.list.viewholder.FeaturedChallengeBannerViewHolder
import com.ixmevel.callevel.challenges.ui.list.viewholder.ItemActiveJoinedHeaderViewHolder
import com.ixmevel.callevel.challenges.ui.list.viewholder.ItemAvailableHeaderViewHolder
import com.ixmevel.callevel.challenges.ui.list.viewholder.ItemBlankSlateInAllChallengesViewHolder
import com.ixmevel.callevel.challenges.ui.list.viewholder.ItemBlankSlateNoOpenChallengesViewHolder
import com.ixmevel.callevel.challenges.ui.list.viewholder.ItemChallengeProgressBarViewHolder
import com.ixmevel.callevel.challenges.ui.list.viewholder.ItemChallengeViewHolder
import com.ixmevel.callevel.challenges.ui.list.viewholder.ItemDynamicChallengeViewHolder
import com.ixmevel.callevel.challenges.util.ChallengeUiProgressResolver

/**
 * lifeCycleScope and uiProgressResolver go only to progress-bar holders. itemSelectedCallback goes
 * to the banner, plain, progress and dynamic holders. pageChangeCallback goes only to the featured
 * banner holder.
 */
class ChallengeListAdapter(
    private val lifeCycleScope: LifecycleCoroutineScope,
    private var items: List<ChallengeListComponents>,
    private val uiProgressResolver: ChallengeUiProgressResolver,
    private val itemSelectedCallback: ItemSelectedCallback,
    private val pageChangeCallback: ChallengeListFeaturedChallengesAdapter.OnFeaturedPageChanged
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * The result is always a ViewType.intValue between 0 and 7, so ViewType.from in
     * onCreateViewHolder can map it back. For example, a ChallengeItem with shouldShowProgress
     * true gives 6 (CHALLENGE_PROGRESS_BAR), and with false it gives 5 (CHALLENGE).
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // Because this when is used as a value, it must cover every ChallengeListComponents
        // subclass, so a new subclass will not compile until it has a code here.
        val itemViewType: Int = when (item) {
            is ChallengeListComponents.FeaturedBannerItem -> ViewType.FEATURED_CHALLENGE_BANNER.intValue
            is ChallengeListComponents.ActivelyJoinedChallengesHeaderItem -> ViewType.ACTIVELY_JOINED_CHALLENGES_HEADER.intValue
            is ChallengeListComponents.AvailableChallengesHeaderItem -> ViewType.AVAILABLE_CHALLENGES_HEADER.intValue
            is ChallengeListComponents.ChallengeItem -> if (item.shouldShowProgress) {
                ViewType.CHALLENGE_PROGRESS_BAR.intValue
            } else {
                ViewType.CHALLENGE.intValue
            }
            is ChallengeListComponents.BlankSlateInAllChallenges -> ViewType.BLANK_SLATE_IN_ALL_CHALLENGES.intValue
            is ChallengeListComponents.BlankSlateNoOpenChallenges -> ViewType.BLANK_SLATE_NO_OPEN_CHALLENGES.intValue
            is ChallengeListComponents.DynamicChallengeItem -> ViewType.DYNAMIC_CHALLENGE.intValue
        }
        return itemViewType
    }

    /**
     * This relies on RecyclerView handing over a holder that was created for
     * getItemViewType(position). The hard casts throw ClassCastException if this dispatch and
     * getItemViewType ever disagree for an item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item) {
            is ChallengeListComponents.FeaturedBannerItem -> (holder as FeaturedChallengeBannerViewHolder).bind(item)
            is ChallengeListComponents.ActivelyJoinedChallengesHeaderItem -> (holder as ItemActiveJoinedHeaderViewHolder).bind(
                item
            )
            is ChallengeListComponents.AvailableChallengesHeaderItem -> (holder as ItemAvailableHeaderViewHolder).bind(
                item
            )
            is ChallengeListComponents.ChallengeItem ->
                if (item.shouldShowProgress) {
                    (holder as ItemChallengeProgressBarViewHolder).bind(item)
                } else {
                    (holder as ItemChallengeViewHolder).bind(item)
                }
            is ChallengeListComponents.BlankSlateInAllChallenges -> (holder as ItemBlankSlateInAllChallengesViewHolder).bind()
            is ChallengeListComponents.BlankSlateNoOpenChallenges -> (holder as ItemBlankSlateNoOpenChallengesViewHolder).bind()
            is ChallengeListComponents.DynamicChallengeItem -> (holder as? ItemDynamicChallengeViewHolder)?.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The inflater is taken from the parent's context, so the inflated rows use that context's
        // theme.
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        return when (ViewType.from(viewType)) {
            // Both header types inflate the same ChallengeListHeaderBinding layout and differ only
            // in holder class. Every inflate passes parent with attachToRoot false, so the view
            // gets the parent's layout params but RecyclerView attaches it itself.
            ViewType.ACTIVELY_JOINED_CHALLENGES_HEADER -> ItemActiveJoinedHeaderViewHolder(
                ChallengeListHeaderBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            ViewType.AVAILABLE_CHALLENGES_HEADER -> ItemAvailableHeaderViewHolder(
                ChallengeListHeaderBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            // Only the banner holder receives pageChangeCallback alongside the selection callback.
            ViewType.FEATURED_CHALLENGE_BANNER -> FeaturedChallengeBannerViewHolder(
                FeaturedChallengeCellBinding.inflate(
                    inflater,
                    parent,
                    false
                ),
                itemSelectedCallback,
                pageChangeCallback
            )
            // CHALLENGE and DYNAMIC_CHALLENGE both inflate ChallengeListItemBinding but wrap it in
            // different holders.
            ViewType.CHALLENGE -> ItemChallengeViewHolder(
                ChallengeListItemBinding.inflate(
                    inflater,
                    parent,
                    false
                ),
                itemSelectedCallback
            )
            // This is the only holder given the coroutine scope and the progress resolver.
            ViewType.CHALLENGE_PROGRESS_BAR -> ItemChallengeProgressBarViewHolder(
                ChallengeListProgressBarItemBinding.inflate(inflater, parent, false),
                lifeCycleScope,
                uiProgressResolver,
                itemSelectedCallback
            )
            ViewType.BLANK_SLATE_IN_ALL_CHALLENGES -> ItemBlankSlateInAllChallengesViewHolder(
                ChallengeBlankSlateCellBinding.inflate(inflater, parent, false)
            )
            ViewType.BLANK_SLATE_NO_OPEN_CHALLENGES -> ItemBlankSlateNoOpenChallengesViewHolder(
                ChallengeBlankSlateCellBinding.inflate(inflater, parent, false)
            )
            ViewType.DYNAMIC_CHALLENGE -> {
                ItemDynamicChallengeViewHolder(
                    binding = ChallengeListItemBinding.inflate(inflater, parent, false),
                    itemSelectedCallback = itemSelectedCallback
                )
            }
            // This branch is reached only for a code that no ViewType entry carries. Codes from
            // getItemViewType always match, so it throws only for a code that comes from somewhere
            // else.
            null -> throw NoWhenBranchMatchedException()
        }
    }

    /*
        This currently performs a full rebind of the list ignoring item shifts.
     */
    fun update(listItems: List<ChallengeListComponents>) {
        // The given list is kept by reference, so it must not be changed afterwards unless update
        // is called again.
        items = listItems
        notifyDataSetChanged()
    }

    /**
     * A single listener serves every clickable holder. Regular challenges and dynamic templates
     * reach it through separate methods.
     */
    interface ItemSelectedCallback {
        fun challengeSelected(challenge: Challenge, isFeaturedPlacement: Boolean)
        fun dynamicChallengeSelected(dynamicChallengeTemplate: DynamicChallengeTemplate)
    }
}
