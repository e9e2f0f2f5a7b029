/*
 * Maps one leaderboard entry onto its ProgressCell. The progress value drives both the bar and a
 * percent label, shown alongside the title, the subtitle and a remote square avatar taken from the
 * entry's image.
 */
package com.ixmevel.callevel.runningGroups.ui.components.leaderboards

import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.runningGroups.ui.components.RunningGroupLeaderboardInfo
import com.ixmevel.callevel.ui.progress.ProgressBarData
import com.ixmevel.callevel.ui.progress.ProgressCell
import com.ixmevel.callevel.ui.progress.ProgressCellData

internal class RunningGroupsLeaderboardViewHolder(
    private val progressCell: ProgressCell
) : RecyclerView.ViewHolder(progressCell) {
    fun bindViewHolder(leaderboardInfo: RunningGroupLeaderboardInfo) {
        val data = ProgressCellData.UnrankedProgressWithAvatar(
            ProgressBarData(leaderboardInfo.progress.toInt()),
            leaderboardInfo.title,
            ProgressCellData.AvatarType.BigSquare.Remote(leaderboardInfo.image),
            "${leaderboardInfo.progress.toInt()}%",
            leaderboardInfo.subtitle
        )
        // Assigning the whole data object is how the cell gets its content. The bar and the label
        // use the same toInt conversion of progress.
        progressCell.progressCellData = data
    }
}
