/*
 * Hosts the goals detail screen. A launch intent may carry a tab position. onCreate inflates the
 * layout, sets up the toolbar, then adds the wrapper fragment once, passing that position on as a
 * fragment argument.
 */
package com.ixmevel.callevel.goals.detailed.wrapper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.analytics.ButtonType
import com.ixmevel.callevel.goals.analytics.GoalsAnalyticsLoggerImpl
import com.ixmevel.callevel.goals.databinding.ActivityGoalsContainerBinding
import com.ixmevel.callevel.ui.base.BaseActivity

class GoalsContainerActivity : BaseActivity() {

    private lateinit var binding: ActivityGoalsContainerBinding

    companion object {

        const val GOAL_TAB_POSITION = "goalTabPosition"

        @JvmStatic
        fun callingIntent(context: Context, goalPosition: Int? = null): Intent = Intent(context, GoalsContainerActivity::class.java).apply {
            // The extra is written only for a non-null position; onCreate then reads a missing
            // extra as 0.
            goalPosition?.let { putExtra(GOAL_TAB_POSITION, it) }
        }

        @JvmStatic
        fun intentWrapper(): IntentWrapper = NavIntentWrapper(GoalsContainerActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGoalsContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run after binding is assigned, because setupToolbar reads the toolbar through it.
        setupToolbar()

        val frameLayout = R.id.goalsContainer
        // The fragment is added only when the container is empty. After recreation the fragment
        // manager restores the existing fragment, and adding another would stack a duplicate.
        if (supportFragmentManager.findFragmentById(frameLayout) == null) {
            val fragment = GoalsDetailsWrapperFragment.newInstance()
            intent?.let {
                // callingIntent(context) with no position gives 0 here, so the fragment always
                // receives a position argument.
                val goalPosition = it.getIntExtra(GOAL_TAB_POSITION, 0)
                val bundle = Bundle().apply {
                    putInt(GOAL_TAB_POSITION, goalPosition)
                }
                fragment.arguments = bundle
            }

            supportFragmentManager.beginTransaction()
                .add(frameLayout, fragment)
                .commit()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        binding.toolbarLayout.toolbar.title = getString(R.string.goalsCategory_title)
        // Only the toolbar's up arrow goes through this listener. It logs BACK before closing the
        // activity.
        binding.toolbarLayout.toolbar.setNavigationOnClickListener {
            GoalsAnalyticsLoggerImpl.newInstance().logGoalsDetailsPageButtonPressed(ButtonType.BACK)
            finish()
        }
    }
}
