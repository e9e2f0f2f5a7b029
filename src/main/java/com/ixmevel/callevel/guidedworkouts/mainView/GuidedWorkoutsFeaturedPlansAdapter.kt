/*
 * Shows featured workout plans as rows of a RecyclerView, each with a hero image and plan art
 * loaded through Glide, the plan name, its tag line and a Go badge. The adapter keeps its own list
 * of plans, which updateFeaturedPlansContent replaces before the rows are rebound. Tapping a row
 * builds plan navigation info from that row's item and hands it to a GuidedWorkoutNavigator.
 */
package com.ixmevel.callevel.guidedworkouts.mainView

import com.ixmevel.callevel.guidedWorkouts.mainView.GuidedWorkoutsFeaturedPlanItem
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutNavigator
import com.ixmevel.callevel.guidedworkouts.R
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsFeaturedItemWithStyleBinding
import com.ixmevel.callevel.logging.log.LogUtil
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView

class GuidedWorkoutsFeaturedPlansAdapter: RecyclerView.Adapter<GuidedWorkoutsFeaturedPlansAdapter.GuidedWorkoutsMainViewHolder>() {

    companion object {
        /**
         * Tag for errors logged from a row's click stream.
         */
        private val tagLog = GuidedWorkoutsFeaturedPlansAdapter::class.java.simpleName
    }

    /**
     * Only updateFeaturedPlansContent changes this list, and getItemCount and onBindViewHolder
     * read it.
     */
    private val plans: ArrayList<GuidedWorkoutsFeaturedPlanItem> = ArrayList()

    /**
     * Keeps the row's binding so onBindViewHolder can reach its views.
     */
    class GuidedWorkoutsMainViewHolder(
        val binding: GuidedWorkoutsFeaturedItemWithStyleBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = plans.size

    override fun onBindViewHolder(holder: GuidedWorkoutsMainViewHolder, position: Int) {
        // The position ranges from 0 to plans.size minus one, the count given by getItemCount.
        val plan = plans[position]

        // The same drawable serves as placeholder and error image, so a failed load looks like one
        // still loading.
        Glide.with(holder.itemView.context)
            .load(plan.heroImage)
            .placeholder(R.drawable.image_loading)
            .error(R.drawable.image_loading)
            .into(holder.binding.gwMainFeaturedPhotoBanner.gwPlanBackgroundPhoto)

        Glide.with(holder.itemView.context)
            .load(plan.planArtImage)
            .placeholder(R.drawable.image_loading)
            .error(R.drawable.image_loading)
            .into(holder.binding.gwMainFeaturedPhotoBanner.gwPlanArtPhoto)

        holder.binding.gwMainFeaturedName.text = plan.name
        holder.binding.gwMainFeaturedTagLine.text = plan.tagLine

        // display the Go indicator as needed.
        holder.binding.gwMainPlanItemGoBadge.visibility = if(plan.isGoRequired) View.VISIBLE else View.GONE

        // Each click on the row's root view calls handleClickEvent with the plan this bind
        // captured, and stream errors are only logged.
        RxView.clicks(holder.binding.root)
            .map(AnyToUnit)
            .subscribe(
                { handleClickEvent(plan, holder.itemView.context) },
                { throwable -> LogUtil.e(tagLog, "Error in featured plans adapter", throwable) }
            )
    }

    private fun handleClickEvent(plan: GuidedWorkoutsFeaturedPlanItem, context: Context) {
        // A new navigator is built on each click, using the context of the clicked row.
        val workoutNavigator = GuidedWorkoutNavigator(context)

        workoutNavigator.navigateToPlan(
            GuidedWorkoutsNavigationPlanInfo(
                uuid =  plan.uuid,
                planType =  plan.planType,
                name =  plan.name,
                internalName =  plan.internalName,
                isEnrolled =  plan.isEnrolled)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuidedWorkoutsMainViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val binding = GuidedWorkoutsFeaturedItemWithStyleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return GuidedWorkoutsMainViewHolder(binding)
    }

    /**
     * Replaces the list rather than merging it, and an empty list clears every row; adding or
     * removing items from the caller's list later does not change the adapter's copy.
     */
    fun updateFeaturedPlansContent(plans: List<GuidedWorkoutsFeaturedPlanItem>) {
        this.plans.clear()
        this.plans.addAll(plans)
        this.notifyDataSetChanged()
    }
}
