/*
 * Shows a fixed list of featured challenges as banner rows in a RecyclerView. onCreateViewHolder
 * inflates a banner layout and keeps its binding in the view holder. onBindViewHolder then loads
 * the challenge's phone banner image with Glide, shows the challenge name over the image or hides
 * it, and makes the row report the challenge to the callback when tapped. The item count always
 * matches the list passed in.
 */
package com.ixmevel.callevel.challenges.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.databinding.ItemFeaturedChallengeBinding

/**
 * Adapter to show 'featured' challenges as banners
 */
class ChallengeListFeaturedChallengeAdapter(
    private val featuredChallenges: List<Challenge>,
    private val callback: ChallengeListRecyclerAdapter.ItemSelectedCallback
) : RecyclerView.Adapter<ChallengeListFeaturedChallengeAdapter.ChallengeListFeaturedViewHolder>() {

    private fun inflateItemBinding(parent: ViewGroup): ItemFeaturedChallengeBinding {
        val inflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView adds item views to itself.
        return ItemFeaturedChallengeBinding.inflate(inflater, parent, false)
    }

    private fun loadBannerImg(imgUrl: String?, imgView: ImageView) {
        Glide
            .with(imgView.context)
            .load(imgUrl)
            .placeholder(R.drawable.image_loading)
            .error(R.drawable.image_loading)
            .into(imgView)

        imgView.contentDescription = imgView.context.getString(R.string.challenges_featured_image_description)
    }

    private fun loadBannerOverlayTxt(challenge: Challenge, txtView: TextView) {
        if (challenge.showNameOverCreative) {
            txtView.visibility = View.VISIBLE
            // Only light text changes the style. Dark text keeps the layout's own text appearance.
            if (!challenge.showNameInDarkText) {
                txtView.setTextAppearance(R.style.Challenges_Banner_Title_Light)
            }

            // A missing localized name leaves the text view blank.
            txtView.text = challenge.localizedData?.name
        } else {
            // GONE rather than INVISIBLE, so the hidden title takes no space over the banner.
            txtView.visibility = View.GONE
        }
    }

    interface OnFeaturedPageChanged {
        fun onPageChanged()
    }

    /**
     * Holding the binding lets onBindViewHolder reach the image and title views directly.
     */
    class ChallengeListFeaturedViewHolder(val binding: ItemFeaturedChallengeBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChallengeListFeaturedChallengeAdapter.ChallengeListFeaturedViewHolder {
        val binding = inflateItemBinding(parent)
        return ChallengeListFeaturedViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChallengeListFeaturedChallengeAdapter.ChallengeListFeaturedViewHolder, position: Int) {
        val challenge = featuredChallenges[position]
        loadBannerImg(challenge.phoneBannerViewUrl, holder.binding.bannerImage)
        loadBannerOverlayTxt(challenge, holder.binding.bannerChallengeName)
        // The listener is set again on every bind, so a recycled row reports the challenge it
        // shows now, with the flag set to true.
        holder.binding.root.setOnClickListener { callback.challengeSelected(challenge, true) }
    }

    override fun getItemCount(): Int = featuredChallenges.size

}
