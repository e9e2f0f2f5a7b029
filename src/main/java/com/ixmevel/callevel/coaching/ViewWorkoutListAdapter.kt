/*
 * Shows a workout's intervals in a list. CalorieInterval items get a calorie row, and every other
 * interval gets a pace row. getItemViewType picks the row kind, onCreateViewHolder inflates the
 * matching binding and holder, and onBindViewHolder fills it in. Taps on calorie rows are
 * forwarded into one relay that callers read through getItemClicks. Pace rows emit no clicks.
 */
package com.ixmevel.callevel.coaching

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.core.util.TextUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.CalorieSpinnerBinding
import com.ixmevel.callevel.pro.databinding.ViewWorkoutDetailsListItemLayoutBinding
import com.ixmevel.callevel.trips.training.model.CalorieInterval
import com.ixmevel.callevel.trips.training.model.Interval_Old
import com.ixmevel.callevel.training.ViewWorkoutListFragment
import com.ixmevel.callevel.trips.training.model.IntervalPace
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class ViewWorkoutListAdapter(private var intervals: List<Interval_Old>) : RecyclerView.Adapter<ViewWorkoutListViewHolder>() {

    companion object {
        private const val VIEW_TYPE_CALORIE_INTERVAL = 1
        private const val VIEW_TYPE_OTHER_INTERVAL = 2
    }

    /**
     * A PublishRelay never terminates, and subscribers receive only the clicks made after they
     * subscribe.
     */
    private val intervalClickRelay = PublishRelay.create<Unit>()

    fun getItemClicks(): Observable<Unit> {
        return intervalClickRelay
    }

    override fun getItemCount(): Int {
        return intervals.size
    }

    /**
     * onCreateViewHolder treats any value other than the calorie constant as a pace row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (intervals[position]) {
            is CalorieInterval -> VIEW_TYPE_CALORIE_INTERVAL
            else -> VIEW_TYPE_OTHER_INTERVAL
        }
    }

    override fun onBindViewHolder(holder: ViewWorkoutListViewHolder, position: Int) {
        when (holder) {
            is ViewWorkoutListViewHolder.ViewWorkoutIntervalViewHolder -> {
                val targetInterval = intervals[position]
                val intervalSubTitle: String = targetInterval.valueString
                // SLOW maps to the tertiary utility colour and FAST to the alert colour. Any other
                // pace falls to the tertiary colour. The value is a colour resource id, not a
                // resolved colour.
                val textColor = when (targetInterval.pace) {
                    IntervalPace.SLOW -> {
                        R.color.tertiaryUtilityColor
                    }
                    IntervalPace.FAST -> {
                        R.color.alertColor
                    }
                    else -> {
                        R.color.tertiaryColor
                    }
                }
                // The unit preference is read on every bind, so a change shows up as rows are
                // rebound.
                val metricUnits = RKPreferenceManager.getInstance(holder.itemView.context).metricUnits
                val intervalRightText = targetInterval.getPaceUiString(metricUnits, false, holder.itemView.context)
                holder.bind(intervalSubTitle, TextUtils.capitalizeFirstChar(intervalRightText), textColor)
            }
            is ViewWorkoutListViewHolder.CalorieIntervalViewHolder -> {
                // If length is fractional, toLong drops the fraction, so 250.7 shows as "250".
                val subtitle = intervals[position].length.toLong().toString()
                // Each bind subscribes the row's clicks into the shared relay. Errors are logged
                // under the fragment's tag instead of reaching the relay.
                holder.bind(subtitle).subscribe(intervalClickRelay, { throwable -> LogUtil.e(ViewWorkoutListFragment.TAG, "Error in interval adapter click subscription", throwable) })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewWorkoutListViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_CALORIE_INTERVAL -> {
                val binding = CalorieSpinnerBinding.inflate(layoutInflater, parent, false)
                ViewWorkoutListViewHolder.CalorieIntervalViewHolder(binding)
            }
            else -> {
                val binding = ViewWorkoutDetailsListItemLayoutBinding.inflate(layoutInflater, parent, false)
                ViewWorkoutListViewHolder.ViewWorkoutIntervalViewHolder(binding)
            }
        }
    }
}
