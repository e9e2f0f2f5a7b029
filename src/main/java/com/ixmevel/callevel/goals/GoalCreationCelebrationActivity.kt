/*
 * Runs the celebration screen shown after a goal is created. It slides a GIF and the goal
 * description up from the bottom of the scroll view. When the presenter allows, it then slides in
 * a training upsell section. The activity only binds views and runs animations, while a presenter
 * built from the goal in the intent decides the description text and which screen each button
 * leads to. The presenter calls back into the show methods, and each of those starts the next
 * activity and finishes this one.
 */
package com.ixmevel.callevel.goals

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixmevel.callevel.core.animation.RKAnimUtils
import com.ixmevel.callevel.goals.database.managers.GoalManager
import com.ixmevel.callevel.goals.detailed.wrapper.GoalsContainerActivity
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.ui.base.BaseActivity
import pl.droidsonroids.gif.GifImageView

class GoalCreationCelebrationActivity : BaseActivity(), IGoalCreationCelebrationView {

    private lateinit var scrollView: ScrollView
    private lateinit var scrollContentContainer: ConstraintLayout
    private lateinit var closeButton: ImageButton
    private lateinit var celebrationAnimation: GifImageView
    private lateinit var goalSectionContainer: LinearLayout
    private lateinit var goalDescriptionTextView: TextView
    private lateinit var trainingSectionContainer: LinearLayout
    private lateinit var learnMoreButton: Button
    private lateinit var maybeLaterButton: Button

    /**
     * Stays null when the intent carries no goal, so every button, the description text and the
     * resume callback then do nothing.
     */
    private var presenter: GoalCreationCelebrationPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.goal_creation_celebration_activity)

        scrollView = findViewById(R.id.goal_creation_scroll_view)
        scrollContentContainer = findViewById(R.id.goal_creation_scroll_content_container)
        closeButton = findViewById(R.id.goal_creation_celebration_close_button)
        celebrationAnimation = findViewById(R.id.goal_creation_celebration_animation)
        goalSectionContainer = findViewById(R.id.goal_creation_celebration_goal_container)
        goalDescriptionTextView = findViewById(R.id.goal_creation_celebration_description)
        trainingSectionContainer = findViewById(R.id.goal_creation_celebration_training_container)
        learnMoreButton = findViewById(R.id.goal_creation_celebration_lean_more_button)
        maybeLaterButton = findViewById(R.id.goal_creation_celebration_maybe_later_button)

        // Read under GOAL_CREATED_EXTRA, which callers must put in the intent as a Parcelable Goal
        // for the screen to have any behaviour.
        val createdGoal: Goal? = intent.getParcelableExtra(GOAL_CREATED_EXTRA)
        if (createdGoal != null) {
            presenter = GoalCreationCelebrationPresenter(
                this,
                createdGoal,
                RKPreferenceManager.getInstance(applicationContext),
                UserSettingsFactory.getRxWorkoutPreferences(applicationContext),
                UserSettingsFactory.getInstance(applicationContext),
                EventLoggerFactory.getEventLogger(),
                GoalManager.getInstance(applicationContext)
            )
        }

        closeButton.setOnClickListener {
            presenter?.closePressed()
        }
        learnMoreButton.setOnClickListener {
            presenter?.learnMorePressed()
        }
        maybeLaterButton.setOnClickListener {
            presenter?.maybeLaterPressed()
        }

        // we need the visibility to be invisible instead of gone so we can calculate the height
        trainingSectionContainer.visibility = View.INVISIBLE

        // Posting defers this until after layout, so the heights and y positions the animations
        // read are measured values rather than zero.
        scrollView.post {
            goalDescriptionTextView.text = presenter?.getGoalDescriptionText(applicationContext)
            showGoalCelebration()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns to the screen, not only on first creation.
        presenter?.onScreenViewed()
    }

    private fun showGoalCelebration() {
        // Starts the GIF at the scroll view's bottom edge and moves it to its laid-out y, so it
        // rises into place.
        RKAnimUtils.moveViewVertically(
            celebrationAnimation,
            scrollView.height.toFloat(),
            celebrationAnimation.y,
            CELEBRATION_ANIMATION_DURATION,
            null
        )

        // Starts the goal section lower by the GIF's height so it trails the GIF. Once it lands,
        // the listener checks the presenter and waits one more animation duration before revealing
        // the training section.
        RKAnimUtils.moveViewVertically(
            goalSectionContainer,
            (scrollView.height + celebrationAnimation.height).toFloat(),
            goalSectionContainer.y,
            CELEBRATION_ANIMATION_DURATION,
            RKAnimUtils.RKEndAnimatorListener(
                Runnable {
                    if (presenter?.showTrainingSection == true) {
                        Handler().postDelayed(
                            { showTrainingUpsellSection() },
                            CELEBRATION_ANIMATION_DURATION
                        )
                    }
                }
            )
        )
    }

    /**
     * Moves the animation and goal section up a bit, making room for the training upsell section. Then shows the training section.
     */
    private fun showTrainingUpsellSection() {
        // Targets come from the current y, smaller by 30 for the GIF and by 60 for the goal
        // section, so the goal section rises further and the gap between them narrows.
        RKAnimUtils.moveViewVerticallyBy(
            celebrationAnimation,
            celebrationAnimation.y - 30,
            CELEBRATION_ANIMATION_DURATION
        )

        RKAnimUtils.moveViewVerticallyBy(
            goalSectionContainer,
            goalSectionContainer.y - 60,
            CELEBRATION_ANIMATION_DURATION
        )

        // if the content is taller than the scroll view, the target position is offset by the overflowing height.
        val offScreenHeight =
            if (scrollContentContainer.height > scrollView.height) {
                scrollContentContainer.height - scrollView.height
            } else 0

        // The section starts at the scroll view's bottom edge. For example, with a scroll view of
        // 1000, content of 1200 and a section of 300, the offset is 200 and the target is 1000 -
        // 300 + 200 = 900. With content of 800, the offset is 0 and the target is 700.
        RKAnimUtils.moveViewVertically(
            trainingSectionContainer,
            scrollView.height.toFloat(),
            (scrollView.height - trainingSectionContainer.height + offScreenHeight).toFloat(),
            CELEBRATION_ANIMATION_DURATION,
            null
        )

        // Until now the section was INVISIBLE, so its height could be measured without showing it
        // before the slide begins.
        trainingSectionContainer.visibility = View.VISIBLE
    }

    override fun showGoalsScreen(goalIndex: Int) {
        val goalIntent = GoalsContainerActivity.callingIntent(applicationContext, goalIndex)
        // CLEAR_TOP drops any activities above an existing goals container in the task, and finish
        // removes this screen as well.
        goalIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(goalIntent)
        finish()
    }

    override fun showTrainingScreen() {
        startActivity(TrainingModule.getTrainingScreenIntent(this@GoalCreationCelebrationActivity))
        finish()
    }

    override fun showAdaptiveOnboarding(race: GoalsRaceDistance, showEducation: Boolean) {
        startActivity(GoalsModule.goalsToTrainingNavigationHelper.getAdaptiveOnboardingIntent(race, showEducation))
        finish()
    }

    override fun showRxOnboarding(showEducation: Boolean) {
        startActivity(TrainingModule.getRxOnboardingIntent(this@GoalCreationCelebrationActivity, showEducation))
        finish()
    }

    companion object {
        const val GOAL_CREATED_EXTRA = "goal_created_extra"
        /**
         * In milliseconds, and used both for every slide and for the pause before the training
         * section appears.
         */
        private const val CELEBRATION_ANIMATION_DURATION = 1000L
    }
}
