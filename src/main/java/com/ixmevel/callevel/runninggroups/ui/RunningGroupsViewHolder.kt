/*
 * Fills one shared row layout for either a challenge or a running group. Each bindItem overload
 * rewrites the views that differ between the two kinds, because a recycled holder may still hold
 * settings from the other kind of item.
 */
package com.ixmevel.callevel.runningGroups.ui

import android.content.Context
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.extensions.groupCurrentStateTxt
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.RunningGroupListItemBinding
import com.ixmevel.callevel.runningGroups.domain.RunningGroup

import java.util.Locale

class RunningGroupsViewHolder(
    private val binding: RunningGroupListItemBinding,
    private val context: Context,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Takes the description and user count from the challenge summary generator, and the state
     * text from the challenge extension.
     */
    fun bindItem(challenge: Challenge) {
        val summary = ChallengesModule.getChallengeSummaryGenerator().getSummary(context, challenge)
        binding.title.text = challenge.name
        // This is two lines here and one in the group overload, so it is set on every bind.
        binding.subtitle.maxLines = 2
        binding.subtitle.text = summary.description
        // Cancels any Glide load left over from a running-group bind, so a late image cannot
        // replace the fixed running icon.
        Glide.with(binding.root.context).clear(binding.itemIcon)
        binding.itemIcon.setImageResource(R.drawable.ic_activity_running)
        binding.userCount.text = summary.userCount
        binding.daysLeft.text = challenge.groupCurrentStateTxt(context)
        binding.detailsContainer.visibility = View.VISIBLE
    }

    fun bindItem(runningGroup: RunningGroup) {
        // The plural form is chosen from numMembers, which is also formatted in. Lowercasing with
        // Locale.ROOT keeps the casing independent of the device locale.
        val memberCountText = context.resources.getQuantityString(
            R.plurals.running_groups_members_number_text,
            runningGroup.info.numMembers, runningGroup.info.numMembers
        ).lowercase(Locale.ROOT)
        val privacyText = context.getString(runningGroup.info.privacy.activityUiStringId)
        val locationText = runningGroup.info.location.cityOrStateOrCountry()
        // Location is only appended when the group has one
        val subtitleText = if (locationText.isEmpty()) {
            "$memberCountText - $privacyText"
        } else {
            "$memberCountText - $privacyText - $locationText"
        }

        binding.subtitle.maxLines = 1
        binding.subtitle.ellipsize = TextUtils.TruncateAt.END
        binding.title.text = runningGroup.info.name
        binding.subtitle.text = subtitleText

        // Crops the icon to a circle. The grey globe shows while loading, when the load fails, and
        // when the URL is null.
        Glide.with(binding.root.context)
            .load(runningGroup.info.iconImgUrl)
            .circleCrop()
            .placeholder(R.drawable.ic_globe_grey)
            .error(R.drawable.ic_globe_grey)
            .fallback(R.drawable.ic_globe_grey)
            .into(binding.itemIcon)
        // Group rows hide the details container, so the user count and days-left views set for
        // challenges are not shown.
        binding.detailsContainer.visibility = View.GONE
    }
}
