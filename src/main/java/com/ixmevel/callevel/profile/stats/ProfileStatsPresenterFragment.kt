/*
 * Hosts the profile statistics screen: it builds a ProfileStatsPresenter, passes user choices to
 * it, and renders what the presenter sends back through IProfileStatsView. The presenter is driven
 * by three inputs: the week, month and year tabs in statsTablayout, the page shown in
 * statsViewpager, and the activity and year spinners. Touch listeners raise flags that travel with
 * the selection events, so the presenter can tell user actions from programmatic ones. The binding
 * exists from onCreateView and the pager adapter from onViewCreated, and onDestroyView clears
 * both.
 */
package com.ixmevel.callevel.profile.stats

import android.annotation.SuppressLint
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.utils.StartEndDateUtilImpl
import com.ixmevel.callevel.pro.databinding.FragmentProfileStatsBinding
import com.ixmevel.callevel.pro.databinding.TablayoutTextviewBinding
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.PersonalTotalStat
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.base.BasePresenterFragment
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayoutMediator
import java.util.Calendar
import kotlin.math.roundToInt

class ProfileStatsPresenterFragment : BasePresenterFragment<ProfileStatsPresenter>(), IProfileStatsView, OnTabSelectedListener, View.OnTouchListener {

    private var statsPageAdapter: StatsPagerAdapter? = null
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Set by any touch on a statsTablayout tab and never cleared here, so after the first tap
     * every later tab selection is reported as user-driven.
     */
    private var wasButtonPressedByUser = false
    /**
     * Set by touching the pager's inner scrolling view; like the tab flag, it stays true once set
     * and goes with every page change.
     */
    private var wasPageSwipedByUser = false

    /**
     * Assigned in onCreateView and nulled in onDestroyView, so the fragment does not keep the old
     * view tree.
     */
    private var _binding: FragmentProfileStatsBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    // Get current calendar with hours and minutes set to 0
    override val newCalendar: Calendar
        get() {
            // Seconds and milliseconds keep their current values, so 14:37:21.450 becomes
            // 00:00:21.450 on the same day.
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR, 0)
            // HOUR_OF_DAY is set after HOUR, so Calendar resolves the hour from it and lands on
            // midnight whatever AM_PM holds.
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            return calendar
        }

    /**
     * Builds a new presenter on each call from the view, event logger, date utility, trips
     * persister and user settings; requireContext throws if the fragment is not attached.
     */
    override fun getPresenter(): ProfileStatsPresenter {
        val userSettings = UserSettingsFactory.getInstance(requireContext())
        val user = userSettings

        return ProfileStatsPresenter(
            this,
            requireContext(),
            EventLoggerFactory.getEventLogger(),
            StartEndDateUtilImpl.newInstance(requireContext()),
            TripsModule.getTripsPersister(),
            user
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentProfileStatsBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the adapter so updateStatsPages becomes a no-op, clears the binding, and only then
        // tells the presenter the view is gone.
        statsPageAdapter = null
        _binding = null
        presenter.onViewDestroyed()
    }

    override fun onResume() {
        super.onResume()
        // The old mediator is detached before a new one attaches, so repeated resumes never leave
        // two linking the same pager; it ties the pager to viewpagerIndicator, not statsTablayout,
        // and the empty lambda gives those tabs no text.
        tabLayoutMediator?.detach()
        tabLayoutMediator = TabLayoutMediator(binding.viewpagerIndicator, binding.statsViewpager) { _, _ -> }
            .also { it.attach() }
    }

    override fun onTabReselected(tab: Tab?) {
        // no op
    }

    override fun onTabSelected(tab: Tab?) {
        // Recolours the tab first, then reports it with the pager's current page; a null tab
        // triggers nothing.
        updateTabSelectedViewStyle(tab, true)
        tab?.let {
            presenter.tabSelected(StatsTabEnum.fromInt(tab.position), PageNumber.fromInt(binding.statsViewpager.currentItem), wasButtonPressedByUser)
        }
    }

    override fun onTabUnselected(tab: Tab?) {
        updateTabSelectedViewStyle(tab, false)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returning false leaves the touch unconsumed, so the tab still handles it and becomes
        // selected.
        wasButtonPressedByUser = true
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no activity or display, point stays at 0,0 and both labels get width 0.
        val display = activity?.windowManager?.defaultDisplay
        val point = Point()
        display?.getSize(point)
        // Width will be 19% of the screen's
        val width = (point.x * .19).roundToInt()
        val layoutParams = binding.thisLabel.layoutParams
        layoutParams?.width = width

        val lastParams = binding.lastLabel.layoutParams
        lastParams?.width = width

        binding.statsTablayout.addOnTabSelectedListener(this)
        // Removes child fragments still registered from an earlier view of this fragment before
        // the new adapter is set on the pager.
        for (fragment in childFragmentManager.fragments) {
            childFragmentManager.beginTransaction().remove(fragment).commit()
        }
        statsPageAdapter = StatsPagerAdapter(this)
        binding.statsViewpager.adapter = statsPageAdapter
        binding.statsViewpager.registerOnPageChangeCallback(object : OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Reports the selected time tab with the new page; position 0 maps to PAGE_ONE and
                // any other position to PAGE_TWO.
                presenter.tabSelected(StatsTabEnum.fromInt(binding.statsTablayout.selectedTabPosition), PageNumber.fromInt(position), wasPageSwipedByUser = wasPageSwipedByUser)
            }
        })
        // The pager's first child is its internal scrolling view, so touching it marks later page
        // changes as swipes.
        binding.statsViewpager.getChildAt(0).setOnTouchListener { _, _ ->
            wasPageSwipedByUser = true
            false
        }
        // The pager does not save or restore its own state, so after recreation it starts again
        // from its default page.
        binding.statsViewpager.isSaveEnabled = false
        if (binding.statsTablayout.tabCount >= 0) {
            (0..binding.statsTablayout.tabCount).forEach { i ->
                val tabView = TablayoutTextviewBinding.inflate(layoutInflater).root
                // Indices 0, 1 and 2 get the weekly, monthly and yearly titles; any index without
                // a tab gets null from getTabAt and is skipped.
                when (i) {
                    0 -> tabView.text = getString(R.string.me_weekly)
                    1 -> tabView.text = getString(R.string.me_monthly)
                    2 -> tabView.text = getString(R.string.me_yearly)
                    else -> {

                    }
                }
                val tab = binding.statsTablayout.getTabAt(i)
                tab?.let {
                    it.customView = tabView
                    // Each tab is styled by its current selection, and the tab already selected
                    // during setup is reported to the presenter without a user-interaction flag.
                    updateTabSelectedViewStyle(tab, it.isSelected)
                    if (it.isSelected) {
                        presenter.tabSelected(StatsTabEnum.fromInt(it.position), PageNumber.fromInt(binding.statsViewpager.currentItem))
                    }
                    // Touching a tab raises wasButtonPressedByUser before the tab's own click
                    // selects it.
                    it.view.setOnTouchListener(this)
                }
            }
        }
    }

    override fun setActivitiesSpinner(list: List<Int>) {
        context?.let {
            val activityTypesStrings = mutableListOf<String>()
            for (activityType in list) {
                // -1 stands for all activities and every other value is converted through
                // ActivityType, so each spinner position matches its index in list.
                if (activityType == -1) {
                    activityTypesStrings.add(it.getString(R.string.me_allActivities_nonCaps))
                } else {
                    activityTypesStrings.add(ActivityType.activityTypeFromValue(activityType).getActivityUiString(it))
                }
            }
            val adapter = ArrayAdapter(it, com.ixmevel.callevel.pro.R.layout.spinner_textview, activityTypesStrings)
            binding.activitySpinner.adapter = adapter
            val activitySpinnerListener = object : OnItemSelectedListener, View.OnTouchListener {
                // Starts false for each new setup, so the selection the Spinner fires once its
                // adapter is set is reported as not user-driven; the first touch makes it true for
                // good.
                var buttonPressWasUserInteraction = false
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Selection callbacks that arrive without an item view are ignored.
                    view?.let {
                        presenter.onActivitySelected(position, buttonPressWasUserInteraction)
                    }
                }
                override fun onNothingSelected(parentView: AdapterView<*>?) {
                    // Need to override but do nothing
                }
                @SuppressLint("ClickableViewAccessibility")
                override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                    buttonPressWasUserInteraction = true
                    return false
                }
            }
            binding.activitySpinner.onItemSelectedListener = activitySpinnerListener
            binding.activitySpinner.setOnTouchListener(activitySpinnerListener)
        }
    }

    override fun setLabels(newThisLabel: String, newLastLabel: String) {
        binding.thisLabel.text = newThisLabel
        binding.lastLabel.text = newLastLabel
        // Period tabs show both labels and hide the year spinner, undoing what setYearSpinner
        // does.
        binding.lastLabel.visibility = View.VISIBLE
        binding.yearSpinner.visibility = View.GONE

        // The prefix is joined to each label text directly, with no separator.
        val contentDescPrefix = getString(R.string.activities_table_header_content_description)
        binding.thisLabel.contentDescription = contentDescPrefix + newThisLabel
        binding.lastLabel.contentDescription = contentDescPrefix + newLastLabel
    }

    override fun setYearlyHeader(yearList: List<Int>, selectedYear: Int) {
        // A single year gets a fixed pair of labels; two or more years, or an empty list, switch
        // to the year spinner.
        if (yearList.size == 1) {
            setLastYearLabel(yearList[0])
        } else {
            setYearSpinner(yearList, selectedYear)
        }
    }

    override fun updateStatsPages(thisStats: PersonalTotalStat, lastStats: PersonalTotalStat, statsTab: StatsTabEnum) {
        // Does nothing while the adapter is null, that is, before onViewCreated or after
        // onDestroyView.
        statsPageAdapter?.updatePages(thisStats, lastStats, statsTab)
    }

    private fun updateTabSelectedViewStyle(tab: Tab?, isSelected: Boolean) {
        tab?.let {
            // Selected tabs use the accent colour and others tertiaryText; a tab whose custom view
            // is not a TextView keeps its colour.
            val colorRes = if (isSelected) {
                com.ixmevel.callevel.api.R.color.accent
            } else com.ixmevel.callevel.api.R.color.tertiaryText
            val customView = it.customView
            (customView as? TextView)?.setTextColor(
                ContextCompat.getColor(requireContext(), colorRes)
            )
        }
    }

    /**
     * Called only when there is a single year, so no choice is needed: thisLabel shows the
     * this-year text and lastLabel shows that year.
     */
    private fun setLastYearLabel(year: Int) {
        val contentDescPrefix = getString(R.string.activities_table_header_content_description)
        val thisLabelText = getString(R.string.me_thisYear)
        binding.lastLabel.visibility = View.VISIBLE
        binding.yearSpinner.visibility = View.GONE
        binding.thisLabel.text = thisLabelText
        binding.lastLabel.text = year.toString()
        binding.thisLabel.contentDescription = contentDescPrefix + thisLabelText
        binding.lastLabel.contentDescription = contentDescPrefix + year
    }

    private fun setYearSpinner(yearsList: List<Int>, selectedYear: Int) {
        val contentDescPrefix = getString(R.string.activities_table_header_content_description)
        val thisLabelText = getString(R.string.me_thisYear)

        // Without a context nothing changes, including thisLabel.
        context?.let {
            binding.thisLabel.text = thisLabelText
            binding.lastLabel.visibility = View.GONE
            binding.yearSpinner.visibility = View.VISIBLE
            binding.thisLabel.contentDescription = contentDescPrefix + thisLabelText
            val adapter = ArrayAdapter(it, com.ixmevel.callevel.pro.R.layout.spinner_textview, yearsList)
            binding.yearSpinner.adapter = adapter
            // setSelection takes an adapter position, so selectedYear must be an index into
            // yearsList, not a year value.
            binding.yearSpinner.setSelection(selectedYear)
            val yearSpinnerListener = object : OnItemSelectedListener, View.OnTouchListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    view?.let {
                        // The presenter receives the position in yearsList, not the year itself.
                        presenter.onYearSelected(position)
                    }
                }
                override fun onNothingSelected(parentView: AdapterView<*>?) {
                    // Need to override but do nothing
                }
                // Unlike the activity spinner, touches here set no flag; returning false lets the
                // Spinner open as usual.
                override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                    return false
                }
            }
            binding.yearSpinner.onItemSelectedListener = yearSpinnerListener
            binding.yearSpinner.setOnTouchListener(yearSpinnerListener)
        }
    }
}
