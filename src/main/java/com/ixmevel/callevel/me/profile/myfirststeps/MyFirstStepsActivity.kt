/*
 * Hosts MyFirstStepsFragment in a toolbar layout and decides where back and up navigation lead.
 * Two launch intent extras drive its behaviour: the celebration flag is passed to the fragment,
 * and the back-navigation flag makes both the toolbar arrow and the back press open the
 * achievements screen and finish this activity. The fragment is added only on a fresh creation.
 * The companion object builds the intents that set these extras.
 */
package com.ixmevel.callevel.me.profile.myfirststeps

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ixmevel.callevel.achievements.AchievementsModule
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.training.databinding.FragmentContainerWithToolbarBinding
import com.ixmevel.callevel.ui.base.BaseActivity

/**
 * Activity class for the My First Steps section in the achievements
 */
class MyFirstStepsActivity : BaseActivity() {
    private lateinit var binding: FragmentContainerWithToolbarBinding
    /**
     * True only when the activity is started through intentForFirstAchievementsCalloutCell. It is
     * read once in setupBackButton, and both the toolbar listener and customOnBackPressed check
     * it.
     */
    private var shouldBackNavToAchievements = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentContainerWithToolbarBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setSupportActionBar(binding.toolbarContainer.toolbar)

        setupBackButton()
        // After a recreation the fragment manager restores the fragment it already holds, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) prepareCelebrationFireworks()
    }

    /**
     * Check if activity was launched with the "celebration" intent extra. If it was show
     * fireworks animation on first appearance.
     */
    private fun prepareCelebrationFireworks() {
        val showFireworks = intent.getBooleanExtra(CELEBRATION, false)
        val fragment = MyFirstStepsFragment.showFireworks(showFireworks)

        supportFragmentManager.beginTransaction()
            .add(com.ixmevel.callevel.pro.R.id.fragmentContainer, fragment)
            .commit()
    }

    private fun setupBackButton() {
        // Defaults to false, so the intents from intentWrapper and notificationIntentWrapper keep
        // the usual back behaviour because they never set this extra.
        shouldBackNavToAchievements = intent.getBooleanExtra(SHOULD_BACK_NAV_TO_ACHIEVEMENTS, false)
        val toolbar = binding.toolbarContainer.toolbar

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        toolbar.title = getString(com.ixmevel.callevel.ui.R.string.progress_achievements_my_first_steps_title)

        toolbar.setNavigationOnClickListener {
            if (shouldBackNavToAchievements) {
                startActivity(AchievementsModule.getAchievementActivityMeInstance(toolbar.context))
                finish()
            } else {
                // Without the flag, the arrow goes through the dispatcher just like a system back
                // press.
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    override fun customOnBackPressed() {
        super.customOnBackPressed()
        // After the base handling runs, a flagged launch goes to the achievements screen instead
        // of the previous one.
        if (shouldBackNavToAchievements) {
            startActivity(AchievementsModule.getAchievementActivityMeInstance(this))
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation is handled by the toolbar's navigation listener.
        return true
    }

    companion object {
        const val CELEBRATION: String = "celebration"
        private const val SHOULD_BACK_NAV_TO_ACHIEVEMENTS: String = "add_achievements"

        @JvmStatic
        fun intentWrapper(): IntentWrapper {
            return NavIntentWrapper(MyFirstStepsActivity::class.java)
        }

        /** The intent that a My First Steps notification opens, from any context. */
        @JvmStatic
        fun notificationIntentWrapper(context: Context): Intent {
            // FLAG_ACTIVITY_NEW_TASK is required when the start comes from a context that is not
            // an activity.
            return intentWrapper().buildIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        @JvmStatic
        fun intentForFirstAchievementsCalloutCell(context: Context): Intent {
            val intent = Intent(context, MyFirstStepsActivity::class.java)
            intent.putExtra(SHOULD_BACK_NAV_TO_ACHIEVEMENTS, true)
            return intent
        }
    }
}
