/*
 * Shows a TotalDistanceGoal as three inputs (activity type, distance and target date) and writes
 * each user change back into the held goal. onCreateView inflates the binding and subscribes to
 * every input's update stream. Each change mutates the goal in place and emits it on the inherited
 * viewEventsSubject. Values flow the other way in onStart and setGoal, which copy the goal into
 * the inputs through showGoal. The binding is dropped in onDestroyView, so all view access goes
 * through null-safe calls.
 */
package com.ixmevel.callevel.onboarding.goals.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.goals.DistanceFragment
import com.ixmevel.callevel.goals.Goal
import com.ixmevel.callevel.goals.TotalDistanceGoal
import com.ixmevel.callevel.onboarding.goals.GoalUtils
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.TotalDistanceGoalCreationDetailsLayoutBinding
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.InputDate
import java.util.Date

class TotalDistanceGoalCreationDetailsFragment : BaseGoalCreationDetailsFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every use is null-safe, so calls
     * outside that window touch no view.
     */
    private var binding: TotalDistanceGoalCreationDetailsLayoutBinding? = null
    /**
     * The goal being edited, set by newInstance or setGoal and mutated in place by the input
     * subscriptions; while it is null, input changes are dropped.
     */
    private var goal: TotalDistanceGoal? = null

    companion object {
        fun newInstance(goal: TotalDistanceGoal): TotalDistanceGoalCreationDetailsFragment {
            return TotalDistanceGoalCreationDetailsFragment().also {
                it.goal = goal
            }
        }

        /**
         * Picker positions index straight into this list, so the picker items must keep its order.
         */
        private val ACTIVITY_TYPES = DistanceFragment.GOAL_ACTIVITY_TYPES
    }

    private fun setupActivityType() {
        binding?.inputActivityType?.apply {
            prompt = getString(R.string.goals_inputTypeLabel)

            context?.let { context ->
                val values = ACTIVITY_TYPES.map { value -> GoalUtils.getDescriptionForPicker(value, context) }.toTypedArray()
                setItemsForPicker(values)
                setItemsForEditText(values)
            }

            onItemSelectedUpdates
                .subscribe({ position: Int ->
                    goal?.let {
                        // Position 0 selects ACTIVITY_TYPES[0], position 1 selects
                        // ACTIVITY_TYPES[1], and so on.
                        it.activityType = ACTIVITY_TYPES[position]
                        viewEventsSubject.onNext(it)
                    }
                }, { RxUtils.LogErrorObserver<Any>("TotalDistanceGoalCreationDetailsFragment", "Error in activity type updates").onError(it) })
        }
    }

    private fun setupDate() {
        binding?.inputDate?.apply {
            setMessagePickDate(context.getString(R.string.goal_creation_details_date_empty))
            // The earliest selectable date is the moment this setup runs, not the moment the user
            // opens the picker.
            setMinDate(Date())
            setShowClearIcon(true)
            dateUpdates
                .subscribe({ result ->
                    goal?.let {
                        // Any result other than Success clears the target date, so the goal never
                        // keeps a stale date.
                        if (result is InputDate.DateResult.Success) {
                            it.targetDate = result.date
                        } else {
                            it.targetDate = null
                        }
                        viewEventsSubject.onNext(it)
                    }
                }, { RxUtils.LogErrorObserver<Any>("TotalDistanceGoalCreationDetailsFragment", "Error in date updates").onError(it) })
        }
    }

    private fun setupDistance() {
        binding?.inputDistance?.apply {
            distanceUpdates
                .subscribe({ distance ->
                    goal?.let {
                        // The distance is stored as the input delivers it; no unit conversion
                        // happens on this path.
                        it.distance = distance
                        viewEventsSubject.onNext(it)
                    }
                }, { RxUtils.LogErrorObserver<Any>("TotalDistanceGoalCreationDetailsFragment", "Error in distance updates").onError(it) })
        }
    }

    private fun setupUI() {
        setupActivityType()
        setupDistance()
        setupDate()
    }

    /**
     * Accepts null so that onStart can run before any goal exists; the type and distance updates
     * then skip their values, while a null date is still passed on to setDate.
     */
    private fun showGoal(goal: TotalDistanceGoal?) {
        updateActivityType(goal?.activityType)
        updateDistance(goal?.distance)
        updateDate(goal?.targetDate)
    }

    private fun updateActivityType(type: ActivityType?) {
        binding?.inputActivityType?.apply {
            type?.let { type ->
                val index = ACTIVITY_TYPES.indexOfFirst { item -> item == type }
                setSelection(index)
            }
        }
    }

    private fun updateDistance(distance: Distance?) {
        // The metric preference selects kilometers and anything else selects miles; units are
        // applied even when the distance is null.
        val units = if (RKPreferenceManager.getInstance(context).metricUnits)
            Distance.DistanceUnits.KILOMETERS
        else
            Distance.DistanceUnits.MILES

        binding?.inputDistance?.setDistanceUnits(units)

        // Converts the stored distance into the display units, so with metric off the field shows
        // the magnitude in miles.
        distance?.let { binding?.inputDistance?.setDistance(it.getDistanceMagnitude(units)) }
    }

    private fun updateDate(date: Date?) {
        binding?.inputDate?.setDate(date)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The subscriptions in setupUI are made again each time the view is created, against the
        // new binding.
        binding = TotalDistanceGoalCreationDetailsLayoutBinding.inflate(inflater)
        setupUI()
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        // Refreshes the inputs on every start, so a goal passed to newInstance before the view
        // existed gets displayed.
        showGoal(goal)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Goals of any other type are ignored; a matching goal replaces the held one and refreshes the
     * inputs if the view exists.
     */
    override fun setGoal(goal: Goal) {
        if (goal is TotalDistanceGoal) {
            this.goal = goal
            showGoal(goal)
        }
    }
}
