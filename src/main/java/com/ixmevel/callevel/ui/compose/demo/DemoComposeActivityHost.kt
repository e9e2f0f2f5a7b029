package com.ixmevel.callevel.ui.compose.demo

import android.os.Bundle
import android.widget.TextView
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.compose.R

/**
 * The developer settings' Compose demo entry (DeveloperSettingsFragment opens it by class; the
 * class is in no file). Its composable screen waits on demo pieces that are in no file either
 * (README): the screen shows its title only.
 */
class DemoComposeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.demo_compose_title) })
    }
}
