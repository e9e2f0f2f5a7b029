/*
 * Debug screen that first shows DebugInfoPageFragment in one container, and lets that fragment be
 * swapped for a real information page by ID.
 */
package com.ixmevel.callevel.infoPageData.ui.debug

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.ixmevel.callevel.ui.infoPage.page.InformationPageFragment
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.databinding.ActivityInformationPageContainerBinding

class DebugInfoPageActivity: AppCompatActivity() {

    private lateinit var binding: ActivityInformationPageContainerBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInformationPageContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Fragments in the container are restored when the activity is recreated, as on rotation,
        // so this check keeps a second DebugInfoPageFragment from being added over the restored
        // one.
        if (supportFragmentManager.findFragmentById(R.id.infoPageContainer) == null) {
            val fragment: Fragment = DebugInfoPageFragment()
            supportFragmentManager.beginTransaction().add(R.id.infoPageContainer, fragment).commit()
        }
    }

    /**
     * The transaction is not added to the back stack, so Back leaves the activity rather than
     * returning to the debug fragment; the page always opens with the source "In-App".
     */
    fun replaceFragment(infoPageID: String) {
        val fragment = InformationPageFragment.newInstance(infoPageID, "In-App")
        supportFragmentManager.beginTransaction().replace(R.id.infoPageContainer, fragment).commit()
    }

}
