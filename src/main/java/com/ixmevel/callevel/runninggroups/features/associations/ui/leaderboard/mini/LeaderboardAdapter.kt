/*
 * Shows each leaderboard entry as a full-width ProgressCell row with rank, name, photo and
 * progress. onCreateViewHolder stores the parent's context before it builds the holder, because
 * the holder's init and bindData read that shared field. onBindViewHolder fills the cell and
 * pushes the entry's user into the event relay when the row is tapped.
 */
package com.ixmevel.callevel.runninggroups.features.associations.ui.leaderboard.mini

import android.content.Context
import android.view.ViewGroup
import androidx.core.content.ContextCompat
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
import java.util.Locale

internal class LeaderboardAdapter(
    private val leaderboardEntries: List<LeaderboardEntry>,
    private val event: PublishRelay<LeaderboardEvents.Mini.View>,
    private val currentUserId: Long
) :
    RecyclerView.Adapter<LeaderboardAdapter.ProgressCellViewHolder>() {

    /**
     * Set in onCreateViewHolder; any holder built before that call would fail here.
     */
    private lateinit var context: Context

    override fun getItemCount() = leaderboardEntries.size

    override fun onBindViewHolder(holder: ProgressCellViewHolder, position: Int) {
        val entry = leaderboardEntries[position]
        holder.bindData(entry)

        // Set again on every bind so a recycled row reports the user of its current entry, not the
        // one it first showed.
        holder.itemView.setOnClickListener {
            event.accept(LeaderboardEvents.Mini.View.OnLeaderboardEntryClicked(entry.user))
        }

        // Rank 3 gives the id "Leaderboard Entry - Ranked #3".
        holder.itemView.setAccessibilityId("Leaderboard Entry - Ranked #" + entry.rank)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressCellViewHolder {
        context = parent.context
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
         * Start and top padding use the same dimension; end and bottom stay at zero.
         */
        init {
            val startPadding = context.resources.getDimensionPixelSize(R.dimen.DP_8)
            val topPadding = context.resources.getDimensionPixelSize(R.dimen.DP_8)
            itemView.setPadding(startPadding, topPadding, 0, 0)
        }

        fun bindData(leaderboardEntry: LeaderboardEntry) {
            val locale: Locale = LocaleFactory.provider(context).appLocale
            // The same whole-number value drives both the bar and the percentage text.
            val progressPercent = leaderboardEntry.progress.toInt()
            val user = leaderboardEntry.user

            // A null or empty name falls back to the default user name string.
            val userName = user.name?.takeIf { it.isNotEmpty() }
                ?: progressCell.context.getString(R.string.runningGroups_callevelUserDefaultName)

            // A missing image becomes an empty string, so the cell always gets a non-null URL.
            val userProfilePhoto = user.imageUri ?: ""

            progressCell.progressCellData = ProgressCellData.RankedProgress(
                progressBarData = ProgressBarData(leaderboardEntry.progress.toInt()),
                rank = leaderboardEntry.rank,
                name = userName,
                userProfilePhotoUrl = userProfilePhoto,
                progressPercentText = RKDisplayUtils.formatPercentage(progressPercent, locale)
            )
            // Only the row whose user id equals currentUserId gets the highlight colour.
            if (user.userId.toLong() == currentUserId) {
                itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.foundationLighter
                    )
                )
            } else {
                // Cleared so a recycled row that once showed the current user loses the highlight.
                itemView.background = null
            }
        }
    }
}
