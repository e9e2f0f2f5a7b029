/*
 * Fills one row of the interval editing list with the interval's value and pace text, and turns
 * taps on that row into EditWorkoutAdapter.IntervalItem values.
 */
package com.ixmevel.callevel.coaching

import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.EditWorkoutIntervalListRowLayoutBinding
import com.ixmevel.callevel.trips.training.model.Interval_Old
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable

class EditWorkoutIntervalViewHolder(private val itemBinding: EditWorkoutIntervalListRowLayoutBinding) : RecyclerView.ViewHolder(itemBinding.root) {

    fun bindView(interval: Interval_Old, metricUnits: Boolean, position: Int): Observable<EditWorkoutAdapter.IntervalItem> {
        itemBinding.item.setLeftText(interval.valueString + " " + interval.getPaceUiString(
            metricUnits, false, itemBinding.root.context))
        // Each click becomes an item built from the interval and position captured at bind time,
        // so the emitted position is the one passed in here.
        return RxView.clicks(itemBinding.item).map(AnyToUnit).map { EditWorkoutAdapter.IntervalItem(interval, position) }
    }
}
