package com.ixmevel.callevel.goals

import android.app.Activity
import android.os.Bundle
import com.ixmevel.callevel.R
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.ui.base.BaseFragment
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseGoalsFragment : BaseFragment() {
    /**
     * Subclasses must override [updateUi] to inflate
     * and modify the specific UI they present.  (Each subclass may have a different layout).
     */
    protected val active = AtomicBoolean(false)
    /**
     * Cleared in onPause and set again only at the end of onResume, so it is still false while
     * updateUi runs during resume.
     */
    protected val deletingGoal = AtomicBoolean(false)


    @Deprecated("Deprecated in Java")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        requireActivity().setTitle(R.string.goals_activityLabel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onPause() {
        super.onPause()
        active.set(false)
    }

    override fun onResume() {
        super.onResume()
        val b = arguments
        // If the arguments bundle contains goals, update the UI with them.
        if (b != null && b.containsKey(GOALS_LIST_KEY)) {
            // Runs on every resume, so the UI is rebuilt from the arguments bundle each time the
            // fragment returns.
            updateUi(b.getParcelableArrayList<Goal>(GOALS_LIST_KEY)!!)
        }
        // Logged on every resume, including each return from the background.
        val eventNameAndProperties: EventNameAndProperties = ViewEventNameAndProperties.GoalsTabViewed()
        EventLoggerFactory.getEventLogger().logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
        active.set(true)
    }

    /**
     * Updates the UI with the given goals.  Child classes must implement that updating.
     */
    abstract fun updateUi(goals: List<Goal>)

    companion object {
        // Same key string as FriendGoalsActivity.GOALS_LIST_KEY, so a bundle built with either
        // constant reads back with the other.
        const val GOALS_LIST_KEY: String = "goalsList"

        @JvmStatic
        protected val TAG: String = BaseGoalsFragment::class.java.simpleName
    }
}
