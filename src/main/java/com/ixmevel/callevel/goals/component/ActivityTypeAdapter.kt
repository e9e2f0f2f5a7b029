/*
 * Adapts an array or list of ActivityType values for a spinner, showing each item through
 * getActivityUiString instead of its toString. The closed spinner uses spinner_left_justified and
 * the opened list uses the platform dropdown item. Both view overrides let ArrayAdapter inflate or
 * reuse the row, then overwrite its text.
 */
package com.ixmevel.callevel.goals.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.trips.model.ActivityType

class ActivityTypeAdapter(context: Context, activityTypes: Array<ActivityType>) : ArrayAdapter<ActivityType>(
    context,
    R.layout.spinner_left_justified,
    activityTypes
) {
    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    // The Java goal screens hand over the filtered list.
    constructor(context: Context, activityTypes: List<ActivityType>) : this(context, activityTypes.toTypedArray())

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The cast holds only while the row layout's root is a TextView; getItem is expected to be
        // non-null for every position the spinner requests.
        val spinner = super.getDropDownView(position, convertView, parent) as TextView
        spinner.text = getItem(position)!!.getActivityUiString(context)
        return spinner
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val spinner = super.getView(position, convertView, parent) as TextView
        spinner.text = getItem(position)!!.getActivityUiString(context)
        return spinner
    }
}
