package com.ixmevel.callevel.loyalty.presentation.container

import android.os.Bundle
import com.ixmevel.callevel.loyalty.databinding.LoyaltyFragmentContainerBinding
import com.ixmevel.callevel.settings.profile.ProfileSettingsFragment
import com.ixmevel.callevel.ui.base.BaseActivity

/**
 * Opened from the loyalty streak info page's first-day-of-week cell: the profile settings, where
 * the first day of the week is set, under the loyalty toolbar.
 */
class LoyaltyProfileSettingsFragmentContainer : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = LoyaltyFragmentContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.loyaltyFragmentContainer.id, ProfileSettingsFragment.newInstance())
                .commit()
        }
    }
}
