/*
 * Feeds a RecyclerView with workout item states, one row per entry, and exposes row events as two
 * observables. Callers replace the whole list through the update methods, which sync the expansion
 * tracker with the new items and then redraw every row. Each bind hands the view holder the row's
 * state, the shared extra state, both subjects and the remembered expanded flag. Tapping a row
 * flips its detail section and records the result, so later rebinds keep it.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsWorkoutItemBinding
import com.ixmevel.callevel.guidedworkouts.utility.UserDistanceUnitProvider

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class GuidedWorkoutsEnrolledWorkoutAdapter : RecyclerView.Adapter< GuidedWorkoutsEnrolledWorkoutViewHolder >() {

    /**
     * Passed to every view holder on bind, so all rows report through the same two streams.
     */
    private val buttonClickSubject = PublishSubject.create<GuidedWorkoutsEnrolledAdapterEvent.CtaClicked>()
    private val downloadSubject = PublishSubject.create<GuidedWorkoutsEnrolledAdapterEvent.DownloadError>()

    /**
     * Exposed only as Observable so subscribers can listen but not emit; a PublishSubject delivers
     * only events sent after subscription.
     */
    val buttonClicks = buttonClickSubject as Observable<GuidedWorkoutsEnrolledAdapterEvent.CtaClicked>
    val downloadError = downloadSubject as Observable<GuidedWorkoutsEnrolledAdapterEvent.DownloadError>

    /**
     * Replaced wholesale by the update methods; item count and binding index into it by adapter
     * position.
     */
    private var workoutsState: List<GuidedWorkoutsEnrolledWorkoutItemState> = emptyList()
    /**
     * Shared by all rows; it stays null until updateWorkoutsWithExtraState supplies one, and
     * updateWorkouts leaves it unchanged.
     */
    private var extraState: GuidedWorkoutsEnrolledViewHolderExtraState? = null
    /**
     * Keeps expansion keyed by workout UUID, so it survives rebinding and holder recycling.
     */
    private val expandedWorkoutsHandler = GuidedWorkoutsExpandedWorkoutHandler()

    override fun getItemCount(): Int = workoutsState.count()

    override fun onBindViewHolder(holder: GuidedWorkoutsEnrolledWorkoutViewHolder, position: Int) {
        holder.bindViewHolder(
            workoutsState[position],
            extraState,
            buttonClickSubject,
            downloadSubject,
            expandedWorkoutsHandler.isWorkoutExpanded(workoutsState[position].workoutUuid)
        )
        // Toggle the workout's detail view and remember whether it is expanded
        holder.itemView.setOnClickListener {
            // Flips between GONE and VISIBLE; any other visibility, such as INVISIBLE, becomes
            // GONE.
            holder.itemBinding.gwEnrolledWorkoutSubView.visibility = if (holder.itemBinding.gwEnrolledWorkoutSubView.visibility == View.GONE) View.VISIBLE else View.GONE
            // Stores the new flag first so the rebind below restores it rather than resetting it.
            expandedWorkoutsHandler.updateWorkoutExpandedState(
                    workoutsState[position].workoutUuid,
                    holder.itemBinding.gwEnrolledWorkoutSubView.visibility == View.VISIBLE)
            // Rebinding this row passes the stored expanded flag back to the holder.
            notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuidedWorkoutsEnrolledWorkoutViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = GuidedWorkoutsWorkoutItemBinding.inflate(inflater, parent, false)
        // Distance units are read once per created holder, so already created holders keep the
        // units they were built with.
        return GuidedWorkoutsEnrolledWorkoutViewHolder(binding, UserDistanceUnitProvider.getDistanceUnits(parent.context))
    }

    override fun onViewRecycled(holder: GuidedWorkoutsEnrolledWorkoutViewHolder) {
        // The holder's cleanUp runs before the view returns to the pool for reuse at another
        // position.
        holder.cleanUp()
        super.onViewRecycled(holder)
    }

    fun updateWorkouts(newWorkouts: List<GuidedWorkoutsEnrolledWorkoutItemState>) {
        workoutsState = newWorkouts
        // The tracker is synced before the full refresh so every rebind reads expanded flags for
        // the new list.
        expandedWorkoutsHandler.updateExpandedWorkouts(workoutsState)
        notifyDataSetChanged()
    }

    /**
     * Same sequence as updateWorkouts, but also replaces the shared extra state, which may be set
     * back to null.
     */
    fun updateWorkoutsWithExtraState(newWorkouts: List<GuidedWorkoutsEnrolledWorkoutItemState>, extraState: GuidedWorkoutsEnrolledViewHolderExtraState?) {
        workoutsState = newWorkouts
        this.extraState = extraState
        expandedWorkoutsHandler.updateExpandedWorkouts(workoutsState)
        notifyDataSetChanged()
    }
}
