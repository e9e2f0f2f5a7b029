/*
 * Debug screen with buttons that open a demo modal dialog in each of four header layouts, plus a
 * button that launches the trip summary modal demo screen. onCreate inflates the view binding and
 * sets it as content before setupUI wires the toolbar and click listeners.
 */
package com.ixmevel.callevel.debug.modals

import android.content.Intent
import android.os.Bundle
import com.ixmevel.callevel.modals.modal.demo.DemoModalDialogFragment
import com.ixmevel.callevel.pro.databinding.DemoModalsBinding
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.modals.ModalDialogUIMode

class DemoModalsActivity : BaseActivity() {
    /**
     * Assigned in onCreate before setupUI runs; reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: DemoModalsBinding

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupUI() {
        setupToolbar()
        // Each tap builds a fresh fragment whose arguments carry only the UI mode, so the four
        // dialog listeners differ just in the ModalDialogUIMode value.
        binding.btnDemoModalNoHeader.setOnClickListener {
            // All four dialogs share the tag DemoDialog, so a tag lookup cannot tell which mode is
            // showing.
            DemoModalDialogFragment.newInstance(DemoModalDialogFragment.arguments(ModalDialogUIMode.NO_HEADER))
                .show(supportFragmentManager, "DemoDialog")
        }
        binding.btnDemoModalHeaderIllustration.setOnClickListener {
            DemoModalDialogFragment.newInstance(DemoModalDialogFragment.arguments(ModalDialogUIMode.HEADER_ILLUSTRATION))
                .show(supportFragmentManager, "DemoDialog")
        }
        binding.btnDemoModalHeaderBanner.setOnClickListener {
            DemoModalDialogFragment.newInstance(DemoModalDialogFragment.arguments(ModalDialogUIMode.HEADER_BANNER))
                .show(supportFragmentManager, "DemoDialog")
        }
        binding.btnDemoModalHeaderBannerBadge.setOnClickListener {
            DemoModalDialogFragment.newInstance(DemoModalDialogFragment.arguments(ModalDialogUIMode.HEADER_BANNER_BADGE))
                .show(supportFragmentManager, "DemoDialog")
        }
        binding.btnDemoTripSummaryModals.setOnClickListener {
            startActivity(Intent(this, DemoTripSummaryModalsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DemoModalsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must come after binding is assigned, since setupUI dereferences it for the toolbar and
        // every button.
        setupUI()
    }
}
