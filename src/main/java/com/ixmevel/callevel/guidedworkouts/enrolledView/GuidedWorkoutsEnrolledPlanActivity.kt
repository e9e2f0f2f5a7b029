/*
 * Screen that shows the enrolled-plan layout. Its companion builds launch intents, optionally
 * carrying a plan UUID as an extra. onCreate inflates the layout and installs its toolbar as the
 * action bar.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.ixmevel.callevel.guidedworkouts.R
import com.ixmevel.callevel.ui.base.BaseActivity

class GuidedWorkoutsEnrolledPlanActivity: BaseActivity() {

    companion object {
        fun startActivityIntent(context: Context): Intent {
            return Intent(context, GuidedWorkoutsEnrolledPlanActivity::class.java)
        }

        /**
         * Any code that reads the UUID back must use this same key string.
         */
        fun startActivityIntent(context: Context, planUUID: String): Intent {
            return Intent(context, GuidedWorkoutsEnrolledPlanActivity::class.java).apply {
                putExtra("gw_enrolled_plan_uuid", planUUID)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before findViewById, which searches only the content set here.
        setContentView(R.layout.guided_workouts_enrolled_plan_activity)

        // Declared nullable so that a layout without this id passes null to setSupportActionBar.
        val toolbar: Toolbar? = findViewById(R.id.gw_enrolled_toolbar)
        setSupportActionBar(toolbar)
    }

}
