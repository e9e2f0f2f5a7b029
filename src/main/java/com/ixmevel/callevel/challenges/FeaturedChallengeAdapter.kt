/*
 * Backs a ViewPager banner of featured challenges. Each page inflates a banner view and loads the
 * challenge's phone banner into it with Glide. A tap on a page hands the challenge and its
 * completed state to the item-selected callback. The page's root view is returned to the pager as
 * its key, and isViewFromObject and destroyItem rely on that. setPrimaryItem keeps the last
 * primary position, so the page-change callback fires only when the primary page moves.
 */
package com.ixmevel.callevel.challenges

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.ixmevel.callevel.challenges.databinding.ItemFeaturedChallengeBinding
import com.ixmevel.callevel.pro.R

/**
 * The pages of the featured challenges banner of RKChallengeRecyclerAdapter: one banner image per
 * challenge; a tap selects the challenge, and a swipe to another page is reported.
 */
class FeaturedChallengeAdapter(
    private val featuredChallenges: List<RKBaseChallenge>,
    private val callback: RKChallengeRecyclerAdapter.ItemSelectedCallback,
    private val pageChangeCallback: OnFeaturedPageChanged
) : PagerAdapter() {

    // The first primary page is the one shown at start, not a swipe.
    private var primaryPosition = -1

    interface OnFeaturedPageChanged {
        fun onPageChanged()
    }

    override fun getCount(): Int = featuredChallenges.size

    /**
     * instantiateItem returns the root view itself as the key, so a view matches only its own key,
     * compared by identity.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val challenge = featuredChallenges[position]
        val binding = ItemFeaturedChallengeBinding.inflate(LayoutInflater.from(container.context), container, false)
        Glide.with(container.context)
            .load(challenge.phoneBannerViewUrl)
            .placeholder(R.drawable.image_loading)
            .error(R.drawable.image_loading)
            .into(binding.bannerImage)
        binding.bannerImage.contentDescription = container.context.getString(R.string.challenges_featured_image_description)
        // The challenge name view is hidden on every page, so only the banner image shows.
        binding.bannerChallengeName.visibility = View.GONE
        binding.root.setOnClickListener { callback.challengeSelected(challenge, challenge.isCompleted()) }
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)
        // Example: the pager reports 0 first (primaryPosition is -1, so no callback), then 0 again
        // (same page, no callback), then 1 (callback fires).
        if (primaryPosition != -1 && primaryPosition != position) {
            pageChangeCallback.onPageChanged()
        }
        primaryPosition = position
    }
}
