/*
 * Hosts the running pack intro screen. On first creation it adds the intro fragment to the
 * container and passes the launching intent's extras to it as arguments.
 */
package com.ixmevel.callevel.runningpacks.intro

import android.os.Bundle
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.pro.R

class RunningPackIntroActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        // Skipped on recreation, because the restored fragment already exists and adding it again
        // would duplicate it.
        if (savedInstanceState != null) return

        val fragment = RunningPackIntroFragment().apply { arguments = intent.extras }
        supportFragmentManager
                .beginTransaction()
                .add(R.id.container, fragment)
                .commit()
    }

    override fun shouldCheckLocationPermissionOnStart(): Boolean = false
}
