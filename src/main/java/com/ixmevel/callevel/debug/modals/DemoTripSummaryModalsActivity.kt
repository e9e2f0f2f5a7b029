/*
 * Debug screen that shows a toolbar with an up arrow, then hands itself to
 * TripSummaryModalsHandler to start processing trip summary modals.
 */
package com.ixmevel.callevel.debug.modals

import android.os.Bundle
import com.ixmevel.callevel.modals.screen.tripSummary.TripSummaryModalsHandler
import com.ixmevel.callevel.pro.databinding.ActivityDemoTripSummaryModalsBinding
import com.ixmevel.callevel.ui.base.BaseActivity

class DemoTripSummaryModalsActivity : BaseActivity() {
    private lateinit var binding: ActivityDemoTripSummaryModalsBinding

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDemoTripSummaryModalsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()

        // Runs after the content view and toolbar are in place, and again whenever the activity is
        // recreated, since it sits in onCreate.
        TripSummaryModalsHandler.startProcessingModals(this, true, null)
    }
}
