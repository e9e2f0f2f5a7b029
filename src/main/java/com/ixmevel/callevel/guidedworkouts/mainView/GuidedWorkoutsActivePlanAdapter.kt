/*
 * Holds the active plans shown in a list and opens the enrolled-plan screen for the row that is
 * tapped. updateActivePlans replaces the whole list and rebinds every row, and onBindViewHolder
 * binds one row and subscribes to its clicks. Each holder has at most one live click subscription,
 * tracked in clickDisposables and also held by the composite, and onDetachedFromRecyclerView
 * disposes all of them.
 */
package com.ixmevel.callevel.guidedworkouts.mainView

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsPlanItemWithStylesBinding
import com.ixmevel.callevel.guidedworkouts.enrolledView.GuidedWorkoutsEnrolledPlanActivity
import com.ixmevel.callevel.logging.log.LogUtil
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class GuidedWorkoutsActivePlanAdapter : RecyclerView.Adapter<AcActivePlanViewHolder>() {
    private val plans = ArrayList<GuidedWorkoutsActivePlanState>()
    private val disposables = CompositeDisposable()
    /**
     * Maps each holder to its current click subscription so that a rebind can find and drop the
     * old one.
     */
    private val clickDisposables = mutableMapOf<AcActivePlanViewHolder, Disposable>()

    companion object {
        private val tagLog = GuidedWorkoutsActivePlanAdapter::class.java.simpleName
    }

    private fun planItemClicked(planId: String, context: Context) {
        context.startActivity(GuidedWorkoutsEnrolledPlanActivity.startActivityIntent(context, planId))
    }

    override fun getItemCount(): Int {
        return plans.size
    }

    override fun onBindViewHolder(holder: AcActivePlanViewHolder, position: Int) {
        val activePlanState = plans[position]
        holder.bindViewHolder(activePlanState, holder.itemView.context)

        // A rebind of the holder replaces its previous subscription. All of them are released
        // together in onDetachedFromRecyclerView.
        clickDisposables.remove(holder)?.let { disposables.remove(it) }
        disposables.add(
            RxView.clicks(holder.itemView).map(AnyToUnit).map {
                    activePlanState
                }
                .subscribe(
                    {
                        planItemClicked(it.uuid, holder.itemView.context)
                    },
                    {
                        // An error ends this subscription, so the row stops reacting to clicks
                        // until it is bound again.
                        LogUtil.e(tagLog, "Error in active plan adapter item view subscription", it)
                    }
                ).also { clickDisposables[holder] = it }
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AcActivePlanViewHolder {
        return AcActivePlanViewHolder(GuidedWorkoutsPlanItemWithStylesBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // clear disposes every subscription but leaves the composite usable, so rows bound after a
        // later reattach can still add theirs.
        disposables.clear()
        clickDisposables.clear()
    }

    fun updateActivePlans(activePlans: List<GuidedWorkoutsActivePlanState>) {
        plans.apply {
            clear()
            addAll(activePlans)
        }
        this.notifyDataSetChanged()
    }
}
