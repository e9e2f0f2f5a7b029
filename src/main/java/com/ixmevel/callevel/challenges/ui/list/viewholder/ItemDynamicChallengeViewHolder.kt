/*
 * Fills one challenge-list row from a dynamic challenge template and sends taps on the row to the
 * adapter's selection callback. bind runs on every use of the holder. It hides the progress bar,
 * sets the text and icon, clears and rebuilds the duration label, and hides the user count, so
 * values an earlier item left in a recycled row are overwritten.
 */
package com.ixmevel.callevel.challenges.ui.list.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.model.DurationType
import com.ixmevel.callevel.pro.databinding.ChallengeListItemBinding
import com.ixmevel.callevel.challenges.ui.list.adapter.ChallengeListAdapter
import com.ixmevel.callevel.challenges.ui.list.adapter.ChallengeListComponents

class ItemDynamicChallengeViewHolder constructor(
    private val binding: ChallengeListItemBinding,
    private val itemSelectedCallback: ChallengeListAdapter.ItemSelectedCallback
) : RecyclerView.ViewHolder(binding.root) {

    private fun hideProgressBar() {
        binding.challengeItemProgressBar.visibility = View.GONE
    }

    fun bind(item: ChallengeListComponents.DynamicChallengeItem) {
        hideProgressBar()

        // Every view update below reads from this one template, so the row always matches the item
        // passed to bind.
        item.dynamicChallengeTemplate.let { dynamicChallengeTemplate ->

            binding.title.text = dynamicChallengeTemplate.name

            // The outline drawable is used both while loading and on a failed load, so the icon
            // slot does not stay blank.
            Glide.with(binding.root.context)
                .load(dynamicChallengeTemplate.iconImage)
                .placeholder(R.drawable.ic_challenges_outline)
                .error(R.drawable.ic_challenges_outline)
                .into(binding.challengeItemIcon)
            binding.subtitle.text = dynamicChallengeTemplate.description

            val context = binding.root.context
            // Only DAYS writes daysLeft; the label is cleared first so other rows show no duration.
            binding.daysLeft.text = ""
            // If durationType is null, the block is skipped and the label stays empty. For DAYS
            // with duration 7, runs_for_x_days is formatted with 7.
            dynamicChallengeTemplate.durationType?.let {
                when(it) {
                    DurationType.DAYS -> binding.daysLeft.text = context.getString(
                        R.string.runs_for_x_days,
                        dynamicChallengeTemplate.duration
                    )
                }
            }

            // Wrap the days-left label and clear its margins
            val params: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, 0, 0, 0)
            // The new params replace the label's existing layout params, so any width, height or
            // margins set earlier are dropped, not merged.
            binding.daysLeft.layoutParams = params
            // Dynamic rows always hide the user count, even in a recycled row where another item
            // showed it.
            binding.userCount.visibility = View.GONE

            // The listener is set again on each bind, so a recycled row reports the template it
            // shows now.
            binding.root.setOnClickListener {
                itemSelectedCallback.dynamicChallengeSelected(dynamicChallengeTemplate)
            }
        }
    }
}
