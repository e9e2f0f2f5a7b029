/*
 * Shows the OneASICS comp screen, which tells the user how many months of free access they were
 * granted. A caller builds the launch intent with newInstance, which stores the grant's comped
 * days. onCreate reads that number back, converts it to a FreeGoDurationType and throws for any
 * grant it cannot describe in months. setupUI then fills the subtitle from a plural resource and
 * wires the two buttons. Each button logs its label before handing navigation to the helper on
 * BillingModule.
 */
package com.ixmevel.callevel.billing.go

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixmevel.callevel.billing.BillingModule
import com.ixmevel.callevel.billing.R
import com.ixmevel.callevel.billing.analytics.BillingAnalyticsUtil
import com.ixmevel.callevel.billing.databinding.ActivityOneAsicsGoCompBinding
import com.ixmevel.callevel.core.model.FreeGoDurationType
import com.ixmevel.callevel.ui.base.BaseActivity

class OneAsicsGoCompActivity : BaseActivity() {
    private lateinit var binding: ActivityOneAsicsGoCompBinding

    /**
     * Starts as Invalid and is only replaced in onCreate, before setupUI runs.
     */
    private var grantType: FreeGoDurationType = FreeGoDurationType.Invalid

    /**
     * Picks the plural variant with or without guided workouts. The month count is both the
     * quantity and the format argument, so OneYear gives 12 for each.
     */
    private fun bodyTextFor(grant: FreeGoDurationType, isGuidedWorkoutSupported: Boolean) : String {
        val duration = getDurationInMonth(grant)
        if(isGuidedWorkoutSupported){
            return resources.getQuantityString(R.plurals.oneAsics_go_details_plurals,duration, duration)
        }
        else{
            return resources.getQuantityString(R.plurals.oneAsics_go_details_plurals_no_gw,duration, duration)
        }
    }

    /**
     * Unlimited and Invalid throw here, so callers must pass a month-based grant.
     */
    private fun getDurationInMonth(grant: FreeGoDurationType) = when (grant) {
        is FreeGoDurationType.ThirtyDay -> 1
        is FreeGoDurationType.NinetyDay -> 3
        is FreeGoDurationType.OneHundredEightyDay -> 6
        is FreeGoDurationType.OneYear -> 12
        is FreeGoDurationType.Unlimited -> throw Exception("Not supported grant type")
        is FreeGoDurationType.Invalid -> throw Exception("Invalid grant type")
    }

    private fun setupUI(grantType: FreeGoDurationType) {

        binding.subtitle.setText(bodyTextFor(grantType, BillingModule.isGuidedWorkoutsSupported))
        binding.trainingButton.setOnClickListener {
            BillingAnalyticsUtil.logOneAsicsScreenButtonPressed(LOG_TRAINING_BUTTON)
            BillingModule.oneAsicsGoCompNavHelper.navigateToTrainingTab(this)
        }
        binding.continueButton.setOnClickListener {
            BillingAnalyticsUtil.logOneAsicsScreenButtonPressed(LOG_CONTINUE_BUTTON)
            BillingModule.oneAsicsGoCompNavHelper.navigateToStartScreen(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOneAsicsGoCompBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The intent extra takes priority and the saved-state bundle is only a fallback. With
        // neither, the activity throws.
        val duration: Int =
            if(intent.hasExtra(GRANT_TYPE_KEY)) {
                intent.extras?.getInt(GRANT_TYPE_KEY)!!
            } else {
                if(savedInstanceState != null) {
                    savedInstanceState.getInt(GRANT_TYPE_KEY)
                } else {
                    throw Exception("OneAsicsGoCompActivity Activity was created directly")
                }
            }
        grantType = FreeGoDurationType.fromCompDays(duration)
        // These types are rejected here so that getDurationInMonth never receives them and no view
        // event is logged.
        if(grantType == FreeGoDurationType.Invalid || grantType == FreeGoDurationType.Unlimited){
            throw Exception("Not supported grant type")
        }
        setupUI(grantType)
        BillingAnalyticsUtil.logOneAsicsScreenViewed(grantType)
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context, grantType: FreeGoDurationType): Intent {
            return Intent(context, OneAsicsGoCompActivity::class.java).apply {
                putExtra(GRANT_TYPE_KEY, grantType.dayComped)
            }
        }

        private const val TAG = "OneAsicsGoCompActivity"
        private const val GRANT_TYPE_KEY = "GRANT_TYPE_KEY"
        private const val LOG_CONTINUE_BUTTON = "Continue"
        private const val LOG_TRAINING_BUTTON = "Go to Training"
    }
}
