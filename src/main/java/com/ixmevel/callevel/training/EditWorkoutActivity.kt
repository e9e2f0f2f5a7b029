package com.ixmevel.callevel.training

import android.os.Bundle
import com.ixmevel.callevel.coaching.EditWorkoutListFragment
import com.ixmevel.callevel.ui.base.BaseActivity

/**
 * Creates or edits a custom interval workout. Started with the action
 * "com.ixmevel.callevel.coaching.EditWorkoutActivity.Action_CREATE" it creates a new workout,
 * optionally with a first interval from the "targetTime" (seconds) or "targetDistance" (meters)
 * extra; otherwise it edits the workout named by the "workoutId" extra.
 */
class EditWorkoutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            // -1 means no target, as EditWorkoutListFragment reads it.
            val time = intent.getIntExtra("targetTime", -1)
            val distance = intent.getIntExtra("targetDistance", -1)
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, EditWorkoutListFragment.newInstance(time, distance))
                .commit()
        }
    }
}
