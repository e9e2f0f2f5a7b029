/*
 * Sealed base for the two row holders that ViewWorkoutListAdapter creates. The interval holder
 * only sets its texts and colour, while the calorie holder sets its subtitle and returns the row's
 * click stream.
 */
package com.ixmevel.callevel.coaching

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixmevel.callevel.pro.databinding.CalorieSpinnerBinding
import com.ixmevel.callevel.pro.databinding.ViewWorkoutDetailsListItemLayoutBinding
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable

sealed class ViewWorkoutListViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

    class ViewWorkoutIntervalViewHolder(private val binding: ViewWorkoutDetailsListItemLayoutBinding) : ViewWorkoutListViewHolder(binding) {

        fun bind(leftText: String, rightText: String, textColor: Int) {
            binding.item.apply {
                setLeftText(leftText)
                setRightText(rightText)
                // The adapter passes a colour resource id here.
                setRightTextColor(textColor)
            }
        }
    }

    class CalorieIntervalViewHolder(private val binding: CalorieSpinnerBinding) : ViewWorkoutListViewHolder(binding) {

        fun bind(subtitle: String): Observable<Unit> {
            binding.intervalSizeCell.setSubtitle(subtitle)

            // Clicks anywhere on the row's root view are emitted, each mapped to Unit.
            return RxView.clicks(binding.root).map(AnyToUnit)
        }
    }
}
