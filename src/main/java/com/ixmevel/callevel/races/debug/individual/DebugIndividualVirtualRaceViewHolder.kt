/*
 * Renders one IndividualVirtualRace as a debug row showing its date range, distance in metres,
 * name and results URL. When the delete icon is clicked, the row emits whichever race is currently
 * bound. The click stream reads boundVirtualRace at the moment of the click, so bind must run
 * first, and a reused holder emits its latest race.
 */
package com.ixmevel.callevel.races.debug.individual

import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.races.databinding.VirtualRaceDebugItemBinding
import com.ixmevel.callevel.races.model.IndividualVirtualRace
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import java.text.DateFormat
import java.util.Calendar

/**
 * View holder for a debug individual race
 */
class DebugIndividualVirtualRaceViewHolder(
    private val binding: VirtualRaceDebugItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    //region Properties
    private var boundVirtualRace: IndividualVirtualRace? = null
    //endregion

    //region Outputs
    val deleteRaceClicks: Observable<IndividualVirtualRace> = binding.deleteRaceIcon
        .clicks()
        .map { boundVirtualRace }
    //endregion

    //region Class Functions
    private val calendar = Calendar.getInstance()
    /**
     * SHORT date style in the default locale; each holder has its own calendar and formatter.
     */
    private val simpleDateFormat: DateFormat = DateFormat.getDateInstance(DateFormat.SHORT)

    // Basic view holder binding. Fill in the view with the data from the model
    fun bind(virtualRace: IndividualVirtualRace) {
        // The race is stored for the click mapping, so a recycled holder reports the race it now
        // shows rather than an earlier one.
        boundVirtualRace = virtualRace

        // A missing start date is shown as the literal text "null" rather than a formatted date.
        val startDateText = virtualRace.startDate?.let {
            with(calendar) {
                // The one calendar is reused: it is set to the millis and its time is read back,
                // and the start is formatted fully before the end overwrites it.
                timeInMillis = it
                simpleDateFormat.format(time)
            }
        } ?: "null"

        val endDateText = virtualRace.endDate?.let {
            with(calendar) {
                timeInMillis = it
                simpleDateFormat.format(time)
            }
        } ?: "null"

        // With both dates missing, this shows "null to null".
        binding.date.text = "$startDateText to $endDateText"
        with(binding) {
            // The distance is printed as-is with a metre suffix; for example, 5000 becomes "5000
            // m".
            raceDistance.text = "${virtualRace.distanceMeters} m"
            raceName.text = virtualRace.name
            resultsUrl.text = virtualRace.resultsUrl
        }
    }
    //endregion
}
