/*
 * Shows debug settings by inflating a toolbar layout with a fragment container and placing a
 * DebugSettingsFragment into it.
 */
package com.ixmevel.callevel.settings

import android.os.Bundle
import com.ixmevel.callevel.pro.databinding.FragmentContainerWithToolbarBinding
import com.ixmevel.callevel.ui.base.BaseActivity

class DebugSettingsActivity: BaseActivity() {

    private lateinit var binding: FragmentContainerWithToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FragmentContainerWithToolbarBinding.inflate(layoutInflater).apply {
            setContentView(this.root)
        }

        // Runs on every creation, including recreation from saved state, so a new fragment
        // replaces the old one each time.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(binding.fragmentContainer.id, DebugSettingsFragment())
        transaction.commit()
    }
}
