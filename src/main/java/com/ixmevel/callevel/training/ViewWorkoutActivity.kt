package com.ixmevel.callevel.training

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout
import com.ixmevel.callevel.ui.base.BaseActivity

/**
 * Shows one workout (custom, rx or training session) with its intervals. ViewWorkoutListFragment
 * reads what to show from this activity's intent extras ("workoutId", "rxWorkoutId",
 * "trainingSessionId", "redirectClassKey", ...).
 */
class ViewWorkoutActivity : BaseActivity() {

    companion object {
        /**
         * Shows the given Rx workout; with a null workout the intent carries no "rxWorkoutId".
         */
        @JvmStatic
        fun createStartIntent(context: Context?, rxWorkout: RxWorkout?): Intent =
            Intent(context, ViewWorkoutActivity::class.java).apply {
                rxWorkout?.let { putExtra("rxWorkoutId", it.workoutUuid.toString()) }
            }
    }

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
