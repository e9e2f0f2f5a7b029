package com.ixmevel.callevel.onboarding.virtualraces

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.ixmevel.callevel.ui.base.BaseActivity

/**
 * Opened by the races screens when a race registration is pending: asks the user to confirm the
 * name the registration is for, then returns to the races screen.
 */
class VirtualRaceIntroScreensActivity : BaseActivity(), VirtualRaceIntroScreenNavigator {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = VirtualRaceNameConfirmationFragment().apply {
                arguments = bundleOf("sourceType" to VirtualRaceIntroScreenSource.VIRTUAL_RACES.value)
            }
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit()
        }
    }

    override fun initialize() = Unit

    override fun handleContinueClicked() {
        finish()
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, VirtualRaceIntroScreensActivity::class.java)
    }
}
