/*
 * Shows a list of challenges in a RecyclerView, one row per RKBaseChallenge. Each
 * ChallengeViewHolder fills its row's icon, title, description and completion badge, and decides
 * whether the row can be clicked. Taps go to the ChallengeClickedListener with the challenge at
 * the row's current adapter position. The adapter keeps the list it was given rather than a copy,
 * so whoever changes that list must notify the adapter.
 */
package com.ixmevel.callevel.challenges

import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.challenges.RKBaseChallenge.RKChallengeCreatorType
import com.ixmevel.callevel.database.managers.ChallengesManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ChallengeHistoryListItemBinding
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Simple adapter to show the challenge history list.
 */
class RKChallengeHistoryRecyclerAdapter(
    private val challengeList: MutableList<RKBaseChallenge>,
    private val displayMetrics: DisplayMetrics,
    private val listener: ChallengeClickedListener
) :
    RecyclerView.Adapter<RKChallengeHistoryRecyclerAdapter.ChallengeViewHolder>() {

    /**
     * Supplied by the hosting screen; it receives the challenge whose row was tapped.
     */
    interface ChallengeClickedListener {
        fun challengeClicked(challenge: RKBaseChallenge)
    }

    override fun getItemCount() = challengeList.size

    override fun onBindViewHolder(holder: ChallengeViewHolder, position: Int) {
        holder.bind(challengeList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChallengeViewHolder {
        val itemBinding = ChallengeHistoryListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ChallengeViewHolder(itemBinding)
    }

    /**
     * Holders are reused across positions, so every bind step sets or clears its view state
     * instead of relying on defaults.
     */
    inner class ChallengeViewHolder(private var binding: ChallengeHistoryListItemBinding) :
        RecyclerView.ViewHolder(binding.root),
        View.OnClickListener {

        /**
         * One formatter per holder, formatting as day/month/two-digit year in the device's default
         * locale.
         */
        private val dateFormatter = SimpleDateFormat("dd/MM/yy", Locale.getDefault())

        /**
         * Runs on every reuse of the holder, so the icon, texts, badge and click listener all come
         * from the challenge now bound.
         */
        fun bind(challenge: RKBaseChallenge) {
            setIcon(challenge)
            setTitle(challenge.name)

            setSubtitle(challenge.getDescriptionString(binding.root.context))

            handleCompletedBadge(challenge)
            handleOnClickListener(challenge)
        }

        /**
         * Shows the completion date for completed challenges and hides the badge otherwise.
         */
        private fun handleCompletedBadge(challenge: RKBaseChallenge) {
            with(binding) {
                // The badge shows only when the challenge is completed and has a completion date.
                // Otherwise it is set to GONE so that a recycled row does not keep the previous
                // challenge's badge.
                if (challenge.isCompleted()) {
                    val formattedDate = challenge.getCompletedDate()?.let { dateFormatter.format(it) }
                    if (formattedDate != null) {
                        completedDate.text =
                            root.context.getString(
                                R.string.challenge_completed_date,
                                formattedDate
                            )
                        completedContainer.visibility = View.VISIBLE
                    } else {
                        completedContainer.visibility = View.GONE
                    }
                } else {
                    completedContainer.visibility = View.GONE
                }
            }
        }

        private fun handleOnClickListener(challenge: RKBaseChallenge) {
            // Challenges with a QUIT event are not clickable. The listener is cleared explicitly
            // because this view may be recycled from a clickable row.
            if (!challenge.eventHasOccurred(RKBaseChallengeEvent.RKChallengeEventType.QUIT)) {
                itemView.setOnClickListener(this)
            } else {
                itemView.setOnClickListener(null)
            }
        }

        private fun loadIcon(url: String?) {
            // The converted URL depends on the screen density; an empty result falls back to the
            // generic icon.
            val convertedUrl = ChallengesManager.convertUrl(url, displayMetrics.densityDpi)
            val resources = binding.root.context.resources
            val iconWidth =
                resources.getDimensionPixelSize(R.dimen.challenge_history_item_icon_width)
            val iconHeight =
                resources.getDimensionPixelSize(R.dimen.challenge_history_item_icon_height)

            if (convertedUrl.isNotEmpty()) {
                // override makes Glide load the image at the icon's dimension size instead of the
                // source size.
                Glide.with(binding.icon.context)
                    .load(convertedUrl)
                    .override(iconWidth, iconHeight)
                    .into(binding.icon)
            } else {
                setGenericIcon()
            }
        }

        private fun setGenericIcon() {
            binding.icon.setImageResource(R.drawable.ic_activity_running)
        }

        private fun setIcon(challenge: RKBaseChallenge) {
            // User-created challenges always get the generic running icon; all other creator types
            // load phoneListViewUrl.
            when (challenge.creatorType) {
                RKChallengeCreatorType.USER -> setGenericIcon()
                else -> loadIcon(challenge.phoneListViewUrl)
            }
        }

        private fun setSubtitle(subtitle: String?) {
            binding.subtitle.text = subtitle
        }

        private fun setTitle(title: String?) {
            binding.title.text = title
        }

        /**
         * Reads the list at the row's adapter position when the tap happens, instead of using the
         * challenge captured at bind time.
         */
        override fun onClick(v: View) {
            listener.challengeClicked(challengeList[adapterPosition])
        }
    }
}
