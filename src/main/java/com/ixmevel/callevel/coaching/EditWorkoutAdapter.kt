/*
 * Backs a RecyclerView listing a workout's intervals, binding each row through
 * EditWorkoutIntervalViewHolder and forwarding row clicks to subscribers of itemClicks. The row
 * count comes from the interval list, which each update method replaces. The row content is
 * fetched from the workout by position, so callers must keep the list and the workout in step.
 * Each update method swaps in the new list before sending its notify call, so the adapter already
 * reports the new size when RecyclerView reacts.
 */
package com.ixmevel.callevel.coaching

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.pro.databinding.EditWorkoutIntervalListRowLayoutBinding
import com.ixmevel.callevel.trips.training.model.Interval_Old
import com.ixmevel.callevel.trips.training.model.Workout
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class EditWorkoutAdapter(
    private var intervalList: List<Interval_Old>,
        private val workout: Workout,
        private val userSettings: UserSettings
    ) : RecyclerView.Adapter<EditWorkoutIntervalViewHolder>() {

    /**
     * A PublishRelay never completes or errors, so itemClicks stays open, and a subscriber sees
     * only the clicks made after it subscribes.
     */
    private val intervalClickRelay : PublishRelay<IntervalItem> = PublishRelay.create()
    val itemClicks : Observable<IntervalItem>
            get() = intervalClickRelay

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditWorkoutIntervalViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = EditWorkoutIntervalListRowLayoutBinding.inflate(layoutInflater, parent, false)
        return EditWorkoutIntervalViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return intervalList.size

    }

    override fun onBindViewHolder(holder: EditWorkoutIntervalViewHolder, position: Int) {
        // The "units" setting is read on every bind, so a change shows up the next time a row is
        // rebound.
        val click = holder.bindView(this.workout.getIntervalByNumber(position)!!, userSettings.getBoolean("units"), position)
        click.subscribe(intervalClickRelay, { e-> LogUtil.e(EditWorkoutListFragment.TAG, "Error in interval adapter click subscription", e)})
    }

    /**
     * For a drag from 4 to 1, the range starts at 1 with a count of 4, so rows 1 through 4 are
     * redrawn with their new positions.
     */
    fun swapItemPosition(updatedIntervalList: List<Interval_Old>, fromPosition: Int, toPosition: Int){
        this.intervalList = updatedIntervalList
        notifyItemMoved(fromPosition, toPosition)
        // A payload rebinds the rows in place, so the row being dragged keeps its holder.
        notifyItemRangeChanged(minOf(fromPosition, toPosition), Math.abs(fromPosition - toPosition) + 1, Unit)
    }

    fun updateItem(updatedIntervalList: List<Interval_Old>, position: Int){
        this.intervalList = updatedIntervalList
        notifyItemChanged(position)
    }

    fun removeItem(updatedIntervalList: List<Interval_Old>, position: Int){
        this.intervalList = updatedIntervalList
        notifyItemRemoved(position)
        // Rebinds from the removed position onward so the rows below show their shifted positions;
        // for example, removing row 1 of 4 leaves 3 rows and rebinds starting at 1 with a count of
        // 3.
        notifyItemRangeChanged(position, intervalList.size)

    }

    fun addItem(updatedIntervalList: List<Interval_Old>){
        this.intervalList = updatedIntervalList
        // Treats the new interval as appended, so for a five-item list, index 4 is announced as
        // inserted.
        notifyItemInserted(updatedIntervalList.size - 1)
    }

    data class IntervalItem(val interval: Interval_Old, val position: Int)
}
