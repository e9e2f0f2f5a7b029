package com.ixmevel.callevel.training.adaptiveWorkout.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout

/**
 * The adaptive workout details screen opened from the plan overview and the weekly plan, under the
 * plan's title. It is the details screen of AdaptiveDetailsActivity: the Compose page of this
 * package (its page layout and view model) does not compile yet and stays out
 * of the build.
 */
class AdaptiveWorkoutDetailsActivity : AdaptiveDetailsActivity() {
    companion object {
        private const val EXTRA_PLAN_TITLE = "adaptiveWorkoutDetailsPlanTitle"

        @JvmStatic
        fun newIntent(context: Context, workout: AdaptiveWorkout, planTitle: String): Intent =
            createStartIntent(context, workout)
                .setClass(context, AdaptiveWorkoutDetailsActivity::class.java)
                .putExtra(EXTRA_PLAN_TITLE, planTitle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_PLAN_TITLE)
    }
}
