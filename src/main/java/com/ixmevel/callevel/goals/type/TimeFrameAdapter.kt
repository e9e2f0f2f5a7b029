package com.ixmevel.callevel.goals.type

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.ixmevel.callevel.goals.type.totalTime.displayLabel

/**
 * The goal time frames in enum order, so a frame's position is its asInt; each shows its
 * displayLabel, as ActivityTypeAdapter shows activity types.
 */
class TimeFrameAdapter(context: Context) : ArrayAdapter<TimeFrame>(
    context,
    R.layout.spinner_left_justified,
    TimeFrame.entries
) {
    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent) as TextView
        view.setText(getItem(position)!!.displayLabel)
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent) as TextView
        view.setText(getItem(position)!!.displayLabel)
        return view
    }
}
