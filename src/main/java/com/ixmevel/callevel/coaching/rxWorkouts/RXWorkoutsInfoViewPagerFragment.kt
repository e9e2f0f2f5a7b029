/*
 * Shows the Rx workouts info pages in a ViewPager2 with a TabLayout dot indicator, one
 * RXWorkoutsInfoPageFragment per RxWorkoutsInfoPageEnum value. onCreate reads the starting page
 * and purchase channel from the arguments and builds the adapter, which passes the channel to
 * every page. A shared touch listener uses SwipeGestureDetector to lock a gesture to the
 * horizontal axis, so parent views stop intercepting it until the finger lifts. Each tab selection
 * counts a swipe and tags the newly shown page with the swipe direction before that page logs its
 * view.
 */
package com.ixmevel.callevel.coaching.rxWorkouts

import com.ixmevel.callevel.training.rxWorkouts.RXWorkoutsInfoPageFragment
import android.content.Context
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.databinding.RxWorkoutsEducationPagerWithIndicatorFragmentBinding
import com.ixmevel.callevel.ui.base.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.common.base.Optional
import java.util.HashMap
import kotlin.math.abs

class RXWorkoutsInfoViewPagerFragment : BaseFragment() {
    override fun getViewEventName(): Optional<String> = Optional.of("app.training.rx-workout")

    private lateinit var viewPager: ViewPager2
    private lateinit var pagerAdapter: FragmentPagerWithIndicatorAdapter
    /**
     * Position of the last selected page, compared with each newly selected tab to tell a forward
     * swipe from a backward one.
     */
    private var currentPage: Int = 0
    private var purchaseChannel: PurchaseChannel? = null
    private val swipeCount = "Swipe Count"
    private val buttonPressed = "Button Pressed"

    /**
     * Set once a gesture is judged horizontal and cleared on ACTION_UP; while it is set, parent
     * views are kept from intercepting the touch stream.
     */
    private var mIsLockOnHorizontalAxis = false
    private lateinit var mSwipeGestureDetector: GestureDetector

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created on attach so that it exists before onCreateView installs the touch listener that
        // uses it.
        mSwipeGestureDetector = GestureDetector(context, SwipeGestureDetector())
    }

    // Reports a scroll as a swipe when it is more horizontal than vertical
    class SwipeGestureDetector : GestureDetector.SimpleOnGestureListener() {

        /**
         * distanceX and distanceY are the deltas since the previous scroll event: -12 and 5 count
         * as horizontal, while an equal pair does not.
         */
        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return abs(distanceX) > abs(distanceY)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the purchase channel stays null and the pager opens on the onboarding
        // page.
        if (arguments != null) {
            currentPage = requireArguments().getInt("initialRXWorkoutInfoPage", RxWorkoutsInfoPageEnum.ONBOARDING.position)
            purchaseChannel = requireArguments().getParcelable("extraPurchaseChannel")
        } else {
            currentPage = RxWorkoutsInfoPageEnum.ONBOARDING.position
        }
        pagerAdapter = FragmentPagerWithIndicatorAdapter(this, purchaseChannel)

        val extraAttributes: MutableMap<String, String> = HashMap()
        extraAttributes[buttonPressed] = "None"

        setDefaultAttributesWithMap(extraAttributes)
        setNumericDefaultAttributes(listOf(swipeCount))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = RxWorkoutsEducationPagerWithIndicatorFragmentBinding.inflate(inflater, container, false)
        viewPager = binding.pager
        val indicator = binding.indicator

        // Returns false in every case, so the pager and the indicator still handle each event
        // themselves; the listener only changes whether parents may intercept.
        val mOnTouchListener = View.OnTouchListener { view, event ->
            if (view !is ViewPager2) return@OnTouchListener false

            if (mIsLockOnHorizontalAxis) {
                if (event.action == MotionEvent.ACTION_UP) {
                    mIsLockOnHorizontalAxis = false
                } else {
                    view.requestDisallowInterceptTouchEvent(true)
                }
            } else {
                if (mSwipeGestureDetector.onTouchEvent(event)) {
                    view.requestDisallowInterceptTouchEvent(true)
                    mIsLockOnHorizontalAxis = true
                }
            }
            return@OnTouchListener false
        }

        viewPager.setOnTouchListener(mOnTouchListener)
        viewPager.adapter = pagerAdapter
        // Keeps every page alive, so the tab listener's lookup by tag can find the fragment for
        // any selected page.
        viewPager.offscreenPageLimit = RxWorkoutsInfoPageEnum.values().size

        TabLayoutMediator(indicator, binding.pager) { _, _ -> }.attach()
        // Jumps without animation, and the tab listener is only added afterwards, so this initial
        // selection is not counted as a swipe.
        viewPager.setCurrentItem(currentPage, false)
        indicator.setOnTouchListener(mOnTouchListener)

        indicator.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) { }

            override fun onTabSelected(tab: TabLayout.Tab) {
                LogUtil.i("Page Event", "page selected position=${tab.position}")
                incrementAnalyticsAttribute(swipeCount)
                // Assumes the page fragment is tagged "f" plus its position; the cast throws if no
                // such fragment is found.
                val fragment = childFragmentManager.findFragmentByTag("f" + tab.position) as RXWorkoutsInfoPageFragment
                // Example: moving from page 2 to tab 1 records Backed Up, while any position at or
                // above the current one records Advanced.
                if (currentPage > tab.position) {
                    fragment.putAnalyticsAttribute("Page Swiped", "Backed Up")
                } else {
                    fragment.putAnalyticsAttribute("Page Swiped", "Advanced")
                }
                currentPage = tab.position
                fragment.manuallyLogViewPagerNewPageSelected()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) { }
        })


        return binding.root
    }

    companion object {}

    private class FragmentPagerWithIndicatorAdapter(
        fragment: Fragment,
        private val purchaseChannel: PurchaseChannel?
    ) : FragmentStateAdapter(fragment) {
        /**
         * Each page learns its type from its position and gets the same purchase channel, which
         * may be null.
         */
        override fun createFragment(position: Int): Fragment {
            return RXWorkoutsInfoPageFragment().apply {
                arguments = Bundle().apply {
                    putInt("infoPageType", position)
                    putParcelable("extraPurchaseChannel", purchaseChannel)
                }
            }
        }

        override fun getItemCount(): Int = RxWorkoutsInfoPageEnum.values().size
    }
}
