/*
 * Shows a featured challenge as a banner row. It loads the banner image, can lay the challenge
 * name over it, and reports a tap to the adapter callback. bind is the only public entry: it loads
 * the image, sets the overlay, then replaces the click listener.
 */
package com.ixmevel.callevel.challenges.ui.list.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.databinding.ItemFeaturedChallengeBinding
import com.ixmevel.callevel.challenges.ui.list.adapter.ChallengeListAdapter

class ItemFeaturedChallengeViewHolder(
    private val binding: ItemFeaturedChallengeBinding,
    private val itemSelectedCallback: ChallengeListAdapter.ItemSelectedCallback
) : RecyclerView.ViewHolder(binding.root) {

    private fun loadBannerImg(bannerUrl: String?) {
        val bannerImage = binding.bannerImage
        // The same image_loading drawable is used while loading and after a failed load.
        Glide.with(bannerImage.context)
            .load(bannerUrl)
            .placeholder(R.drawable.image_loading)
            .error(R.drawable.image_loading)
            .into(bannerImage)
    }

    private fun loadBannerOverlayTxt(challenge: Challenge) {
        binding.bannerChallengeName.apply {
            // When showNameOverCreative is false, the name view is removed from layout.
            if (challenge.showNameOverCreative) {
                visibility = View.VISIBLE
                // The light banner title style is applied only when showNameInDarkText is false;
                // when it is true, no style call is made.
                if (!challenge.showNameInDarkText) {
                    setTextAppearance(R.style.Challenges_Banner_Title_Light)
                }
                // If localizedData is null, the text is set to null and the title shows empty.
                text = challenge.localizedData?.name
            }
            else {
                visibility = View.GONE
            }

        }
    }

    fun bind(featuredChallenge: Challenge, featuredBanner: String?) {
        loadBannerImg(featuredBanner)
        loadBannerOverlayTxt(featuredChallenge)
        binding.root.setOnClickListener {
            // Each tap passes the challenge from this bind call, with true as the second argument.
            itemSelectedCallback.challengeSelected(featuredChallenge, true)
        }
    }
}
