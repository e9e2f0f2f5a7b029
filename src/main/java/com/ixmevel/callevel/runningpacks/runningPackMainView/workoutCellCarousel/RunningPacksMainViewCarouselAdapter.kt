/*
 * Adapter that feeds the workout carousel from the list given to setData. Each item's view type
 * becomes a layout resource ID. onCreateViewHolder inflates that layout, sizes it against the
 * screen and wraps it in a workout or spacing holder, and onBindViewHolder passes the item to that
 * holder's bindView.
 */
package com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel

import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.R

internal class RunningPacksMainViewCarouselAdapter(private val clickListener: RecyclerViewClickListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var workouts: List<RunningPackWorkoutCellType> = listOf()

    /**
     * Sizes come from the whole display, not the parent. On a 1080 x 2340 screen a workout cell is
     * 302 px wide (0.28), a spacing cell is 604 px wide (0.56), and both are 374 px tall (0.16).
     */
    private fun initCellLayout(layoutId: Int, parent: ViewGroup, widthScale: Double): View {
        val view: View = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

        val displayMetrics: DisplayMetrics = parent.context.resources.displayMetrics

        view.layoutParams.width = (displayMetrics.widthPixels * widthScale).toInt()
        view.layoutParams.height = (displayMetrics.heightPixels * 0.16).toInt()

        return view
    }

    /**
     * The layout ID doubles as the view type, so onCreateViewHolder can inflate it directly.
     */
    override fun getItemViewType(position: Int): Int {
        return when (workouts[position].viewType) {
            RunningPackWorkoutCellType.WorkoutViewType.WORKOUT_CELL -> R.layout.running_pack_workout_cell
            RunningPackWorkoutCellType.WorkoutViewType.SPACING_CELL -> R.layout.running_pack_workout_spacing_cell
        }
    }

    override fun getItemCount(): Int {
        return workouts.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? RunningPackWorkoutCellViewHolderType)?.let {
            it.bindView(workouts[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Any view type other than the workout layout gets a spacing holder.
            R.layout.running_pack_workout_cell -> RunningPackWorkoutViewHolder(initCellLayout(viewType, parent, 0.28), clickListener)
            else -> RunningPackWorkoutSpacingCellViewHolder(initCellLayout(viewType, parent, 0.56))
        }
    }

    fun setData(workouts: List<RunningPackWorkoutCellType>) {
        this.workouts = workouts
        // Rebinds every visible item, since no finer change is reported.
        notifyDataSetChanged()
    }

}
