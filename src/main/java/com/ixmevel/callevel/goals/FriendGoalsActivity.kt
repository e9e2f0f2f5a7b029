/*
 * Hosts a GoalsFragment for a list of goals passed in the launching intent's extras under
 * GOALS_LIST_KEY. The toolbar's home button steps back through the fragment back stack before it
 * closes the screen.
 */
package com.ixmevel.callevel.goals

import android.os.Bundle
import android.view.MenuItem
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.ui.base.BaseFragmentActivity

class FriendGoalsActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container_with_toolbar)

        var goalsList: ArrayList<Goal> = ArrayList()
        val extras = intent.extras
        if (extras != null) {
            goalsList = extras.getParcelableArrayList<Goal>(GOALS_LIST_KEY)!!
        }
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(
                R.id.fragmentContainer,
                GoalsFragment.newInstance(goalsList)
            ).commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled: Boolean = false

        if (item.itemId == android.R.id.home) {
            val fm = supportFragmentManager
            // Home pops one fragment if any is stacked; with an empty stack it closes the
            // activity.
            if (fm.backStackEntryCount > 0) {
                fm.popBackStackImmediate()
            } else {
                finish()
            }
            handled = true
        } else {
            handled = super.onOptionsItemSelected(item)
        }
        return handled
    }

    companion object {
        @JvmField
        val GOALS_LIST_KEY: String = "goalsList"
    }
}
