package com.ixmevel.callevel.trips

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Reports horizontal flings on a view as swipes left or right. Touches that are no swipe are not
 * consumed, so the view's clicks still work.
 */
open class OnSwipeTouchListener(context: Context?) : View.OnTouchListener {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val start = e1 ?: return false
            val diffX = e2.x - start.x
            val diffY = e2.y - start.y
            if (abs(diffX) <= abs(diffY) || abs(diffX) < SWIPE_THRESHOLD || abs(velocityX) < SWIPE_VELOCITY_THRESHOLD) {
                return false
            }
            if (diffX > 0) onSwipeRight() else onSwipeLeft()
            return true
        }
    })

    /**
     * A view that is not clickable keeps the gesture by taking its first touch.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val swiped = gestureDetector.onTouchEvent(event)
        return swiped || (!view.isClickable && event.actionMasked == MotionEvent.ACTION_DOWN)
    }

    open fun onSwipeLeft() {
    }

    open fun onSwipeRight() {
    }

    private companion object {
        const val SWIPE_THRESHOLD = 100
        const val SWIPE_VELOCITY_THRESHOLD = 100
    }
}
