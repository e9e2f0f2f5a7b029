/*
 * Adapts a fixed list of RGInfoCardState items to two card layouts: leaderboard states get a
 * progress card, and every other state gets a generic info card with title, subtitle, optional tag
 * and hero image. getItemViewType picks the layout, onCreateViewHolder inflates the matching
 * binding, and onBindViewHolder hands the state to the holder type it finds. Both holders push
 * InfoCardClicked with the card id onto the shared eventSubject when their root view is tapped.
 */
package com.ixmevel.callevel.runninggroups.features.groups.ui.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.extensions.formatForLocale
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.runninggroups.R
import com.ixmevel.callevel.runninggroups.databinding.RgInfoCardListItemBinding
import com.ixmevel.callevel.runninggroups.databinding.RgLeaderboardCardItemBinding
import com.ixmevel.callevel.runninggroups.features.groups.ui.groupDetails.RunningGroupActions
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.ixmevel.callevel.ui.progress.ProgressBarData
import com.ixmevel.callevel.ui.progress.ProgressCellData
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import io.reactivex.subjects.PublishSubject

/**
 * The adapter only reads cards and never changes the list, so the item count and view types depend
 * only on the list that is passed in.
 */
class RGInfoCardsAdapter(
    private val cards: List<RGInfoCardState>,
    private val eventSubject: PublishSubject<RunningGroupActions.View>
):  RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    override fun getItemCount() = cards.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The Leaderboard cast below relies on getItemViewType, which makes onCreateViewHolder
        // create a LeaderboardViewHolder only for positions whose card is a Leaderboard.
        val leaderboardSection = cards[position]
        when(holder){
            is RunningGroupsInfoCardViewHolder -> holder.bind(leaderboardSection)
            is LeaderboardViewHolder -> holder.bind(leaderboardSection as RGInfoCardState.Leaderboard)
        }
    }

    /**
     * Any card that is not a Leaderboard, whatever its subtype, maps to INFO_VIEW_TYPE.
     */
    override fun getItemViewType(position: Int): Int {
        return when(cards[position]){
            is RGInfoCardState.Leaderboard -> LEADERBOARD_VIEW_TYPE
            else -> INFO_VIEW_TYPE
        }
    }

    /**
     * Inflates without attaching to parent, leaving that to the RecyclerView; any view type other
     * than LEADERBOARD_VIEW_TYPE gets the info card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return if(viewType == LEADERBOARD_VIEW_TYPE){
            val binding = RgLeaderboardCardItemBinding.inflate(inflater, parent, false)
            LeaderboardViewHolder(binding, eventSubject)
        } else {
            val binding = RgInfoCardListItemBinding.inflate(inflater, parent, false)
            RunningGroupsInfoCardViewHolder(binding, eventSubject)
        }
    }

    class RunningGroupsInfoCardViewHolder(
        private val binding: RgInfoCardListItemBinding,
        private val eventSubject: PublishSubject<RunningGroupActions.View>
    ): RecyclerView.ViewHolder(binding.root){
        fun bind(card: RGInfoCardState){
            binding.root.setAccessibilityId(card.accessibilityId)
            binding.rgInfoTitle.text = card.title
            binding.rgInfoSubtitle.text = card.subTitle
            // A null tagText hides the status label; otherwise the tag is shown in upper case.
            card.tagText?.let {
                binding.rgInfoItemStatus.visibility = View.VISIBLE
                binding.rgInfoItemStatus.text = it.uppercase()
            } ?: run {
                binding.rgInfoItemStatus.visibility = View.GONE
            }

            // Local hero images are set directly from a drawable resource; remote ones are loaded
            // by Glide with the banner drawable as placeholder, error and fallback image.
            when(val heroImage = card.heroImage){
                is ImageSource.LocalFile -> {
                    // Clearing Glide first cancels any remote load a recycled view still has
                    // pending, so it cannot later overwrite the local drawable.
                    Glide.with(binding.root.context).clear(binding.rgInfoItemPhoto)
                    binding.rgInfoItemPhoto.setImageDrawable(
                        ContextCompat.getDrawable(binding.rgInfoItemPhoto.context, heroImage.resId)
                    )
                }
                is ImageSource.RemoteFile -> {
                    Glide.with(binding.root.context)
                        .load(heroImage.url)
                        .placeholder(R.drawable.running_walking_banner)
                        .error(R.drawable.running_walking_banner)
                        .fallback(R.drawable.running_walking_banner)
                        .into(binding.rgInfoItemPhoto)
                }
            }

            // The listener captures this card, so rebinding replaces it with one that sends the
            // new card's id.
            binding.root.setOnClickListener {
                eventSubject.onNext(
                    RunningGroupActions.View.InfoCardClicked(card.id)
                )
            }
        }
    }

    /**
     * Binds a Leaderboard card: participant count, a progress cell with percentage, optional tag
     * and remote hero image, with the same click event as the info card.
     */
    class LeaderboardViewHolder(
        private val binding: RgLeaderboardCardItemBinding,
        private val eventSubject: PublishSubject<RunningGroupActions.View>
    ): RecyclerView.ViewHolder(binding.root){
        fun bind(card: RGInfoCardState.Leaderboard){
            binding.root.setAccessibilityId(card.accessibilityId)

            // The system locale drives both the participant number formatting and the percentage
            // text, so both follow the device's number conventions.
            val locale = LocaleFactory.provider(binding.root.context).systemLocale

            // The raw numMembers selects the plural form while the locale-formatted number is the
            // one displayed, e.g. 1200 may appear with a grouping separator.
            binding.membersCount.text = binding.root.context.resources?.getQuantityString(
                R.plurals.leaderboard_participant_quantity, card.numMembers, card.numMembers.formatForLocale(locale)
            )

            // The same integer value of progress feeds both the bar and the percentage statistic,
            // so the two always agree.
            val progress = ProgressCellData.UnrankedProgress(
                progressData = ProgressBarData(card.progress.toInt()),
                title = card.title,
                subTitle = card.subTitle,
                statistic = RKDisplayUtils.formatPercentage(card.progress.toInt(), locale)
            )

            binding.progressCell.setProgressCellData(progress)

            // Tag handling mirrors the info card: hidden for null, upper-cased otherwise.
            card.tagText?.let {
                binding.tag.visibility = View.VISIBLE
                binding.tag.text = it.uppercase()
            } ?: run {
                binding.tag.visibility = View.GONE
            }


            // Leaderboard cards load their hero image by url through Glide, using the banner
            // drawable as placeholder, error and fallback image.
            Glide.with(binding.root.context)
                .load(card.heroImage.url)
                .placeholder(R.drawable.running_walking_banner)
                .error(R.drawable.running_walking_banner)
                .fallback(R.drawable.running_walking_banner)
                .into(binding.photo)

            binding.root.setOnClickListener {
                eventSubject.onNext(RunningGroupActions.View.InfoCardClicked(card.id))
            }
        }
    }
    /**
     * View type constants shared by getItemViewType and onCreateViewHolder; they only need to
     * differ from each other.
     */
    companion object {
        private const val INFO_VIEW_TYPE = 0
        private const val LEADERBOARD_VIEW_TYPE = 1
    }
}
