/*
 * Fills one personal-record grid cell from one of three item kinds and returns a stream of that
 * cell's clicks, each click mapped to the bound item. Each bind method sets the badge alpha and
 * icon, the stat label, and which of the value, date and train button views are shown, so that a
 * recycled cell takes the layout of its new kind. The caller must subscribe to the returned
 * Observable. The rxbinding click listener is only attached on subscribe, and a view holds one
 * click listener, so a newer subscription replaces an older one.
 */
package com.ixmevel.callevel.profile.prlist

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.RunningPersonalRecordGridItemBinding
import com.ixmevel.callevel.ui.R
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable

class RunningPersonalRecordsViewHolder(private val binding: RunningPersonalRecordGridItemBinding):
    RecyclerView.ViewHolder(binding.root) {
    fun bindDetailItem(item: RunningPersonalRecordsDetailItem): Observable<RunningPersonalRecordsDetailItem> {
        // Full opacity marks a set record, while the other two binds dim the badge to 0.4.
        binding.prBadgeIcon.alpha = 1F
        binding.prBadgeIcon.setImageResource(item.icon)
        binding.prStatType.visibility = View.VISIBLE
        binding.prStatType.text = item.statType
        binding.prStatValue.visibility = View.VISIBLE
        binding.prStatValue.text = item.stat
        binding.prDate.visibility = View.VISIBLE
        binding.prDate.text = item.date
        binding.trainCtaButton.visibility = View.GONE

        // Each click emits the bound item, so a subscriber learns which record was tapped without
        // reading the views.
        return binding.runningPrGridItem.clicks().map { item }
    }

    fun bindIncompleteDetailItem(item: RunningPersonalRecordsIncompleteDetailItem): Observable<RunningPersonalRecordsIncompleteDetailItem> {
            binding.prBadgeIcon.alpha = 0.4F
            binding.prBadgeIcon.setImageResource(item.icon)
            binding.prStatType.text = item.statType
            binding.prStatValue.visibility = View.VISIBLE
            // Incomplete records show a fixed string resource in the value slot in place of a
            // stat.
            binding.prStatValue.text = binding.root.context.getString(R.string.me_personalRecords_notYet)
            binding.prDate.visibility = View.GONE
            binding.trainCtaButton.visibility = View.GONE

            binding.runningPrGridItem.background = AppCompatResources.getDrawable(binding.root.context,
                com.ixmevel.callevel.pro.R.drawable.display_cell_background
            )

            return binding.runningPrGridItem.clicks().map { item }
    }

    fun bindTrainItem(item: RunningPersonalRecordsTrainItem):
        Observable<RunningPersonalRecordsTrainItem> {
        binding.prBadgeIcon.alpha = 0.4F
        binding.prBadgeIcon.setImageResource(item.icon)
        binding.prStatType.text = item.statType
        binding.prStatValue.visibility = View.GONE
        binding.prDate.visibility = View.GONE
        binding.trainCtaButton.visibility = View.VISIBLE
        binding.trainCtaButton.setTruncate(false)

        // Taps on the whole cell and on the train button both emit the same item, so a subscriber
        // cannot tell which of the two was tapped.
        return binding.runningPrGridItem.clicks()
            .mergeWith(binding.trainCtaButton.clicks())
            .map { item }
    }
}
