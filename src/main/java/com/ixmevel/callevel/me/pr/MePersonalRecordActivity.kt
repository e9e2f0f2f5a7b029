/*
 * Shows the personal record list inside a layout with a toolbar. The list fragment is added only
 * when there is no saved state. The toolbar's home button first pops the fragment back stack and
 * finishes the activity only when that stack is empty. The companion object provides a navigation
 * wrapper for opening this screen and the page name that is returned as its view event name.
 */
package com.ixmevel.callevel.me.pr

import android.os.Bundle
import android.view.MenuItem
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.me.profile.prlist.PersonalRecordListFragment
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.base.BaseFragmentActivity
import com.ixmevel.callevel.ui.databinding.FragmentContainerWithToolbarBinding
import kotlin.jvm.JvmStatic

class MePersonalRecordActivity : BaseFragmentActivity() {

    private lateinit var binding: FragmentContainerWithToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FragmentContainerWithToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // On recreation the fragment manager restores the existing fragment from saved state, so
        // adding it again here would place a second list on top of the first.
        if (savedInstanceState == null) supportFragmentManager
            .beginTransaction()
            .add(R.id.fragmentContainer, PersonalRecordListFragment.newMeInstance())
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // Popping first lets a fragment pushed over the list go back one level; with an empty
            // stack the home button closes the activity instead.
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStackImmediate()
            } else {
                finish()
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun getViewEventName(): com.google.common.base.Optional<String> {
        // Optional.of is given a non-null constant, so the name is always present.
        return com.google.common.base.Optional.of(PAGENAME)
    }

    companion object {
        @JvmStatic
        fun intentWrapper(): IntentWrapper = NavIntentWrapper(MePersonalRecordActivity::class.java)

        const val PAGENAME = "app.profile.personal-records"
    }
}
