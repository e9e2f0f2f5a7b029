/*
 * Hosts the selection fragment in a container layout and slides it in on entry and out on exit.
 * Back presses and the toolbar Up button first go to the fragment: if it reports
 * shouldOverrideBackBehavior, it handles navigation itself; otherwise the default activity
 * behavior runs.
 */
package com.ixmevel.callevel.virtualraces.selection

import android.os.Bundle
import android.view.MenuItem

import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.pro.R

class VirtualRaceSelectionActivity : BaseActivity() {
    /**
     * Reuses a fragment that has been restored into the container, and creates a new one only if
     * none is found.
     */
    private val virtualRaceSelectionFragment: VirtualRaceSelectionFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.container) as? VirtualRaceSelectionFragment
            ?: VirtualRaceSelectionFragment()
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so that the exit uses the slide-right animation instead of the
        // default.
        overridePendingTransition(0, R.anim.activity_slide_right_out_long)
    }

    override fun onBackPressed() {
        if (virtualRaceSelectionFragment.shouldOverrideBackBehavior) {
            virtualRaceSelectionFragment.handleBackNavigation()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        // The lazy lookup first runs here, after super.onCreate has restored any saved fragments,
        // so a restored fragment is found and is not added a second time.
        if (!virtualRaceSelectionFragment.isAdded) {
            supportFragmentManager.beginTransaction().run {
                add(R.id.container, virtualRaceSelectionFragment)
                commit()
            }
        }
        // Entry slides in from the left while the previous screen stays in place.
        overridePendingTransition(R.anim.activity_slide_left_in_long, R.anim.activity_stay)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                if (virtualRaceSelectionFragment.shouldOverrideBackBehavior) {
                    virtualRaceSelectionFragment.handleBackNavigation()
                    return true
                }
            }
        }
        // Reached for other items, and for Up when the fragment does not override it, so the
        // superclass handles them.
        return super.onOptionsItemSelected(item)
    }
}
