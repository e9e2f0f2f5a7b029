package com.ixmevel.callevel.training

import android.os.Bundle
import com.ixmevel.callevel.ui.base.BaseActivity

/**
 * Shows one workout (custom, rx or training session) with its intervals. ViewWorkoutListFragment
 * reads what to show from this activity's intent extras ("workoutId", "rxWorkoutId",
 * "trainingSessionId", "redirectClassKey", ...).
 */
class ViewWorkoutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity keeps the fragment the fragment manager restored.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ViewWorkoutListFragment.newInstance())
                .commit()
        }
    }
}
