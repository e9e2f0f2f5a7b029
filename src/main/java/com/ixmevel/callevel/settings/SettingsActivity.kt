/*
 * Shows the settings fragments one at a time in a single container under a toolbar. On a fresh
 * start it places the fragment named in an intent extra, or the settings list. A preference that
 * names a fragment replaces the container and pushes onto the back stack, and the home button pops
 * that stack. getIntentToDisplayPrivacySettings fills the extra with the privacy fragment's class
 * name.
 */
package com.ixmevel.callevel.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import com.ixmevel.callevel.settings.privacy.ManagePrivacyFragment
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.databinding.FragmentContainerWithToolbarBinding

/**
 * Hosts the settings screens. A preference that names a fragment opens it through
 * SettingsFragmentFactory; an intent may name the screen to open first.
 */
class SettingsActivity : BaseActivity(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    private lateinit var binding: FragmentContainerWithToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentContainerWithToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Only on a fresh start. After recreation the fragment manager restores its own fragment,
        // and replacing it here would throw away that state.
        if (savedInstanceState == null) {
            // With no screen named, the settings list opens.
            (intent.getStringExtra(EXTRA_FRAGMENT_NAME)
                ?.let { SettingsFragmentFactory.fragmentFromName(it) } ?: SettingsFragment())
                .let { fragment ->
                    supportFragmentManager.beginTransaction()
                        .replace(binding.fragmentContainer.id, fragment)
                        .commit()
                }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // With an empty back stack, home falls through to the base class handling.
        if (item.itemId == android.R.id.home && supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        // A preference that names no fragment returns false, so the preference library handles the
        // click itself.
        val fragment = pref.fragment?.let { SettingsFragmentFactory.fragmentFromName(it) } ?: return false
        // The preference's extras become the new fragment's arguments.
        fragment.arguments = pref.extras
        supportFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, fragment)
            .addToBackStack(null)
            .commit()
        return true
    }

    companion object {
        /**
         * The extra holds a fragment class name, which onCreate turns back into a fragment through
         * SettingsFragmentFactory.
         */
        private const val EXTRA_FRAGMENT_NAME = "settingsFragmentName"

        @JvmStatic
        fun getIntentToDisplayPrivacySettings(context: Context): Intent =
            Intent(context, SettingsActivity::class.java)
                .putExtra(EXTRA_FRAGMENT_NAME, ManagePrivacyFragment::class.java.name)
    }
}
