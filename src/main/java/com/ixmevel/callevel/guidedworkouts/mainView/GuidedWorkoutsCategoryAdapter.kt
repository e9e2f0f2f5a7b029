/*
 * Shows one row per plan category, and each row holds a horizontal, snapping list of that
 * category's plans. updateCategoryMap fills two parallel lists, categories and planList, from one
 * map, and onBindViewHolder reads both at the same position. A recycled row reuses the inner
 * adapter built on its first bind and only receives a new plan list.
 */
package com.ixmevel.callevel.guidedworkouts.mainView

import com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel.WorkoutCellSnapHelper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.guidedworkouts.R
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanCategory
import com.ixmevel.callevel.guidedWorkouts.mainView.GuidedWorkoutsCategoryPlanAdapter
import com.ixmevel.callevel.guidedWorkouts.mainView.GuidedWorkoutsCategoryViewHolder
import com.ixmevel.callevel.guidedWorkouts.mainView.GuidedWorkoutsPlanState

class GuidedWorkoutsCategoryAdapter : RecyclerView.Adapter<GuidedWorkoutsCategoryViewHolder>() {
    private val categories = ArrayList<GuidedWorkoutsPlanCategory>()
    /**
     * planList[i] holds the plans for categories[i]. Both lists are refilled together, so their
     * sizes stay equal.
     */
    private val planList = ArrayList<List<GuidedWorkoutsPlanState>>()

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: GuidedWorkoutsCategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.nameTextView.text = category.categoryName

        // The inner list is set up once per holder. Recycled holders keep that adapter and only
        // receive new plans.
        if (holder.recyclerView.adapter == null) {
            val linearLayoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
            holder.recyclerView.layoutManager = linearLayoutManager
            // A RecyclerView takes only one snap helper, because attaching a second one fails
            // while a fling listener is already set.
            val snapHelper = WorkoutCellSnapHelper()
            snapHelper.attachToRecyclerView(holder.recyclerView)
            holder.recyclerView.adapter = GuidedWorkoutsCategoryPlanAdapter()
        }
        (holder.recyclerView.adapter as? GuidedWorkoutsCategoryPlanAdapter)?.updatePlans(planList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuidedWorkoutsCategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.guided_workouts_category_item_with_styles, null)
        return GuidedWorkoutsCategoryViewHolder(view)
    }

    fun updateCategoryMap(categoryMap: Map<GuidedWorkoutsPlanCategory, List<GuidedWorkoutsPlanState>>) {
        categories.clear()
        // The keys and values of one map iterate in matching order, so index i in both lists
        // refers to the same entry.
        categories.addAll(categoryMap.keys.toList())

        planList.clear()
        planList.addAll(categoryMap.values.toList())

        this.notifyDataSetChanged()
    }
}
