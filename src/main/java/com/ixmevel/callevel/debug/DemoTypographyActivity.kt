/*
 * Shows a static typography demo screen: onCreate only inflates ActivityDemoTypographyBinding and
 * sets its root as the content view, with no listeners or state.
 */
package com.ixmevel.callevel.debug

import android.os.Bundle
import com.ixmevel.callevel.pro.databinding.ActivityDemoTypographyBinding
import com.ixmevel.callevel.ui.base.BaseActivity

class DemoTypographyActivity : BaseActivity() {
    private lateinit var binding: ActivityDemoTypographyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDemoTypographyBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
