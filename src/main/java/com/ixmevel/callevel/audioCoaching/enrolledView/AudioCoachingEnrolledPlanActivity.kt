/*
 * Screen hosting an enrolled audio coaching plan. onCreate inflates its layout and installs that
 * layout's toolbar as the action bar. The companion builds the Intent that opens this screen,
 * passing the plan UUID as a string extra.
 */
package com.ixmevel.callevel.audioCoaching.enrolledView

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.pro.R

class AudioCoachingEnrolledPlanActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.audio_coaching_enrolled_plan_activity)

        // Must come after setContentView, because the toolbar view only exists once the layout is
        // inflated.
        this.setSupportActionBar(this.findViewById(R.id.toolbar))
    }

    companion object {
        private const val AC_PLAN_UUID_EXTRA = "ac_enrolled_plan_uuid"
        fun startActivityIntent(context: Context, planUUID: String) =
            Intent(context, AudioCoachingEnrolledPlanActivity::class.java).apply {
                putExtra(AC_PLAN_UUID_EXTRA, planUUID)
            }
    }
}
