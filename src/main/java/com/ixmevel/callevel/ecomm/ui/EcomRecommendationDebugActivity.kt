package com.ixmevel.callevel.ecomm.ui

import android.os.Bundle
import android.widget.TextView
import com.ixmevel.callevel.ui.base.BaseActivity

/**
 * The developer settings' e-commerce recommendations entry (DeveloperSettingsFragment opens it by
 * class). Its content is in no file: the screen shows its title only.
 */
class EcomRecommendationDebugActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = title })
    }
}
