package com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.animation.BaseInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.R
import com.ixmevel.callevel.ui.util.DisplayUtil
import com.ixmevel.callevel.util.extensions.addListener

/**
 * A [DefaultItemAnimator] that records workout cell update actions in [WorkoutCellItemHolderInfo]
 * and animates them accordingly.
 */
class WorkoutCellAnimator : DefaultItemAnimator() {
    /**
     * Bouncy interpolator for nice snapping scaling animation
     */
    private val overshootInterpolator = OvershootInterpolator()

    /**
     * A linear interpolator for subtle duration; Used for cell deselection
     */
    private val linearInterpolator = LinearInterpolator()

    /**
     * A list of listeners to attach to the animation. Attached when an animation
     * is started
     */
    private val animatorListeners = arrayListOf<Animator.AnimatorListener>()

    /**
     * A compilation of the different animating actions that the animator is responsible for
     * @param ACTION_CELL_SELECTED Workout Cell moved to the center of the carousel
     * @param ACTION_CELL_DESELECTED A Workout Cell was once centered in the carousel and is
     * unselected upon new workout focus
     * @param ACTION_CELL_COMPLETED A Workout Cell has been completed; Check mark shows
     */
    object WorkoutAnimationAction {
        // These values are matched against the String payload of a change notification, so a
        // sender must pass exactly these strings.
        const val ACTION_CELL_SELECTED = "ACTION_CELL_SELECTED"
        const val ACTION_CELL_DESELECTED = "ACTION_CELL_DESELECTED"
        const val ACTION_CELL_COMPLETED = "ACTION_CELL_COMPLETED"
    }

    /**
     * Taking a given animator set, play a set of property animations
     * @param animatorSet Set to play provided animations together in
     * @param view View to animate
     * @param animators List of animations to play
     */
    private fun animateCell(animatorSet: AnimatorSet, view: View, vararg animators: ObjectAnimator) {
        addListeners(animatorSet)

        // Render on a hardware layer while animating, then release the layer
        if (view.isHardwareAccelerated) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            animatorSet.addListener({
                view.setLayerType(View.LAYER_TYPE_NONE, null)
            })
        }

        // Start animation
        animatorSet.playTogether(*animators)
        animatorSet.start()
    }

    /**
     * Animate cell by passing animators and view to override animation player
     */
    private fun animateCell(view: View, vararg animators: ObjectAnimator) {
        // A fresh set is built per animation, so listeners and layer cleanup are never shared
        // between cells.
        animateCell(AnimatorSet(), view, *animators)
    }

    /**
     * Animates checkmark on workout cell by scaling 0 to 1 scale
     */
    private fun animateWorkoutCellCheckmarkAppearance(viewHolder: RunningPackWorkoutViewHolder) {
        val checkmarkImageView: ImageView = viewHolder.view.findViewById(R.id.workoutCompletedIcon)

        // The scale is applied to the checkmark image, while the hardware layer is set on the
        // whole cell. The overshoot briefly carries the scale above 1 before it settles.
        animateCell(viewHolder.view, getScaleAnimator(checkmarkImageView, overshootInterpolator, 1000L, 0f, 1f))
    }

    /**
     * Animates a cell back to it's original un-scaled state
     */
    private fun animateWorkoutCellDeselection(viewHolder: RunningPackWorkoutViewHolder) {
        // A single target value animates from whatever scale and elevation the cell has now. This
        // lets an interrupted selection shrink back from mid-animation.
        animateCell(viewHolder.view,
                getScaleAnimator(viewHolder.view, linearInterpolator, 200L, 1f),
                getShadowAnimator(viewHolder.view, 0f, overshootInterpolator, 200L)
        )
    }

    /**
     * Animates a cell up by scaling size and elevation
     */
    private fun animateWorkoutCellSelection(viewHolder: RunningPackWorkoutViewHolder) {
        // 1.2f makes the centered cell 20% larger. The elevation target is 10 passed through
        // DisplayUtil.convertFloatToDp.
        animateCell(viewHolder.view,
                getScaleAnimator(viewHolder.view, overshootInterpolator, 500L, 1.2f),
                getShadowAnimator(viewHolder.view, DisplayUtil.convertFloatToDp(10f, viewHolder.view.context).toFloat(), overshootInterpolator, 500L)
        )
    }

    /**
     * Returns a property animator given parameters
     * @param to View to animate
     * @param interpolator Interpolator to use in animation
     * @param duration For building ObjectAnimator
     * @param values A set of property value holders to  animate in one object
     */
    private fun getPropertyAnimator(to: View, interpolator: BaseInterpolator, duration: Long, vararg values: PropertyValuesHolder): ObjectAnimator {
        val propertyAnimator = ObjectAnimator.ofPropertyValuesHolder(to, *values)
        propertyAnimator.interpolator = interpolator
        propertyAnimator.duration = duration

        return propertyAnimator
    }

    /**
     * Returns a property animator of type elevation, given parameters
     */
    private fun getShadowAnimator(to: View, value: Float, interpolator: BaseInterpolator, duration: Long): ObjectAnimator {
        // The property name is resolved to the view's elevation getter and setter, so it must
        // match exactly.
        val shadowHolder = PropertyValuesHolder.ofFloat("elevation", value)
        return getPropertyAnimator(to, interpolator, duration, shadowHolder)
    }

    /**
     * Returns a scale animator given parameters
     */
    private fun getScaleAnimator(to: View, interpolator: BaseInterpolator, duration: Long, vararg values: Float): ObjectAnimator {
        // With one value, ObjectAnimator reads the start value from the view's current scale. Both
        // axes share the same values, so the aspect ratio is kept.
        val scaleYValuesHolder = PropertyValuesHolder.ofFloat("scaleY", *values)
        val scaleXValuesHolder = PropertyValuesHolder.ofFloat("scaleX", *values)
        return getPropertyAnimator(to, interpolator, duration, scaleYValuesHolder, scaleXValuesHolder)
    }

    /**
     * Apply animator listeners set by [addItemAnimatorListener] to animation
     * @param set AnimationSet to add listeners to
     */
    private fun addListeners(set: AnimatorSet) {
        // The listener list can be null when nothing has been added yet. The contains check keeps
        // a listener from being attached twice to the same set.
        val currentListeners = set.listeners ?: listOf()

        animatorListeners.forEach { listener ->
            if (!currentListeners.contains(listener)) {
                set.addListener(listener)
            }
        }
    }

    /**
     * Add a callback that is attached whenever an animation is added
     */
    fun addItemAnimatorListener(listener: Animator.AnimatorListener) {
        // Duplicates are allowed here, but addListeners attaches each listener only once per set.
        // Remove drops only the first occurrence.
        animatorListeners.add(listener)
    }

    /**
     * Removes a listener from animation stream
     * @return True if the listener was removed
     */
    fun removeItemAnimatorListener(listener: Animator.AnimatorListener): Boolean {
        return animatorListeners.remove(listener)
    }

    /**
     * Runs the animation for the update action that was recorded
     * in [recordPreLayoutInformation]
     */
    override fun animateChange(oldHolder: RecyclerView.ViewHolder, newHolder: RecyclerView.ViewHolder, preInfo: RecyclerView.ItemAnimator.ItemHolderInfo, postInfo: RecyclerView.ItemAnimator.ItemHolderInfo): Boolean {
        (preInfo as? WorkoutCellItemHolderInfo)?.let { customInfo ->
            (newHolder as? RunningPackWorkoutViewHolder)?.let { viewHolder ->
                when (customInfo.updateAction) {
                    // A payload string matching none of these actions starts no animation.
                    WorkoutAnimationAction.ACTION_CELL_SELECTED -> animateWorkoutCellSelection(viewHolder)
                    WorkoutAnimationAction.ACTION_CELL_DESELECTED -> animateWorkoutCellDeselection(viewHolder)
                    WorkoutAnimationAction.ACTION_CELL_COMPLETED -> animateWorkoutCellCheckmarkAppearance(viewHolder)
                }
            }
        }

        // The cell animation has already been started directly; the default change runs beside it
        // and tells RecyclerView when it ends, so the holders are recycled and an old view removed.
        return super.animateChange(oldHolder, newHolder, preInfo, postInfo)
    }

    /**
     * Animates a disappearing workout cell back to its unselected state
     */
    override fun animateDisappearance(viewHolder: RecyclerView.ViewHolder, preLayoutInfo: RecyclerView.ItemAnimator.ItemHolderInfo, postLayoutInfo: RecyclerView.ItemAnimator.ItemHolderInfo?): Boolean {
        (preLayoutInfo as? WorkoutCellItemHolderInfo)?.let {
            (viewHolder as? RunningPackWorkoutViewHolder)?.let { workoutViewHolder ->
                animateWorkoutCellDeselection(workoutViewHolder)
            }
        }
        // The deselection is started at once; the default disappearance runs beside it and tells
        // RecyclerView when it ends, so the view is removed and recycled.
        return super.animateDisappearance(viewHolder, preLayoutInfo, postLayoutInfo)
    }

    /**
     * Capture RecyclerView changes pre-layout.
     * If payload item has custom type, return a custom object that will hold that payload data
     */
    override fun recordPreLayoutInformation(state: RecyclerView.State, viewHolder: RecyclerView.ViewHolder, changeFlags: Int, payloads: MutableList<Any>): RecyclerView.ItemAnimator.ItemHolderInfo {
        // Only an exact FLAG_CHANGED gets custom info. A change combined with any other flag falls
        // through to the default record.
        return if (changeFlags == RecyclerView.ItemAnimator.FLAG_CHANGED) {
            // The first String payload becomes the action and other payload types are ignored.
            // With no String payload the default info is returned, and animateChange then runs
            // only the default change for this holder.
            payloads.firstNotNullOfOrNull { it as? String }?.let { WorkoutCellItemHolderInfo(it).setFrom(viewHolder) }
                    ?: super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads)
        } else {
            super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads)
        }
    }
}
