/*
 * Hosts the profile stats screen: a two-page pager of stats tables, a Compose time-frame selector,
 * an activity spinner and a header that shows either a label or a year spinner. The view reports
 * time-frame, page, activity and year choices to ProfileStatsPresenter, which calls back into
 * setLabels, setYearlyHeader, setActivitiesSpinner and updateStatsPages. Those callbacks then go
 * to StatsPagerAdapter. The binding lives only between onCreateView and onDestroyView, and
 * nonNullBinding throws outside that window. Touch listeners set flags before selection callbacks
 * fire, so the presenter can tell user actions from programmatic ones.
 */
package com.ixmevel.callevel.me.profile.stats

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.me.profile.ui.compose.ProfileStatsTabTimeFrameSelectorView
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.utils.StartEndDateUtilImpl
import com.ixmevel.callevel.pro.databinding.FragmentProfileStatsBinding
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.PersonalTotalStat
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.base.BasePresenterFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.util.Calendar
import kotlin.math.roundToInt

class ProfileStatsPresenterFragment : BasePresenterFragment<ProfileStatsPresenter>(), IProfileStatsView, TabLayout.OnTabSelectedListener, View.OnTouchListener {
    private var binding: FragmentProfileStatsBinding? = null
    private val nonNullBinding: FragmentProfileStatsBinding
        get() = binding!!
    /**
     * Starts as WEEKLY_TAB, the same value the Compose selector is created with in
     * setupDateSelector, so pager page changes made before any selection still report a matching
     * time frame.
     */
    private var selectedTimeFrame: StatsTabEnum = StatsTabEnum.WEEKLY_TAB

    private var statsPageAdapter: StatsPagerAdapter? = null
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * Set to true by onTouch and passed with tab selections.
     */
    private var wasButtonPressedByUser = false
    /**
     * Set to true by the touch listener on the pager's inner view and passed with page changes.
     */
    private var wasPageSwipedByUser = false

    /**
     * A new calendar instance for the current time with its hour and minute fields set to zero
     * @return - Current system time as a Calendar
     */
    override fun getNewCalendar(): Calendar {
        return Calendar.getInstance().apply {
            set(Calendar.HOUR, 0)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
        }
    }

    /**
     * Builds a new presenter from app-wide factories and modules, and from this fragment as its
     * view.
     */
    override fun getPresenter(): ProfileStatsPresenter {
        val userSettings = UserSettingsFactory.getInstance(requireContext())
        return ProfileStatsPresenter(
            this,
            requireContext(),
            EventLoggerFactory.getEventLogger(),
            StartEndDateUtilImpl.newInstance(requireContext()),
            TripsModule.getTripsPersister(),
            userSettings,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding must be assigned before setupDateSelector, which reads it through
        // nonNullBinding.
        binding = FragmentProfileStatsBinding.inflate(inflater, container, false)
        setupDateSelector()
        return nonNullBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared before the presenter is told, so any view callback the presenter makes from
        // onViewDestroyed would throw in nonNullBinding.
        binding = null
        presenter.onViewDestroyed()
    }

    override fun onResume() {
        super.onResume()
        // Creates one tab per pager page. The empty lambda leaves the tabs without text. A new
        // mediator is attached on every resume, after the previous one is detached.
        tabLayoutMediator?.detach()
        tabLayoutMediator = TabLayoutMediator(nonNullBinding.viewpagerIndicator, nonNullBinding.statsViewpager) { tab, position -> }
            .also { it.attach() }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        updateTabSelectedViewStyle(tab, selected = true)
        // A null tab still gets the style call, which ignores it, but it is not reported to the
        // presenter.
        tab?.let {
            // The tab position is mapped to a time frame, and the pager's current item is sent as
            // the page.
            presenter.tabSelected(
                StatsTabEnum.fromInt(it.position),
                PageNumber.fromInt(nonNullBinding.statsViewpager.currentItem),
                wasButtonPressedByUser,
            )
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        updateTabSelectedViewStyle(tab, selected = false)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * Called by the Compose time-frame selector. The page number comes from the pager's current item, and the
     * change is always reported as a button press.
     */
    internal fun onPageSelected(statsTabEnum: StatsTabEnum) {
        selectedTimeFrame = statsTabEnum

        presenter.tabSelected(
            statsTabEnum,
            PageNumber.fromInt(nonNullBinding.statsViewpager.currentItem),
            wasButtonPressedByUser = true,
        )
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returns false so the touch is not consumed and the view still handles it normally.
        wasButtonPressedByUser = true
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val calendarWidth: Int

        // If there is no activity, size stays at (0, 0) and both labels get width 0.
        val display = activity?.windowManager?.defaultDisplay
        val size = Point()
        display?.getSize(size)

        val screenWidth = size.x
        // The labels take 19% of the screen width, for example 1080 px times 0.19 is 205.2, which
        // rounds to 205 px.
        calendarWidth = (screenWidth * 0.19).roundToInt()

        nonNullBinding.thisLabel.layoutParams?.width = calendarWidth
        nonNullBinding.lastLabel.layoutParams?.width = calendarWidth
        val fragments = childFragmentManager.fragments
        // Removes, each in its own commit, every child fragment the child manager still holds, so
        // pages left from an earlier view are not kept next to the ones the new adapter creates.
        for (fragment in fragments) {
            childFragmentManager.beginTransaction().remove(fragment).commit()
        }
        statsPageAdapter = StatsPagerAdapter(this)
        nonNullBinding.statsViewpager.adapter = statsPageAdapter
        // With saving off, the pager does not restore its own state, which matches the fresh
        // adapter and the removed child fragments.
        nonNullBinding.statsViewpager.isSaveEnabled = false
        // Child 0 of a ViewPager2 is its inner RecyclerView, which receives the swipe touches.
        // Returning false lets the swipe go on.
        nonNullBinding.statsViewpager.getChildAt(0).setOnTouchListener {
                _, _ ->
            wasPageSwipedByUser = true
            false
        }
        nonNullBinding.statsViewpager.registerOnPageChangeCallback(
            object :
                ViewPager2.OnPageChangeCallback() {

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Keeps the current time frame and reports only the page change. wasPagerSwipedByUser
                    // stays true after any touch on the pager child.
                    presenter.tabSelected(
                        selectedTimeFrame,
                        PageNumber.fromInt(position),
                        wasPagerSwipedByUser = wasPageSwipedByUser,
                    )
                }
            },
        )
    }

    override fun setActivitiesSpinner(list: List<Int>) {
        // Does nothing when the fragment is not attached to a context.
        context?.let { context ->
            // -1 stands for all activities
            val activityNames = list.map {
                if (it == -1) {
                    context.getString(R.string.me_allActivities_nonCaps)
                } else {
                    ActivityType.activityTypeFromValue(it).getActivityUiString(context)
                }
            }
            val spinnerAdapter = ArrayAdapter(context, com.ixmevel.callevel.pro.R.layout.spinner_textview, activityNames)
            nonNullBinding.activitySpinner.adapter = spinnerAdapter
            // One object serves as both the selection and touch listener, so the touch flag it
            // sets is the one the selection handler reads.
            val listener = object : AdapterView.OnItemSelectedListener, View.OnTouchListener {
                // Stays false until the spinner is touched, so a selection made before that, such
                // as the one the spinner reports after its adapter is set, is sent as not
                // user-driven.
                var buttonPressWasUserInteraction = false

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Selections that arrive without an item view are not reported to the
                    // presenter.
                    if (view == null) return
                    // The position indexes the list passed in, so index 0 of [-1, ...] means all
                    // activities.
                    presenter.onActivitySelected(position, buttonPressWasUserInteraction)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                    buttonPressWasUserInteraction = true
                    return false
                }
            }

            nonNullBinding.activitySpinner.onItemSelectedListener = listener
            nonNullBinding.activitySpinner.setOnTouchListener(listener)
        }
    }

    override fun setLabels(newThisLabel: String, newLastLabel: String) {
        nonNullBinding.thisLabel.text = newThisLabel
        nonNullBinding.lastLabel.text = newLastLabel
        // The two-label layout is shown and the year spinner is hidden, which undoes the state
        // setYearSpinner leaves behind.
        nonNullBinding.lastLabel.visibility = View.VISIBLE
        nonNullBinding.yearSpinner.visibility = View.GONE
        val contentDescription = getString(R.string.activities_table_header_content_description)
        // The prefix and the label are joined with nothing between them, for example prefix
        // "Header " plus "This week" gives "Header This week".
        nonNullBinding.thisLabel.contentDescription = contentDescription + newThisLabel
        nonNullBinding.lastLabel.contentDescription = contentDescription + newLastLabel
    }

    override fun setYearlyHeader(yearList: List<Int>, selectedYear: Int) {
        // With exactly one year, that year is shown as a plain label. Any other count, including
        // an empty list, goes to the spinner.
        if (yearList.size == 1) {
            setLastYearLabel(yearList.first())
        } else {
            // selectedYear is used as a position in yearList, not as a year value.
            setYearSpinner(yearList, selectedYear)
        }
    }

    override fun updateStatsPages(
        thisStats: PersonalTotalStat,
        lastStats: PersonalTotalStat,
        statsTab: StatsTabEnum,
    ) {
        statsPageAdapter?.updatePages(thisStats, lastStats, statsTab)
    }

    private fun setLastYearLabel(label: Int) {
        val contentDescription = getString(R.string.activities_table_header_content_description)
        val newThisLabel = getString(R.string.me_thisYear)
        // Shows "this year" next to the single given year and hides the spinner.
        nonNullBinding.lastLabel.visibility = View.VISIBLE
        nonNullBinding.yearSpinner.visibility = View.GONE
        nonNullBinding.thisLabel.text = newThisLabel
        nonNullBinding.lastLabel.text = label.toString()
        nonNullBinding.thisLabel.contentDescription = contentDescription + newThisLabel
        nonNullBinding.lastLabel.contentDescription = contentDescription + label
    }

    private fun setYearSpinner(allYears: List<Int>, selectedYearPosition: Int) {
        val contentDescription = getString(R.string.activities_table_header_content_description)

        val newThisLabel = getString(R.string.me_thisYear)
        context?.let { context ->
            nonNullBinding.thisLabel.text = newThisLabel

            // The last label is replaced by the spinner. Only thisLabel gets a content description
            // here.
            nonNullBinding.lastLabel.visibility = View.GONE
            nonNullBinding.yearSpinner.visibility = View.VISIBLE
            nonNullBinding.thisLabel.contentDescription = contentDescription + newThisLabel
            val yearSpinnerAdapter = ArrayAdapter(context, com.ixmevel.callevel.pro.R.layout.spinner_textview, allYears)
            nonNullBinding.yearSpinner.adapter = yearSpinnerAdapter
            // The selection is set before the listener is attached.
            nonNullBinding.yearSpinner.setSelection(selectedYearPosition)
            val listener = object : AdapterView.OnItemSelectedListener, View.OnTouchListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The position indexes allYears and is sent as it is. Selections without an
                    // item view are ignored.
                    if (view == null) return
                    presenter.onYearSelected(position)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                // Does nothing and returns false, so touches pass on to the spinner.
                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                    return false
                }
            }
            nonNullBinding.yearSpinner.onItemSelectedListener = listener
            nonNullBinding.yearSpinner.setOnTouchListener(listener)
        }
    }

    private fun setupDateSelector() {
        val list = mutableListOf<String>()
        // The labels follow the declaration order of StatsTabEnum, so list index i is the label
        // for entries[i].
        StatsTabEnum.entries.forEach { statsTabEnum ->
            val stringRes = statsTabEnum.stringRes
            val string = requireContext().getString(stringRes)
            list.add(string)
        }

        nonNullBinding.root.findViewById<ComposeView>(com.ixmevel.callevel.pro.R.id.dates_selector).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, which ties
            // it to this fragment's view and not to the fragment itself.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            setContent {
                ProfileStatsTabTimeFrameSelectorView(
                    StatsTabEnum.WEEKLY_TAB,
                    list,
                    this@ProfileStatsPresenterFragment::onPageSelected,
                )
            }
        }
    }

    private fun updateTabSelectedViewStyle(tab: TabLayout.Tab?, selected: Boolean) {
        tab?.let {
            val colorResId = when (selected) {
                true ->
                    com.ixmevel.callevel.api.R.color.accent
                else ->
                    com.ixmevel.callevel.api.R.color.tertiaryText
            }
            // Only a tab whose custom view is a TextView is recolored. Other tabs are left as they
            // are.
            val textView = tab.customView as? TextView

            textView?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    colorResId,
                ),
            )
        }
    }
}
