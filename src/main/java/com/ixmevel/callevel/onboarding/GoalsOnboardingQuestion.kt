/*
 * Shows a prompt asking whether the user wants to set a goal, logging one event when it is created
 * and one when either button is pressed. "Yes" starts SelectGoalActivity with a boolean extra set,
 * and "Not now" starts nothing; both buttons log their answer and then close the prompt. The
 * binding is inflated in onCreate before the click listeners that read it are attached.
 */
package com.ixmevel.callevel.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.goals.selection.SelectGoalActivity
import com.ixmevel.callevel.pro.databinding.GoalsOnboardingQuestionBinding

/**
 * class to display the goals modal in which we ask users if they have a goal they would like to set
 */
class GoalsOnboardingQuestion : BaseActivity() {

    /**
     * Assigned in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: GoalsOnboardingQuestionBinding

    /**
     * Logs an event indicating the user's response to the goal question
     */
    private fun logButtonPress(response: String) {
        // The response is "yes" or "no" depending on which button was pressed.
        val eventNameAndProperties = ActionEventNameAndProperties.OnboardingGoalPromptAnswered(response)
        EventLogger.getInstance(applicationContext).logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun setOnClickListeners() {
        //Yes (navigates to SelectGoalActivity)
        binding.goalQuestionYes.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                startActivity(Intent(this@GoalsOnboardingQuestion, SelectGoalActivity::class.java).apply {
                    // The key is matched by its exact string, so renaming it here alone changes
                    // what the receiving screen sees.
                    putExtra("came_from_goals_onboarding", true)
                })
                logButtonPress("yes")
                // Finishing after starting the next activity removes the prompt from the back
                // stack, so Back from goal selection does not return here.
                finish()
            }
        })

        //Not Now (closes the prompt)
        binding.goalQuestionNotNow.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                logButtonPress("no")
                finish()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GoalsOnboardingQuestionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setOnClickListeners()

        val eventNameAndProperties = ViewEventNameAndProperties.OnboardingGoalPromptViewed()
        EventLogger.getInstance(applicationContext).logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    /**
     * Returns false so the base class skips its location-permission check on start.
     */
    override fun shouldCheckLocationPermissionOnStart(): Boolean = false

    companion object
}
