/*
 * Renders a race's start and end as two labelled rows, each with a marker image, from a
 * VirtualRace passed as a Serializable argument. onCreateView reads the race once and hands its
 * dates to two steps. assignDateRange picks a label for each combination of present and absent
 * dates, using getFormattedDateString to format each present date in the system locale with a zone
 * suffix. setupEllipseView shows a filled marker for a known date and a ring for a missing one. If
 * the argument is absent or not a VirtualRace, neither step runs and the layout keeps its inflated
 * defaults.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceDateRangeBinding
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class VirtualRaceDateRangeFragment : BaseFragment() {
    private var binding: VirtualRaceDateRangeBinding? = null

    /**
     * A known date is always formatted, and a missing one gets an absent string; when only one
     * side is known, that side's string resource wraps the formatted date. For example, with
     * startDate null and endDate set, start shows race_start_time_absent and end shows
     * race_end_time_start_absent filled with the formatted end date. The Calendar only turns
     * millis into a Date.
     */
    private fun assignDateRange(startDate: Long?, endDate: Long?) {
        val calendar: Calendar = Calendar.getInstance()
        var startDateString: String
        var endDateString: String
        if (startDate != null && endDate != null) {
            calendar.timeInMillis = startDate
            startDateString = getFormattedDateString(calendar.time)
            calendar.timeInMillis = endDate
            endDateString = getFormattedDateString(calendar.time)
        } else if (startDate == null && endDate != null) {
            calendar.timeInMillis = endDate
            startDateString = getString(R.string.race_start_time_absent)
            endDateString = getString(R.string.race_end_time_start_absent, getFormattedDateString(calendar.time))
        } else if (startDate != null && endDate == null) {
            calendar.timeInMillis = startDate
            startDateString = getString(R.string.race_start_time_end_absent, getFormattedDateString(calendar.time))
            endDateString = getString(R.string.race_end_time_absent)
        } else {
            startDateString = getString(R.string.race_start_time_absent)
            endDateString = getString(R.string.race_end_time_absent)
        }
        binding?.startDate?.text = startDateString
        binding?.endDate?.text = endDateString
    }

    private fun getFormattedDateString(date: Date): String {
        val locale = LocaleFactory.provider(requireContext()).systemLocale
        val dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, locale)
        // Appends the short name of the formatter's time zone, choosing the daylight or standard
        // name by whether this particular date falls in daylight time.
        return dateFormat.format(date) + " " + dateFormat.timeZone.getDisplayName(
            dateFormat.timeZone.inDaylightTime(date),
            TimeZone.SHORT,
            locale
        )
    }

    private fun setupEllipseView(hasStartDate: Boolean, hasEndDate: Boolean) {
        val endEllipseDrawable = if (hasEndDate) {
            R.drawable.grey_ellipse
        } else {
            R.drawable.grey_ellipse_ring
        }
        val startEllipseDrawable = if (hasStartDate) {
            R.drawable.grey_ellipse
        } else {
            R.drawable.grey_ellipse_ring
        }
        binding?.startEllipse?.setImageResource(startEllipseDrawable)
        binding?.endEllipse?.setImageResource(endEllipseDrawable)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = VirtualRaceDateRangeBinding.inflate(inflater, container, false)
        (arguments?.getSerializable(RACE) as? VirtualRace)?.let { virtualRace ->
            assignDateRange(virtualRace.startDate, virtualRace.endDate)
            setupEllipseView(virtualRace.startDate != null, virtualRace.endDate != null)
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        private const val RACE = "race"

        fun newInstance(virtualRace: VirtualRace): VirtualRaceDateRangeFragment {
            val args = Bundle().apply { putSerializable(RACE, virtualRace) }
            val fragment = VirtualRaceDateRangeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
