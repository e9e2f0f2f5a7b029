/*
 * Shows the DemoTooltips layout as this activity's entire screen; it extends BaseActivity, whose
 * onCreate runs first, and adds no other behavior.
 */
package com.ixmevel.callevel.debug

import android.os.Bundle

import com.ixmevel.callevel.pro.databinding.DemoTooltipsBinding
import com.ixmevel.callevel.ui.base.BaseActivity

class DemoTooltipsActivity : BaseActivity() {
    private lateinit var binding: DemoTooltipsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DemoTooltipsBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
