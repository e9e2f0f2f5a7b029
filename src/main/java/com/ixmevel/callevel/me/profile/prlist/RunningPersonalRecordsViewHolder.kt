package com.ixmevel.callevel.me.profile.prlist

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.RunningPersonalRecordGridItemBinding
import com.ixmevel.callevel.ui.R
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable

/**
 * The view holder object to display a running PR in the grid layout
 *
 * @property binding the view binding object that generates views for this adapter
 */
class RunningPersonalRecordsViewHolder(private val binding: RunningPersonalRecordGridItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Function to bind a [RunningPersonalRecordsDetailItem] to the adapter
     * to render
     *
     * @param item the RunningPersonalRecordsDetailItem to render
     * @return an observable that emits when the item is clicked
     */
    fun bindDetailItem(item: RunningPersonalRecordsDetailItem): Observable<RunningPersonalRecordsDetailItem> {
        // Holders are reused across item kinds, so this restores the full alpha and visible text
        // that the other binds change.
        binding.prBadgeIcon.alpha = 1F
        binding.prBadgeIcon.setImageResource(item.icon)
        binding.prStatType.visibility = View.VISIBLE
        binding.prStatType.text = item.statType
        binding.prStatValue.visibility = View.VISIBLE
        binding.prStatValue.text = item.stat
        binding.prDate.visibility = View.VISIBLE
        binding.prDate.text = item.date
        binding.trainCtaButton.visibility = View.GONE
        // Emits this item once per click on the cell; the caller subscribes.
        return binding.runningPrGridItem.clicks().map { item }
    }

    /**
     * Function to bind a [RunningPersonalRecordsIncompleteDetailItem] to the adapter
     * to render
     *
     * @param item the RunningPersonalRecordsIncompleteDetailItem to render
     * @return an observable that emits when the item is clicked
     */
    fun bindIncompleteDetailItem(item: RunningPersonalRecordsIncompleteDetailItem): Observable<RunningPersonalRecordsIncompleteDetailItem> {
        // Lowered alpha marks a record not yet achieved; the train bind uses the same value.
        binding.prBadgeIcon.alpha = 0.4F
        binding.prBadgeIcon.setImageResource(item.icon)
        binding.prStatType.text = item.statType
        // Incomplete records show a placeholder instead of a stat value.
        binding.prStatValue.visibility = View.VISIBLE
        binding.prStatValue.text = binding.root.context.getString(R.string.me_personalRecords_notYet)
        binding.prDate.visibility = View.GONE
        binding.trainCtaButton.visibility = View.GONE
        binding.runningPrGridItem.background = AppCompatResources.getDrawable(binding.root.context, com.ixmevel.callevel.pro.R.drawable.display_cell_background)
        return binding.runningPrGridItem.clicks().map { item }
    }

    /**
     * Function to bind a [RunningPersonalRecordsTrainItem] to the adapter
     * to render
     *
     * @param item the RunningPersonalRecordsTrainItem to render
     * @return an observable that emits when the item or its train button is clicked
     */
    fun bindTrainItem(item: RunningPersonalRecordsTrainItem): Observable<RunningPersonalRecordsTrainItem> {
        binding.prBadgeIcon.alpha = 0.4F
        binding.prBadgeIcon.setImageResource(item.icon)
        binding.prStatType.text = item.statType
        binding.prStatValue.visibility = View.GONE
        binding.prDate.visibility = View.GONE
        // Only this bind shows the train button; the others hide it.
        binding.trainCtaButton.visibility = View.VISIBLE
        binding.trainCtaButton.setTruncate(false)
        // Clicks on the cell and on the train button both emit the same item, so subscribers
        // cannot tell which was tapped.
        return binding.runningPrGridItem.clicks()
            .mergeWith(binding.trainCtaButton.clicks())
            .map { item }
    }
}
