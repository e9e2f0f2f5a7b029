/*
 * Hosts MyFirstStepsFragment under a toolbar, and how it goes back depends on how it was opened.
 * When the back-to-achievements flag is set, both the up arrow and a back press open the
 * achievements screen and finish this activity. Without the flag, the up arrow just forwards to
 * the back dispatcher. The CELEBRATION extra decides whether the fragment shows fireworks.
 * onCreate must bind the layout before setupBackButton, because that method reads the toolbar.
 */
package com.ixmevel.callevel.me.myfirststeps

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ixmevel.callevel.achievements.AchievementsModule
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.training.databinding.FragmentContainerWithToolbarBinding
import com.ixmevel.callevel.ui.base.BaseActivity

class MyFirstStepsActivity : BaseActivity() {

    companion object {
        /**
         * Sets only the back-to-achievements flag. CELEBRATION is left unset, so getBooleanExtra
         * falls back to false and no fireworks show.
         */
        @JvmStatic
        fun intentForFirstAchievementsCalloutCell(context: Context): Intent {
            return Intent(context, MyFirstStepsActivity::class.java).apply {
                putExtra(SHOULD_BACK_NAV_TO_ACHIEVEMENTS, true)
            }
        }

        /**
         * This public key is read as a Boolean in prepareCelebrationFireworks. No builder here
         * sets it, so callers add it themselves.
         */
        const val CELEBRATION = "celebration"

        private const val SHOULD_BACK_NAV_TO_ACHIEVEMENTS = "add_achievements"

        @JvmStatic
        fun intentWrapper(): IntentWrapper {
            return NavIntentWrapper(MyFirstStepsActivity::class.java)
        }
    }

    private lateinit var binding: FragmentContainerWithToolbarBinding

    /**
     * Read once from the intent in setupBackButton. Both the toolbar click listener and
     * customOnBackPressed branch on it.
     */
    private var shouldBackNavToAchievements: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentContainerWithToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarContainer.toolbar)
        setupBackButton()
        // The fragment is added only on a fresh start, so a restored activity does not stack a
        // second copy over the one the fragment manager restores.
        if (savedInstanceState == null) prepareCelebrationFireworks()
    }

    private fun prepareCelebrationFireworks(){
        val showCelebration = intent.getBooleanExtra(CELEBRATION, false)
        val fragment = MyFirstStepsFragment.showFireworks(showCelebration)
        supportFragmentManager.beginTransaction()
            .add(com.ixmevel.callevel.pro.R.id.fragmentContainer, fragment)
            .commit()
    }

    private fun setupBackButton() {
        shouldBackNavToAchievements = intent.getBooleanExtra(SHOULD_BACK_NAV_TO_ACHIEVEMENTS, false)
        val toolbar = binding.toolbarContainer.toolbar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.title =
            getString(com.ixmevel.callevel.ui.R.string.progress_achievements_my_first_steps_title)

        toolbar.setNavigationOnClickListener {
            if (shouldBackNavToAchievements) {
                startActivity(AchievementsModule.getAchievementActivityMeInstance(toolbar.context))
                finish()
            } else
                onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * super always runs first. Only when the flag is set is the achievements screen then started
     * and this activity finished.
     */
    override fun customOnBackPressed() {
        super.customOnBackPressed()
        if (shouldBackNavToAchievements) {
            startActivity(AchievementsModule.getAchievementActivityMeInstance(this))
            finish()
        }
    }

    /**
     * Returns true without navigating, so the up action is left to the toolbar click listener.
     */
    override fun onSupportNavigateUp(): Boolean {
        return true
    }
}
