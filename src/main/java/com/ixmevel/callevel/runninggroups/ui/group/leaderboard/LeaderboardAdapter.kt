/*
 * Every entry here is non-null, and every position is bound the same way. bindData fills the cell
 * and sets the highlight, and onBindViewHolder adds the tap handler and accessibility id. The
 * context is taken from the parent in onCreateViewHolder and stored in a field. Both the holder's
 * init block and bindData read that field, so it has to be assigned before any holder is
 * constructed.
 */
package com.ixmevel.callevel.runningGroups.ui.group.leaderboard

import android.content.Context
import android.view.ViewGroup
import androidx.core.content.ContextCompat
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
 * The rows of the leaderboard screen: one ranked progress cell per entry; the row of the user
 * [currentUserId] is highlighted. A tap on a row reports that row's user through [event].
 */
internal class LeaderboardAdapter(
    private val leaderboardEntries: List<LeaderboardEntry>,
    private val event: PublishRelay<LeaderboardViewEvent>,
    private val currentUserId: Int
) : RecyclerView.Adapter<LeaderboardAdapter.ProgressCellViewHolder>() {

    private lateinit var context: Context

    override fun getItemCount() = leaderboardEntries.size

    override fun onBindViewHolder(holder: ProgressCellViewHolder, position: Int) {
        val entry = leaderboardEntries[position]
        // The listener set here replaces any listener from the holder's earlier use and captures
        // this position's entry.
        holder.bindData(entry)
        holder.itemView.setOnClickListener {
            event.accept(LeaderboardViewEvent.OnLeaderboardEntryClicked(entry.user))
        }
        holder.itemView.setAccessibilityId("Leaderboard Entry - Ranked #" + entry.rank)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressCellViewHolder {
        // This must come before the holder is built at the end of this method. The holder's init
        // block reads context for its padding and would fail on an unset lateinit.
        context = parent.context
        // The cell spans the list's full width and takes its height from its own content.
        val progressCell = ProgressCell(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }
        return ProgressCellViewHolder(progressCell)
    }

    inner class ProgressCellViewHolder(private val progressCell: ProgressCell) :
        RecyclerView.ViewHolder(progressCell) {

        /**
         * Padding is applied once per holder, not on every bind: 8dp on the left and top, none on
         * the right or bottom.
         */
        init {
            val padding = context.resources.getDimensionPixelSize(R.dimen.DP_8)
            itemView.setPadding(padding, padding, 0, 0)
        }

        fun bindData(leaderboardEntry: LeaderboardEntry) {
            val locale = LocaleFactory.provider(context).appLocale
            // The bar and the percent label share this one whole number.
            val progressPercent = leaderboardEntry.progress.toInt()
            // This user's userId also decides the highlight. A match with currentUserId gets the
            // foundationLighter color; any other row gets color 0, which is fully transparent.
            val user = leaderboardEntry.user
            // A null name and an empty name both fall back to the default user name.
            val userName = user.name?.takeIf { it.isNotEmpty() }
                ?: context.getString(R.string.runningGroups_callevelUserDefaultName)
            progressCell.progressCellData = ProgressCellData.RankedProgress(
                progressBarData = ProgressBarData(progressPercent),
                rank = leaderboardEntry.rank,
                title = userName,
                avatar = user.imageUri ?: "",
                endTitle = RKDisplayUtils.formatPercentage(progressPercent, locale)
            )
            // A recycled holder keeps no highlight from an earlier row.
            itemView.setBackgroundColor(
                if (user.userId == currentUserId) ContextCompat.getColor(context, R.color.foundationLighter) else 0
            )
        }
    }
}
