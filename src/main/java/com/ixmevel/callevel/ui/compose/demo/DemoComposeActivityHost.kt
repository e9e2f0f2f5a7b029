package com.ixmevel.callevel.ui.compose.demo

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.compose.navbar.NavBarTransparentMode

/**
 * The developer settings' Compose demo entry (DeveloperSettingsFragment opens it by class; the
 * class is in no file): the design-system demo pages of DemoCompose. A NavBar page option shows the
 * transparent-background screen of that mode until its back arrow is tapped.
 */
class DemoComposeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            var navBarMode by remember { mutableStateOf<NavBarTransparentMode?>(null) }
            val mode = navBarMode
            if (mode == null) {
                DemoCompose(onBack = ::finish, onNavBarModeChange = { navBarMode = it })
            } else {
                DemoRKThemeTransparentBackground(mode) { navBarMode = null }
            }
        }
    }
}
