/*
 * Each row is a ProgressCell built in onCreateViewHolder and filled by the inner holder's
 * bindData. onBindViewHolder adds the row's tap handler and accessibility id around that call. The
 * parent's context is kept in a field that onCreateViewHolder sets and bindData reads, so binding
 * relies on RecyclerView creating a holder before binding one. A null entry still counts toward
 * getItemCount and takes a position, but its row shows nothing.
 */
package com.ixmevel.callevel.runningGroups.ui.group.leaderboard

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningGroups.domain.association.data.LeaderboardEntry
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.ixmevel.callevel.ui.progress.ProgressBarData
import com.ixmevel.callevel.ui.progress.ProgressCell
import com.ixmevel.callevel.ui.progress.ProgressCellData
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.jakewharton.rxrelay2.PublishRelay

/**
 * The rows of the full leaderboard screen: one ranked progress cell per entry (rank, name, picture,
 * progress). A tap on a row reports that row's user through [event].
 */
class FullLeaderboardAdapter(
    private val leaderboardEntries: List<LeaderboardEntry?>,
    private val event: PublishRelay<FullLeaderboardViewEvent>
) : RecyclerView.Adapter<FullLeaderboardAdapter.ProgressCellViewHolder>() {

    /**
     * Set from the parent in onCreateViewHolder. The inner holder reads it for the locale and the
     * default name string, so it must be assigned before any bindData.
     */
    private lateinit var context: Context

    override fun getItemCount(): Int = leaderboardEntries.size

    override fun onBindViewHolder(holder: ProgressCellViewHolder, position: Int) {
        val currentEntry = leaderboardEntries[position]
        // A null entry keeps its position but its row is hidden. It also loses any listener left
        // over from a recycled use, so a tap on it reports nothing.
        if (currentEntry == null) {
            holder.itemView.setOnClickListener(null)
            holder.itemView.visibility = View.GONE
            return
        }
        // Restores the visibility that a recycled holder may carry over as GONE from a null entry.
        holder.itemView.visibility = View.VISIBLE
        holder.bindData(currentEntry)
        // The listener captures this bind's entry, so a recycled row reports the user it now
        // shows, not an earlier one.
        holder.itemView.setOnClickListener {
            event.accept(FullLeaderboardViewEvent.OnLeaderboardEntryClicked(currentEntry.user))
        }
        holder.itemView.setAccessibilityId("Leaderboard Entry - Ranked #${currentEntry.rank}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressCellViewHolder {
        context = parent.context
        val progressCell = ProgressCell(context)
        val layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        // Each row gets an 8dp start margin and an 8dp top margin from the DP_8 dimension; no end
        // or bottom margin is set.
        layoutParams.marginStart = context.resources.getDimensionPixelSize(R.dimen.DP_8)
        layoutParams.topMargin = context.resources.getDimensionPixelSize(R.dimen.DP_8)
        progressCell.layoutParams = layoutParams
        return ProgressCellViewHolder(progressCell)
    }

    inner class ProgressCellViewHolder(private val progressCell: ProgressCell) :
        RecyclerView.ViewHolder(progressCell) {
        fun bindData(leaderboardEntry: LeaderboardEntry) {
            val locale = LocaleFactory.provider(context).appLocale
            // This one whole number feeds both the progress bar and the percent label, so the two
            // always agree.
            val userProgress = leaderboardEntry.progress.toInt()
            // A missing or empty name shows the default user name.
            val userName = leaderboardEntry.user.name
            // A missing image URI becomes an empty avatar string rather than null.
            progressCell.progressCellData = ProgressCellData.RankedProgress(
                progressBarData = ProgressBarData(userProgress),
                rank = leaderboardEntry.rank,
                title = if (userName.isNullOrEmpty()) context.getString(R.string.runningGroups_callevelUserDefaultName) else userName,
                avatar = leaderboardEntry.user.imageUri.orEmpty(),
                endTitle = RKDisplayUtils.formatPercentage(userProgress, locale)
            )
        }
    }
}
