package com.ixmevel.callevel.feedcontent.ui

import android.os.Bundle
import android.widget.TextView
import com.ixmevel.callevel.ui.base.BaseActivity

/**
 * The developer settings' flex card demo entry (DeveloperSettingsFragment opens it by class). Its
 * content is in no file: the screen shows its title only.
 */
class FlexCardDemoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = title })
    }
}
