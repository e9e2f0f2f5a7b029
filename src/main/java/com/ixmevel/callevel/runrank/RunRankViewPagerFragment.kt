/*
 * Hosts two run comparison graphs, one for pace and one for elevation, in a swipeable ViewPager2
 * with a tab indicator. The two graph fragments are created once, when the view is first built,
 * and the adapter hands back those same instances by page position. Touch listeners on the pager
 * and on the indicator stop the parent from taking over touches, so the charts stay interactive
 * inside a scrolling container. The view binding is valid only between onCreateView and
 * onDestroyView.
 */
package com.ixmevel.callevel.runrank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixmevel.callevel.pro.databinding.RunRankViewPagerBinding
import com.ixmevel.callevel.ui.base.BaseFragment
import com.google.android.material.tabs.TabLayoutMediator

class RunRankViewPagerFragment : BaseFragment() {
    /**
     * These are public and keep their instances across view recreation, because onCreateView
     * creates them only when they are still null.
     */
    var elevationGraph: RunRankElevationComparisonGraphFragment? = null
    var paceGraph: RunRankPaceComparisonGraphFragment? = null
    private var pagerAdapter: FragmentPagerWithIndicatorAdapter? = null

    private var _binding: RunRankViewPagerBinding? = null
    /**
     * Reading this before onCreateView or after onDestroyView throws IllegalStateException.
     */
    private val binding: RunRankViewPagerBinding
        get() = checkNotNull(_binding)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is created once per fragment instance and reattached to each new pager view.
        pagerAdapter = FragmentPagerWithIndicatorAdapter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = RunRankViewPagerBinding.inflate(inflater, container, false)

        if (elevationGraph == null) {
            elevationGraph = RunRankElevationComparisonGraphFragment.newInstance()
        }
        if (paceGraph == null) {
            paceGraph = RunRankPaceComparisonGraphFragment.newInstance()
        }

        /***
         * The pager and its indicator keep their parent from intercepting touch events,
         * so the charts inside the pager stay interactive.
         */
        binding.pager.setOnTouchListener { view, _ ->
            //Disallow the touch request for parent scroll on touch of child view
            view.parent.requestDisallowInterceptTouchEvent(true)
            // Returning false leaves the event unconsumed, so the pager still handles swipes.
            false
        }

        binding.pager.adapter = pagerAdapter
        // With two pages this limit is 1, which keeps both graphs alive while the user swipes.
        binding.pager.offscreenPageLimit = CurrentPageEnum.values().size - 1
        // The mediator must be attached for the indicator to follow the pager's position. The
        // lambda does nothing, so the tabs get no text or icons.
        TabLayoutMediator(binding.indicator, binding.pager) { _, _ ->
            // No need to do anything with this
            // This is required to bind the TabLayout with ViewPager2
        }.attach()

        binding.indicator.setOnTouchListener { view, _ ->
            //Disallow the touch request for parent scroll on touch of child view
            view.parent.requestDisallowInterceptTouchEvent(true)
            false
        }

        return binding.root
    }

    override fun onDestroyView() {
        // The adapter is detached before the view is torn down so the pager view stops holding it.
        // The binding is cleared only after super.
        binding.pager.adapter = null
        super.onDestroyView()
        _binding = null
    }

    inner class FragmentPagerWithIndicatorAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return CurrentPageEnum.values().size
        }

        /**
         * Position 1 (ELEVATION) returns the elevation graph, and any other position returns the
         * pace graph. Both must already exist, or checkNotNull throws.
         */
        override fun createFragment(position: Int): Fragment {
            return if (position == CurrentPageEnum.ELEVATION.getPosition()) {
                checkNotNull(elevationGraph) as BaseRunRankComparisonGraphFragment
            } else {
                checkNotNull(paceGraph) as BaseRunRankComparisonGraphFragment
            }
        }
    }

    enum class CurrentPageEnum() {
        PACE,
        ELEVATION;

        /**
         * These positions decide the page order. Changing them means createFragment must change
         * too.
         */
        fun getPosition(): Int {
            return when (this) {
                PACE -> 0
                ELEVATION -> 1
            }
        }
    }
}
