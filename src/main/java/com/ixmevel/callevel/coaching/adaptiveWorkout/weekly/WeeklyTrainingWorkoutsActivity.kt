/*
 * Opens a screen whose only content is one fragment, chosen from the launching intent. It shows
 * the weekly training plan when the navigate_to_adaptive extra is true; otherwise it shows the
 * weekly workouts list, built from a preference flag and the redirect key. Callers build the
 * intent with getIntent, whose extra keys must match the keys setFragment reads.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixmevel.callevel.training.WeeklyWorkoutsListFragment
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityWeeklyTrainingWorkoutsBinding
import com.ixmevel.callevel.ui.base.BaseActivity

/**
 * Hosts either the weekly training plan or the weekly workouts list,
 * depending on the extras of the launching intent.
 */
class WeeklyTrainingWorkoutsActivity : BaseActivity() {
    private lateinit var binding: ActivityWeeklyTrainingWorkoutsBinding

    private fun setFragment() {
        val newWorkoutsPlan = preferenceManager.rxWorkoutJustCompletedSurvey
        // A missing extra counts as false, so an intent not built by getIntent opens the workouts
        // list.
        val navigateToAdaptive = intent.getBooleanExtra("navigate_to_adaptive", false)
        val redirectClassKey = intent.getStringExtra("redirectClassKey")

        val workout: Fragment = if(navigateToAdaptive) {
            WeeklyTrainingPlanFragment()
        } else {
            WeeklyWorkoutsListFragment.newInstance(
                newWorkoutsPlan,
                redirectClassKey)
        }

        // replace swaps out whatever fragment is in the container, so a second call to setFragment
        // leaves one fragment rather than stacking another on top.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, workout)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWeeklyTrainingWorkoutsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setFragment()
    }

    companion object {
        fun getIntent(context: Context, navigateToAdaptive: Boolean, redirectClassKey: String? = ""): Intent {
            val intent = Intent(context, WeeklyTrainingWorkoutsActivity::class.java)
            intent.putExtra("navigate_to_adaptive", navigateToAdaptive)
            // With a null key the extra is left out, and getStringExtra then returns null. The
            // default "" is stored as an empty string.
            if (redirectClassKey != null) {
                intent.putExtra("redirectClassKey", redirectClassKey)
            }
            return intent
        }
    }
}
