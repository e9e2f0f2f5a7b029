/*
 * Lists plan categories. Each row shows the category name above a horizontal, snapping carousel of
 * that category's plans. The constructor splits the map into parallel lists, so position n pairs
 * the nth category with the nth plan list.
 */
package com.ixmevel.callevel.audioCoaching.mainView

import com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel.WorkoutCellSnapHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlan
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanCategory
import com.ixmevel.callevel.pro.R

class AudioCoachingCategoryAdapter(categoryMap: Map<AudioCoachingPlanCategory, List<AudioCoachingPlan>>) :
    RecyclerView.Adapter<AudioCoachingCategoryViewHolder>() {

    private val categories: List<AudioCoachingPlanCategory>
    private val planList: List<List<AudioCoachingPlan>>

    init {
        // A map's keys and values iterate in the same order, which keeps the two lists aligned.
        // Both are copied here, so later changes to the map are not seen.
        categories = categoryMap.keys.toList() // Convert the set of keys to a list
        planList = categoryMap.values.toList()
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: AudioCoachingCategoryViewHolder, position: Int) {
        val category: AudioCoachingPlanCategory = categories[position]
        holder.nameTextView.text = category.categoryName

        // The layout manager and snap helper are set up only on the holder's first bind; the plan
        // adapter is set on every bind, as a recycled holder may show another category.
        if (holder.recyclerView.adapter == null) {
            val layoutManager = LinearLayoutManager(
                /*context=*/
                holder.itemView.context, RecyclerView.HORIZONTAL, false
            )
            holder.recyclerView.layoutManager = layoutManager
            WorkoutCellSnapHelper().attachToRecyclerView(holder.recyclerView)
        }
        // A new plan adapter is made on every bind. For example, rebinding a holder at position 2
        // replaces its carousel with an adapter over planList[2].
        val planAdapter = AudioCoachingCategoryPlanAdapter(planList[position])
        holder.recyclerView.adapter = planAdapter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioCoachingCategoryViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.audio_coaching_category_item_with_styles, null)
        return AudioCoachingCategoryViewHolder(view)
    }

}
