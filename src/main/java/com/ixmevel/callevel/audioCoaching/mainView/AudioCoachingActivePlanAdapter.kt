/*
 * Lists the active plans and opens the enrolled plan screen for the plan tapped. updateActivePlans
 * replaces the list and rebinds every row. On each bind the adapter disposes the holder's old
 * click subscription and stores the new one both in the composite and in a per-holder map.
 * Detaching from the RecyclerView clears both.
 */
package com.ixmevel.callevel.audioCoaching.mainView

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.audioCoaching.enrolledView.AudioCoachingEnrolledPlanActivity
import com.ixmevel.callevel.pro.databinding.AudioCoachingPlanItemWithStylesBinding
import com.ixmevel.callevel.logging.log.LogUtil
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class AudioCoachingActivePlanAdapter() : RecyclerView.Adapter<AcActivePlanViewHolder>() {
    private var plans = emptyList<AcActivePlanState>()
    private val disposables = CompositeDisposable()
    /**
     * Maps each holder to its current click subscription, so a rebind can find and dispose the
     * previous one.
     */
    private val clickDisposables = mutableMapOf<AcActivePlanViewHolder, Disposable>()
    companion object {
        private const val TAG = "AudioCoachingActivePlanAdapter"
    }
    override fun getItemCount(): Int {
        return plans.size
    }

    override fun onBindViewHolder(holder: AcActivePlanViewHolder, position: Int) {
        val planState = plans[position]

        holder.bindViewHolder(planState, holder.itemView.context)

        // The click handler uses the uuid captured at this bind; the subscription lasts until the
        // holder is bound again or the composite is cleared on detach.
        clickDisposables.remove(holder)?.let { disposables.remove(it) }
        disposables.add(holder.itemView.clicks()
                .map {
                    planState
                }.subscribe(
                        {
                            planItemClicked(planState.uuid, holder.itemView.context)
                        },
                        {
                            // A stream error is only logged. The subscription then terminates, so
                            // that row ignores clicks until it is bound again.
                            throwable ->
                            LogUtil.e(TAG, "Error in active plan adapter item view subscription", throwable)
                        }).also { clickDisposables[holder] = it })
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): AcActivePlanViewHolder {
        val itemBinding =  AudioCoachingPlanItemWithStylesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AcActivePlanViewHolder(itemBinding)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // clear disposes every click subscription but leaves the composite usable, so a later
        // attach can add new ones.
        disposables.clear()
        clickDisposables.clear()
    }

    fun updateActivePlans(activePlans: List<AcActivePlanState>) {
        // notifyDataSetChanged rebinds all visible rows, and each one gets a fresh click
        // subscription for its new plan.
        plans = activePlans
        notifyDataSetChanged()
    }

    private fun planItemClicked(planUuid: String, context: Context) {
        // Uses the row's context, so the plan screen opens from whatever context the RecyclerView
        // was inflated with.
        val enrolledPlanIntent = AudioCoachingEnrolledPlanActivity.startActivityIntent(context, planUuid)
        context.startActivity(enrolledPlanIntent)
    }
}
