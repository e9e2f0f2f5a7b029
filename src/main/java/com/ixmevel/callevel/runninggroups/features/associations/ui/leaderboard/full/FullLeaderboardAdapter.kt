/*
 * Shows a fixed list of leaderboard entries as ProgressCell rows in a RecyclerView, and sends each
 * row tap into the shared relay as a click event that carries the entry's user. onCreateViewHolder
 * stores the parent's context in a field, and the inner view holder reads that field while
 * binding, so binding relies on a holder having been created first. Both the progress bar and the
 * percentage text use the entry's progress converted to an integer.
 */
package com.ixmevel.callevel.runninggroups.features.associations.ui.leaderboard.full

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.runninggroups.R
import com.ixmevel.callevel.runninggroups.features.associations.domain.LeaderboardEntry
import com.ixmevel.callevel.runninggroups.features.associations.ui.leaderboard.LeaderboardEvents
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.ixmevel.callevel.ui.progress.ProgressBarData
import com.ixmevel.callevel.ui.progress.ProgressCell
import com.ixmevel.callevel.ui.progress.ProgressCellData
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.jakewharton.rxrelay2.PublishRelay

class FullLeaderboardAdapter(
    private val leaderboardEntries: List<LeaderboardEntry>,
    private val event: PublishRelay<LeaderboardEvents.Full.View>
) : RecyclerView.Adapter<FullLeaderboardAdapter.ProgressCellViewHolder>() {

    /**
     * Assigned only in onCreateViewHolder and read by ProgressCellViewHolder.bindData; reading it
     * before any holder is created throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    override fun getItemCount(): Int {
        return leaderboardEntries.size
    }

    override fun onBindViewHolder(holder: ProgressCellViewHolder, position: Int) {
        // The position indexes the list passed at construction, and that list is never replaced,
        // so getItemCount stays fixed for the adapter's lifetime.
        val currentEntry = leaderboardEntries[position]
        holder.bindData(currentEntry)
        // The listener is set again on every bind, so a recycled view reports the entry it shows
        // now and not one it showed before.
        holder.itemView.setOnClickListener {
            event.accept(
                LeaderboardEvents.Full.View.OnLeaderboardEntryClicked(
                    currentEntry.user
                )
            )
        }

        // The ID embeds the rank; for example, rank 3 gives "Leaderboard Entry - Ranked #3".
        holder.itemView.setAccessibilityId("Leaderboard Entry - Ranked #${currentEntry.rank}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressCellViewHolder {
        context = parent.context

        val progressCell = ProgressCell(context)
        val layoutParams: RecyclerView.LayoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

        val horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.DP_8)
        val verticalPadding = context.resources.getDimensionPixelSize(R.dimen.DP_8)

        // Only the start and top margins are set, both 8dp, so rows get no end or bottom margin.
        layoutParams.marginStart = horizontalPadding
        layoutParams.topMargin = verticalPadding

        progressCell.layoutParams = layoutParams

        return ProgressCellViewHolder(progressCell)
    }

    inner class ProgressCellViewHolder(private val progressCell: ProgressCell) :
        RecyclerView.ViewHolder(progressCell) {
        fun bindData(leaderboardEntry: LeaderboardEntry) {
            // The app locale is looked up on every bind, so a locale change shows on the next
            // bind.
            val currLocale = LocaleFactory.provider(context).getAppLocale()
            // If progress is fractional, toInt drops the fraction before formatting; for example,
            // 72.9 is shown as 72.
            val userProgress = leaderboardEntry.progress.toInt()
            val progress =
                RKDisplayUtils.formatPercentage(userProgress, currLocale)

            val progressBar = ProgressBarData(leaderboardEntry.progress.toInt())

            // Fall back to the default user name when the name is missing or empty
            val userName = leaderboardEntry.user.name
            progressCell.progressCellData = ProgressCellData.RankedProgress(
                progressBarData = progressBar,
                rank = leaderboardEntry.rank,
                userName = if (userName.isNullOrEmpty()) {
                    context.getString(R.string.runningGroups_callevelUserDefaultName)
                } else {
                    userName
                },
                imageUri = leaderboardEntry.user.imageUri.orEmpty(),
                progress = progress
            )
        }
    }
}
