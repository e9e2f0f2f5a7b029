/*
 * Holds a category row's title and its nested RecyclerView, both looked up once when the holder is
 * created.
 */
package com.ixmevel.callevel.audioCoaching.mainView

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.R

class AudioCoachingCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val nameTextView: TextView = view.findViewById(R.id.ac_main_category_name)
    val recyclerView: RecyclerView = view.findViewById(R.id.ac_main_category_recyclerview)
}
