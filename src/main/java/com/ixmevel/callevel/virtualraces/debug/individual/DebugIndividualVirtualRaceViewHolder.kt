/*
 * Fills one debug row with a race's date range, distance, name and results URL. It exposes
 * delete-icon clicks as the race most recently passed to bind.
 */
package com.ixmevel.callevel.virtualraces.debug.individual

import android.annotation.SuppressLint

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.VirtualRaceDebugItemBinding
import com.ixmevel.callevel.virtualraces.model.IndividualVirtualRace
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable

import java.text.SimpleDateFormat
import java.util.Calendar

class DebugIndividualVirtualRaceViewHolder(private val binding: VirtualRaceDebugItemBinding) : RecyclerView.ViewHolder(binding.root) {
    private var boundVirtualRace: IndividualVirtualRace? = null
    /**
     * One Calendar is reused for both dates on every bind, and it is overwritten before each
     * format.
     */
    private val calendar = Calendar.getInstance()
    private val simpleDateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT)

    val deleteRaceClicks: Observable<IndividualVirtualRace> =
            binding.deleteRaceIcon.clicks().map { boundVirtualRace!! }

    @SuppressLint("SetTextI18n")
    fun bind(virtualRace: IndividualVirtualRace) {
        boundVirtualRace = virtualRace
        // A null start date shows the literal text "null", for example "null to 3/4/21".
        val startDate = virtualRace.startDate?.let {
            calendar.timeInMillis = it
            return@let simpleDateFormat.format(calendar.time)
        } ?: "null"
        val endDate = virtualRace.endDate?.let {
            calendar.timeInMillis = it
            return@let simpleDateFormat.format(calendar.time)
        } ?: "null"

        binding.date.text = "$startDate to $endDate"
        // The distance is shown raw with a unit suffix, e.g. 5000 gives "5000 m".
        binding.raceDistance.text = "${virtualRace.distanceMeters} m"
        binding.raceName.text = virtualRace.name
        binding.resultsUrl.text = virtualRace.resultsUrl

    }
}
