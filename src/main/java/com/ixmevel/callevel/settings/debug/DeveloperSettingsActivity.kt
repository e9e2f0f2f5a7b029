/*
 * Hosts the developer settings in a toolbar layout, starting with DeveloperSettingsFragment. It
 * swaps in nested preference screens on request and pushes each one on the back stack, so the home
 * button can pop back.
 */
package com.ixmevel.callevel.settings.debug

import android.os.Bundle
import android.view.MenuItem
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.databinding.FragmentContainerWithToolbarBinding

/**
 * Hosts the debug preferences screen
 */
class DeveloperSettingsActivity :
    BaseActivity(),
    PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
    private lateinit var binding: FragmentContainerWithToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FragmentContainerWithToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the existing one, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(binding.fragmentContainer.id, DeveloperSettingsFragment())
                    .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // With an empty back stack, home falls through to the base handling.
        if (item.itemId == android.R.id.home && supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Start a nested fragment
     */
    override fun onPreferenceStartFragment(
        caller: PreferenceFragmentCompat,
        pref: Preference
    ): Boolean {
        val fragmentClassName = pref.fragment
        if (fragmentClassName != null) {
            val args = pref.extras
            // Builds the fragment through the fragment factory, the same way the system rebuilds
            // it after recreation, and passes the preference extras as its arguments.
            val fragment = supportFragmentManager.fragmentFactory.instantiate(
                classLoader,
                fragmentClassName
            )
            fragment.arguments = args

            supportFragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.id, fragment)
                .addToBackStack(null)
                .commit()

            return true
        }
        // Returns false when the preference names no fragment, leaving the click to the default
        // handling.
        return false
    }
}
