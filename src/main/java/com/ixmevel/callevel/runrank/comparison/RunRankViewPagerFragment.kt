/*
 * Shows the pace and elevation comparison graphs as two swipeable pages in a ViewPager2, with a
 * tab indicator underneath. The adapter is built once in onCreate. onCreateView creates each graph
 * fragment only if it is not already set, then wires the pager and the touch handling. The adapter
 * returns those stored fragments, so they must exist before the pager asks for pages.
 * onDestroyView detaches the adapter and drops the binding.
 */
package com.ixmevel.callevel.runrank.comparison

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixmevel.callevel.pro.databinding.RunRankViewPagerBinding
import com.ixmevel.callevel.ui.base.BaseFragment
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Handles the display and swiping of the Pace and Elevation graphs in the Run Rank Comparison Graph section.
 */
class RunRankViewPagerFragment : BaseFragment() {

    private var _binding: RunRankViewPagerBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    private var pagerAdapter: FragmentPagerWithIndicatorAdapter? = null

    var paceGraph: RunRankPaceComparisonGraphFragment? = null
    var elevationGraph: RunRankElevationComparisonGraphFragment? = null

    /**
     * Maps each page to its pager index; the adapter's item count and the offscreen limit both
     * come from the number of entries.
     */
    enum class CurrentPageEnum {
        PACE, ELEVATION;
        val position: Int
            get() = when (this) {
                PACE -> 0
                ELEVATION -> 1
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pagerAdapter = FragmentPagerWithIndicatorAdapter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = RunRankViewPagerBinding.inflate(inflater, container, false)

        if (elevationGraph == null) {
            elevationGraph = RunRankElevationComparisonGraphFragment.newInstance()
        }
        if (paceGraph == null) {
            paceGraph = RunRankPaceComparisonGraphFragment.newInstance()
        }

        // Returning false lets the pager still handle the touch after the parent has been told not
        // to intercept it.
        val onTouchListener = View.OnTouchListener { v, _ -> // Keeps the parent from intercepting the swipe so it switches pages
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        }

        binding.pager.setOnTouchListener(onTouchListener)
        binding.pager.adapter = pagerAdapter
        // With two entries the limit is 1, so the page beside the current one stays created and
        // both graphs stay alive while swiping.
        binding.pager.setOffscreenPageLimit(CurrentPageEnum.entries.size - 1)

        // The empty configuration callback leaves the tabs unlabeled, so the tab layout serves
        // only as a page indicator.
        TabLayoutMediator(binding.indicator, binding.pager) { _, _ -> }.attach()
        binding.indicator.setOnTouchListener(onTouchListener)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.pager.adapter = null
        _binding = null
    }

    inner class FragmentPagerWithIndicatorAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment) {

        /**
         * Get the fragment for the position
         */
        override fun createFragment(position: Int): Fragment =
            when (position) {
                // Position 1 returns the elevation graph; position 0, or any other value, returns
                // the pace graph.
                CurrentPageEnum.ELEVATION.position -> elevationGraph!!
                else -> paceGraph!!
            }

        override fun getItemCount(): Int = CurrentPageEnum.entries.size
    }
}
