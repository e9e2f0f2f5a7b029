package com.ixmevel.callevel.goals.celebration

import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixmevel.callevel.core.animation.RKAnimUtils
import com.ixmevel.callevel.core.extensions.applyInsetsForEdgeToEdge
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.databinding.GoalCreationCelebrationActivityBinding
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.GoalsRaceDistance
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.ui.base.BaseActivity
import pl.droidsonroids.gif.GifImageView
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/**
 * Celebration screen for a newly created goal. It reads the goal from GOAL_CREATED_EXTRA, and the
 * presenter decides which screen follows.
 */
class GoalCreationCelebrationActivity : BaseActivity(), IGoalCreationCelebrationView {
    private lateinit var binding: GoalCreationCelebrationActivityBinding
    private lateinit var scrollView: ScrollView
    private lateinit var scrollContentContainer: ConstraintLayout
    private lateinit var closeButton: ImageButton
    private lateinit var celebrationAnimation: GifImageView
    private lateinit var goalSectionContainer: LinearLayout
    private lateinit var goalDescriptionTextView: TextView
    private lateinit var trainingSectionContainer: LinearLayout
    private lateinit var learnMoreButton: Button
    private lateinit var maybeLaterButton: Button

    private var presenter: GoalCreationCelebrationPresenter? = null

    companion object {
        const val GOAL_CREATED_EXTRA = "goal_created_extra"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = GoalCreationCelebrationActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.applyInsetsForEdgeToEdge()

        scrollView = findViewById(R.id.goal_creation_scroll_view)
        scrollContentContainer = findViewById(R.id.goal_creation_scroll_content_container)
        closeButton = findViewById(R.id.goal_creation_celebration_close_button)
        celebrationAnimation = findViewById(R.id.goal_creation_celebration_animation)
        goalSectionContainer = findViewById(R.id.goal_creation_celebration_goal_container)
        goalDescriptionTextView = findViewById(R.id.goal_creation_celebration_description)
        trainingSectionContainer = findViewById(R.id.goal_creation_celebration_training_container)
        learnMoreButton = findViewById(R.id.goal_creation_celebration_lean_more_button)
        maybeLaterButton = findViewById(R.id.goal_creation_celebration_maybe_later_button)

        // API 33 adds a typed getParcelableExtra overload. Older releases only have the generic
        // form.
        val goal = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra(GOAL_CREATED_EXTRA, Goal::class.java)
        } else {
            intent?.getParcelableExtra<Goal>(GOAL_CREATED_EXTRA)
        }

        // If the extra is missing, presenter stays null. Every button tap then does nothing and
        // the description text is set to null.
        goal?.apply {
            presenter = GoalCreationCelebrationPresenter(
                view = this@GoalCreationCelebrationActivity,
                goal = this,
                eventLogger = EventLoggerFactory.getEventLogger(),
                settingsProvider = GoalCreationCelebrationSettingsProviderImpl.newInstance(this@GoalCreationCelebrationActivity)
            )
        }

        closeButton.setOnClickListener { presenter?.closePressed() }
        learnMoreButton.setOnClickListener { presenter?.learnMorePressed() }
        maybeLaterButton.setOnClickListener { presenter?.maybeLaterPressed() }

        trainingSectionContainer.visibility =
            View.INVISIBLE // hide this container so the size can be calculated properly

        // Delay the animation by a frame to ensure the layout is completed before
        // calculating the correct offset for the camera moving the pieces into place
        scrollView.post(Runnable {
            goalDescriptionTextView.text =
                presenter?.getGoalDescriptionText(applicationContext)
            showGoalCelebration()
        })
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only the first, so returning to this screen reports a
        // view again.
        presenter?.onScreenViewed()
    }

    override fun showRxOnboarding(showEducation: Boolean) {
        startActivity(TrainingModule.getRxOnboardingIntent(this, showEducation))
        // Finishing here keeps Back from returning to the celebration after onboarding starts.
        finish()
    }

    override fun showAdaptiveOnboarding(race: GoalsRaceDistance, showEducation: Boolean) {
        startActivity(
            GoalsModule.goalsToTrainingNavigationHelper.getAdaptiveOnboardingIntent(
                race,
                showEducation
            )
        )
        finish()
    }

    override fun showTrainingScreen() {
        startActivity(TrainingModule.getTrainingScreenIntent(this))
        finish()
    }

    override fun showGoalsScreen(goal: Goal) {
        startActivity(
            GoalsModule.goalsModuleDependenciesProvider.getCallevelActivityIntentScrollToGoals(this).apply {
                // With CLEAR_TOP, an existing instance of the target activity is brought forward
                // and the activities above it are removed.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        )
        finish()
    }

    /**
     * Called from scrollView.post, so height and y already hold measured values. Each view starts
     * below the visible area and animates to its laid-out y over 1000 ms.
     */
    private fun showGoalCelebration() {
        // Move the celebration image offscreen and then back on, simulating moving the camera to the celebration view
        RKAnimUtils.moveViewVertically(
            celebrationAnimation,
            scrollView.height.toFloat(),
            celebrationAnimation.y,
            1000,
            null
        )

        // Move the goal container offscreen and then back on, after the celebration frame is offscreen
        RKAnimUtils.moveViewVertically(goalSectionContainer,
            scrollView.height + celebrationAnimation.height.toFloat(),
            goalSectionContainer.y,
            1000,
            RKAnimUtils.RKEndAnimatorListener {
                // If the training section should be shown, show the training upsell section
                presenter?.apply { if (showTrainingSection) Handler().postDelayed({ showTrainingUpsellSection() }, 1000) }
            })
    }

    /**
     * The final offset keeps the training section clear of the system bars. For example, scroll
     * view 1800, content 2000, training section 600 and bars 72 give 1800 - 600 + (2000 - 1800) -
     * 72 = 1328.
     */
    private fun showTrainingUpsellSection() {
        trainingSectionContainer.visibility = View.VISIBLE

        // To scroll far enough, also account for the height of the navigation bar on Android 11+ devices that can be collapsed
        // and therefore the scroll view height can expand past the visible portion of the screen
        var navigationBarHeight = 0
        // API 30 is the first release with WindowInsets.Type. The top and bottom system bar insets
        // are summed, so 24 + 48 = 72. If rootWindowInsets is null, no space is reserved.
        if (Build.VERSION.SDK_INT >= 30) {
            navigationBarHeight = window.decorView.rootWindowInsets?.run {
                getInsets(WindowInsets.Type.systemBars()).bottom + getInsets(
                    WindowInsets.Type.systemBars()
                ).top
            } ?: 0
        } else {
            // On older releases the bar space is the real display height minus the bottom of the
            // visible frame. For example, 2400 - (72 + 2200) = 128.
            val visibleFrame = Rect()
            val screenDimensions = DisplayMetrics()
            window.decorView.getWindowVisibleDisplayFrame(visibleFrame)
            // getRealMetrics includes the system decorations, unlike getMetrics, so the difference
            // covers the bars.
            windowManager.defaultDisplay.getRealMetrics(screenDimensions)
            navigationBarHeight = screenDimensions.heightPixels -
                (visibleFrame.top + visibleFrame.height())
        }

        // Move the celebration image and goal section towards the top
        RKAnimUtils.moveViewVerticallyBy(celebrationAnimation, celebrationAnimation.y - 30, 1000)
        RKAnimUtils.moveViewVerticallyBy(goalSectionContainer, goalSectionContainer.y - 60, 1000)
        // If the scroll content view is taller than the scroll view, calculate the difference and scroll past it so the
        // goals section moves completely off the screen
        val contentHeightDifference = if (scrollContentContainer.height > scrollView.height) scrollContentContainer.height - scrollView.height else 0
        // Take the view height as the starting point, subtract the height of the training section container,
        // add the difference of the content height and view height, and then subtract any scroll space needed
        // for this specific device
        val trainingContainerOffsetY = scrollView.height - trainingSectionContainer.height + contentHeightDifference - navigationBarHeight
        // Move the container up by this offset and animate it from the bottom of the screen to this position
        RKAnimUtils.moveViewVertically(trainingSectionContainer, scrollView.height.toFloat(), trainingContainerOffsetY.toFloat(), 1000, null)

        trainingSectionContainer.visibility = View.VISIBLE
    }
}
