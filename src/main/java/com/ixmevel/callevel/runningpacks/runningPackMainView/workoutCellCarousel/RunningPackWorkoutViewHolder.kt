/*
 * Shows one workout item and forwards taps on it. The views are looked up once at construction and
 * the click listener is attached in init. bindView ignores anything but a RunningPackWorkoutCell;
 * setupView fills both labels and toggles the three icons.
 */
package com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.R

internal class RunningPackWorkoutViewHolder(val view: View, private val clickListener: RecyclerViewClickListener) :
    RecyclerView.ViewHolder(view), View.OnClickListener, RunningPackWorkoutCellViewHolderType {

    private val lockImageView: ImageView = view.findViewById(R.id.workoutLockIcon)
    private val workoutCompletedIcon: ImageView = view.findViewById(R.id.workoutCompletedIcon)
    private val workoutNameLabel: TextView = view.findViewById(R.id.workoutNameLabel)
    private val workoutSublabel: TextView = view.findViewById(R.id.workoutSublabel)
    private val eliteGoIcon: ImageView = view.findViewById(R.id.eliteGoIcon)

    private fun setupText(cell: RunningPackWorkoutCell) {
        workoutNameLabel.text = cell.getName()

        // A locked workout shows the fixed locked text in place of its length.
        val sublabelText = 
            if (cell.isLocked())
                view.resources.getText(R.string.workout_cell_locked)
            else
                cell.getFormattedLength()

        workoutSublabel.text = sublabelText
    }

    private fun setupView(cell: RunningPackWorkoutCell) {
        setupText(cell)

        // Each icon is set in both branches so that a recycled holder drops the previous item's
        // state. INVISIBLE keeps the icon's space, so the layout does not shift.
        lockImageView.visibility = if(cell.isLocked()) View.VISIBLE else View.INVISIBLE
        eliteGoIcon.visibility = if(cell.isPremium()) View.VISIBLE else View.INVISIBLE
        workoutCompletedIcon.visibility = if(cell.isCompleted()) View.VISIBLE else View.INVISIBLE
    }

    init {
        view.setOnClickListener(this)
    }

    override fun bindView(workoutCell: RunningPackWorkoutCellType) {
        (workoutCell as? RunningPackWorkoutCell)?.let { cell ->
            setupView(cell)
        }
    }

    /**
     * adapterPosition is RecyclerView.NO_POSITION (-1) when the item was removed before layout,
     * and the listener receives it unchanged.
     */
    override fun onClick(view: View?) = clickListener.viewItemClicked(view, adapterPosition)
}
