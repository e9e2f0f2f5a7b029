/*
 * Hosts debug preference screens in one container below a toolbar. onCreate installs the root
 * DebugSettingsFragment. Preference clicks that name a fragment replace the container and push a
 * back stack entry. The toolbar home button pops those entries before falling back to default
 * handling.
 */
package com.ixmevel.callevel.settings.debug

import android.os.Bundle
import android.view.MenuItem

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.databinding.FragmentContainerWithToolbarBinding

internal class DebugSettingsActivity : BaseActivity(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    private lateinit var binding: FragmentContainerWithToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentContainerWithToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs only on first creation, because after recreation the fragment manager restores the
        // existing fragment and adding another would duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.id, DebugSettingsFragment())
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // With an empty back stack, the click passes to the superclass instead.
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        val key = pref.fragment
        return if (key != null) {
            val extras = pref.extras
            // The class is built from its name through the fragment factory, and the preference's
            // extras become its arguments.
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, key)
            fragment.arguments = extras
            // Adding to the back stack lets the home button or Back return to the previous screen.
            supportFragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.id, fragment)
                .addToBackStack(null)
                .commit()
            true
        } else {
            // Returning false means this click is not handled here.
            false
        }
    }
}
