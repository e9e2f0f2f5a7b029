/*
 * Holds one category row's title label and its nested RecyclerView, both looked up once when the
 * holder is created.
 */
package com.ixmevel.callevel.guidedWorkouts.mainView

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.R

class GuidedWorkoutsCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val nameTextView: TextView = view.findViewById(R.id.gw_main_category_name)
    val recyclerView: RecyclerView = view.findViewById(R.id.gw_main_category_recyclerview)
}
