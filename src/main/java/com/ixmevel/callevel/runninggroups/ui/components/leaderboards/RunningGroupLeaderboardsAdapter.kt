/*
 * Shows leaderboard entries as progress cells and turns a tap on any cell into a
 * LeaderboardCellClicked event on the shared subject. The whole list is replaced through
 * updateLeaderboardViewState, which redraws every row, and click subscriptions are handed to the
 * AutoDisposable passed in.
 */
package com.ixmevel.callevel.runningGroups.ui.components.leaderboards

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.runningGroups.ui.components.RunningGroupLeaderboardInfo
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsGroupViewEvent
import com.ixmevel.callevel.ui.progress.ProgressCell
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.subjects.PublishSubject

internal class RunningGroupLeaderboardsAdapter(
    private val eventSubject: PublishSubject<RunningGroupsGroupViewEvent>,
    private val autoDisposable: AutoDisposable
) : RecyclerView.Adapter<RunningGroupsLeaderboardViewHolder>() {

    private var leaderboards: List<RunningGroupLeaderboardInfo> = listOf()

    companion object {
        private val TAG = RunningGroupLeaderboardsAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RunningGroupsLeaderboardViewHolder {
        // Every row uses the same full-width, wrap-height ProgressCell, so viewType is ignored.
        val progressCell = ProgressCell(parent.context)
        progressCell.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        return RunningGroupsLeaderboardViewHolder(progressCell)
    }

    override fun getItemCount() = leaderboards.size

    override fun onBindViewHolder(holder: RunningGroupsLeaderboardViewHolder, position: Int) {
        val leaderboardInfo = leaderboards[position]
        holder.bindViewHolder(leaderboardInfo)
        // Each bind adds a click subscription to autoDisposable, and that subscription's lambda
        // captures the entry for this position. Stream errors are logged under TAG.
        autoDisposable.add(holder.itemView.clicks().subscribe({
            eventSubject.onNext(RunningGroupsGroupViewEvent.LeaderboardCellClicked(leaderboardInfo))
        }, { e -> LogUtil.e(TAG, "Error in leaderboard adapter subscription", e) }))
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateLeaderboardViewState(leaderboardsProgress: List<RunningGroupLeaderboardInfo>) {
        // Stores the new list reference without copying it, then redraws all rows because no diff
        // is computed.
        this.leaderboards = leaderboardsProgress
        notifyDataSetChanged()
    }
}
