/*
 * Renders a list of group info cards in a RecyclerView, using one of two layouts per item: a
 * leaderboard card with a member count, a progress cell and a hero image, or a generic card whose
 * image is either a remote URL or a local drawable resource. The adapter picks the layout from the
 * card's type and creates the matching holder. Every holder gets the same event subject, so a tap
 * on any card emits InfoCardClicked carrying that card's id.
 */
package com.ixmevel.callevel.runningGroups.ui.components

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.extensions.formatForLocale
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.RunningGroupLeaderboardCardItemBinding
import com.ixmevel.callevel.pro.databinding.RunningGroupsInfoCardListItemBinding
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsGroupViewEvent
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.ui.progress.ProgressBarData
import com.ixmevel.callevel.ui.progress.ProgressCellData
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import io.reactivex.subjects.PublishSubject

/**
 * The card list and the subject are fixed for the adapter's lifetime, and nothing here replaces
 * the list, so showing new cards means building a new adapter.
 */
class RunningGroupsInfoCardsAdapter(
    private val cards: List<InfoCardState>,
    private val eventSubject: PublishSubject<RunningGroupsGroupViewEvent>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {}

    // View type 1 is the leaderboard card, everything else uses the generic info card
    override fun getItemViewType(position: Int): Int {
        return if (cards[position] is InfoCardState.Leaderboard) 1 else 0
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val info = cards[position]
        // The cast to Leaderboard holds because a LeaderboardViewHolder is only created for view
        // type 1, and getItemViewType returns 1 only for Leaderboard cards.
        when(holder) {
            is RunningGroupsInfoCardViewHolder -> holder.bind(info)
            is LeaderboardViewHolder -> holder.bind(info as InfoCardState.Leaderboard)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than 1 falls through to the generic card holder.
        return when(viewType){
            1 -> {
                val binding = RunningGroupLeaderboardCardItemBinding.inflate(inflater, parent, false)
                LeaderboardViewHolder(binding, eventSubject)
            }
            else -> {
                val binding = RunningGroupsInfoCardListItemBinding.inflate(inflater, parent, false)
                RunningGroupsInfoCardViewHolder(binding, eventSubject)
            }
        }
    }


    class LeaderboardViewHolder(
        private val binding: RunningGroupLeaderboardCardItemBinding,
        private val eventSubject: PublishSubject<RunningGroupsGroupViewEvent>
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(card: InfoCardState.Leaderboard) {
            binding.root.setAccessibilityId(card.accessibilityId)
            val locale = LocaleFactory.provider(binding.root.context).appLocale
            // The formatted string is the text shown, while the raw numMembers passed below
            // chooses the plural form; for example, a count of 1 selects the singular form.
            val numMembers = card.numMembers.formatForLocale()

            binding.membersCount.text =
                binding.root.context.resources?.getQuantityString(
                    R.plurals.leaderboard_participant_quantity,
                    card.numMembers,
                    numMembers
                )

            // card.progress is converted to Int for both the bar and the percentage label, so the
            // two always show the same whole number.
            binding.progressCell.progressCellData =
                ProgressCellData.UnrankedProgress(
                    ProgressBarData(card.progress.toInt()),
                    card.title, RKDisplayUtils.formatPercentage(card.progress.toInt(), locale),
                    card.subTitle)

            val tagText = card.tagText
            // The tag is hidden explicitly because holders are recycled; without the else branch,
            // a card with no tag could keep the previous card's tag.
            if (tagText != null){
                binding.tag.isVisible = true
                binding.tag.text = tagText.uppercase()
            } else {
                binding.tag.isVisible = false
            }

            // Glide shows the banner while loading, on a failed load, and when the URL is null, so
            // the photo view is never left empty.
            Glide.with(binding.root.context)
                .load(card.heroImage.url)
                .placeholder(R.drawable.running_walking_banner)
                .error(R.drawable.running_walking_banner)
                .fallback(R.drawable.running_walking_banner)
                .into(binding.photo)

            // The listener is replaced on every bind, so the emitted id belongs to the card
            // currently bound, not to the one this recycled holder showed before.
            binding.root.setOnClickListener {
                eventSubject.onNext(RunningGroupsGroupViewEvent.InfoCardClicked(card.id))
            }
        }

    }

    class RunningGroupsInfoCardViewHolder(
        private val binding: RunningGroupsInfoCardListItemBinding,
        private val eventSubject: PublishSubject<RunningGroupsGroupViewEvent>
    ): RecyclerView.ViewHolder(binding.root) {

        /**
         * This holder takes the base InfoCardState, so it reads only fields that every card type
         * has.
         */
        fun bind(card: InfoCardState) {
            binding.root.setAccessibilityId(card.accessibilityId)
            binding.rgInfoTitle.setText(card.title)
            binding.rgInfoSubtitle.setText(card.subTitle)

            val tagText = card.tagText
            // This is the same recycling reset as the leaderboard tag, applied to the status
            // label.
            if (tagText != null){
                binding.rgInfoItemStatus.isVisible = true
                binding.rgInfoItemStatus.text = tagText.uppercase()
            } else {
                binding.rgInfoItemStatus.isVisible = false
            }

            when(val heroImage = card.heroImage) {
                is ImageSource.RemoteFile -> Glide.with(binding.root.context)
                    .load(heroImage.url)
                    .placeholder(R.drawable.running_walking_banner)
                    .error(R.drawable.running_walking_banner)
                    .fallback(R.drawable.running_walking_banner)
                    .into(binding.rgInfoItemPhoto)
                is ImageSource.LocalFile -> {
                    // Clearing first cancels any Glide request still pending on this recycled
                    // view, so a late remote image cannot overwrite the local drawable set next.
                    Glide.with(binding.root.context).clear(binding.rgInfoItemPhoto)
                    binding.rgInfoItemPhoto.setImageDrawable(ContextCompat.getDrawable(binding.rgInfoItemPhoto.context, heroImage.resId))
                }
            }

            binding.root.setOnClickListener {
                eventSubject.onNext(RunningGroupsGroupViewEvent.InfoCardClicked(card.id))
            }
        }
    }
}
