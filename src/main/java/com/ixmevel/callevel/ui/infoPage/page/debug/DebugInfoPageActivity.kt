/*
 * Hosts one fragment container: on first creation it places DebugInfoPageFragment there, and that
 * fragment later calls replaceFragment with a typed page ID to swap in an InformationPageFragment.
 */
package com.ixmevel.callevel.ui.infoPage.page.debug

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.infoPage.page.InformationPageFragment

/**
 * A wrapping activity that contains the information page container and drop on to the DebugFragment
 */
class DebugInfoPageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_information_page_container)
        val fragmentManager = supportFragmentManager
        val fragment = fragmentManager.findFragmentById(R.id.infoPageContainer)
        // Null only on first creation; after recreation the fragment manager restores the existing
        // fragment, so adding again would put a second one in the container.
        if (fragment == null) {
            val newFragment = DebugInfoPageFragment()
            fragmentManager.beginTransaction().apply {
                add(R.id.infoPageContainer, newFragment)
                commit()
            }
        }
    }

    /**
     * Uses replace with no back stack entry, so Back does not return to the input screen.
     */
    fun replaceFragment(infoPageID: String) {
        val hostFragment = InformationPageFragment.newInstance(infoPageID)

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.infoPageContainer, hostFragment)
            .commit()
    }
}
