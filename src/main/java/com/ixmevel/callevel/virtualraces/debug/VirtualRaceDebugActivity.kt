/*
 * Inflates the debug layout, gives its view pager an adapter of two fragment pages, and links the
 * pager to the tab layout so that each tab's title comes from the same position test. Position 0
 * (INDIVIDUAL_TAB) is the individual list, and any other position is the relay list. The pager
 * pages and the tab titles both read that one constant, so they have to change together.
 */
package com.ixmevel.callevel.virtualraces.debug

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceDebugBinding
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.virtualraces.debug.individual.DebugIndividualRegisteredEventsListFragment
import com.ixmevel.callevel.virtualraces.debug.relay.DebugRelayRegisteredEventsListFragment

/**
 * The virtual races developer screen that the debug settings open: one tab lists the stored debug
 * individual registered events and one the relay events, each with its "add" button.
 */
class VirtualRaceDebugActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = VirtualRaceDebugBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.debugEventPager.adapter = object : FragmentStateAdapter(this) {
            // There are two pages, so createFragment only sees positions 0 and 1. A third page
            // would fall into the else branch and show the relay list again.
            override fun getItemCount(): Int = 2

            override fun createFragment(position: Int): Fragment =
                if (position == INDIVIDUAL_TAB) {
                    DebugIndividualRegisteredEventsListFragment()
                } else {
                    DebugRelayRegisteredEventsListFragment()
                }
        }
        TabLayoutMediator(binding.tabLayout, binding.debugEventPager) { tab, position ->
            tab.setText(if (position == INDIVIDUAL_TAB) R.string.vr_debug_tab_individual else R.string.vr_debug_tab_relay)
        }.attach()
    }

    companion object {
        private const val INDIVIDUAL_TAB = 0

        fun newIntent(context: Context): Intent = Intent(context, VirtualRaceDebugActivity::class.java)
    }
}
