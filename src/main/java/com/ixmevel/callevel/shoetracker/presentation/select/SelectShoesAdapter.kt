/*
 * Shows a list of shoes that users can select from, where a null entry is drawn as a "None" row,
 * and reports each tap as a SelectedShoe. Each view holder renders its row into a progress cell
 * and returns a click stream. onBindViewHolder pipes that stream into the adapter's single relay,
 * which is exposed as itemClicks. Each holder's SerialDisposable goes into the caller-owned
 * AutoDisposable when the holder is created, so a rebind swaps the click subscription while
 * disposal of that container ends them all.
 */
package com.ixmevel.callevel.shoetracker.presentation.select

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.shoetracker.R
import com.ixmevel.callevel.pro.databinding.ItemSelectShoesBinding
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.model.ShoeInfoWrapper
import com.ixmevel.callevel.shoes.ShoeTrackerCellUtils
import com.ixmevel.callevel.shoes.ShoeTrackerUtils
import com.ixmevel.callevel.ui.progress.ProgressBarData
import com.ixmevel.callevel.ui.progress.ProgressCellData
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable

import java.text.DateFormat
import java.util.Date
import java.util.Objects

class SelectShoesAdapter(
    private val shoes: List<ShoeInfoWrapper?>,
    private val selectedShoeId: String?,
    private val shoeTrackerCellUtils: ShoeTrackerUtils.Cell,
    private val disposables: AutoDisposable
) : RecyclerView.Adapter<SelectShoesAdapter.SelectShoeViewHolder>() {

    /**
     * SHORT date style in the device's default locale, created once and shared by every holder.
     */
    private val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT)
    /**
     * Every row's clicks feed this one relay; because a relay is subscribed as a Consumer, only
     * item emissions pass through to itemClicks.
     */
    private val eventRelay = PublishRelay.create<SelectedShoe>()

    /**
     * Typed as a plain Observable so listeners can read taps but cannot push their own.
     */
    val itemClicks: Observable<SelectedShoe> = eventRelay

    override fun getItemCount(): Int = shoes.count()

    /**
     * Clicks from this holder are forwarded into eventRelay. The holder keeps one subscription,
     * held in disposables, and a rebind replaces and disposes the previous one.
     */
    override fun onBindViewHolder(holder: SelectShoeViewHolder, position: Int) {
        // bind both fills the row and returns its click stream, so rendering and click wiring are
        // redone together on every rebind.
        holder.bind(shoes[position], selectedShoeId)
            .subscribe(eventRelay)
            .let { holder.clickSubscription.set(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectShoeViewHolder =
        LayoutInflater.from(parent.context).let {
            ItemSelectShoesBinding.inflate(it, parent, false) }
            .let { binding -> SelectShoeViewHolder(binding, shoeTrackerCellUtils, dateFormat!!) }
            .also { disposables.add(it.clickSubscription) }

    class SelectShoeViewHolder(
        val binding: ItemSelectShoesBinding,
        private val shoeTrackerCellUtils: ShoeTrackerUtils.Cell,
        private val dateFormat: DateFormat
        ) : RecyclerView.ViewHolder(binding.root)
    {
        val clickSubscription = SerialDisposable()

        /**
         * The returned stream is cold: nothing listens to the view until the caller subscribes,
         * and each emission carries the shoe passed to this bind call.
         */
        fun bind(shoeInfoWrapper: ShoeInfoWrapper?, selectedShoeId: String?): Observable<SelectedShoe> {
            val context = binding.root.context

            // A null wrapper is the None option; it gets a hidden progress bar and only a label.
            if(shoeInfoWrapper != null) {
                val shoe = shoeInfoWrapper.shoe
                val shoeIcon = shoeTrackerCellUtils.shoeIconForColor(shoe.color)
                val shoeImageUrl = shoeTrackerCellUtils.imageUrlForShoe(shoe)

                //Setup Progress Cell for the Shoe
                val progressCell = binding.progressCell
                // percentOfCompletion, computed from the shoe and its trip stats, sets the fill of
                // the progress bar.
                val trackingProgress = shoeTrackerCellUtils.trackingProgressForDistances(shoe, shoeInfoWrapper.shoeTripStats).percentOfCompletion
                val progressBarData = ProgressBarData(trackingProgress, ShoeTrackerCellUtils.progressColorway)
                // Starts with the local colour icon; only a non-null, non-blank image URL switches
                // the avatar to a remote image.
                var shoeAvatarType: ProgressCellData.AvatarType.BigSquare = ProgressCellData.AvatarType.BigSquare.Local(shoeIcon)
                shoeImageUrl?.let {
                    if (!it.isBlank())
                        shoeAvatarType = ProgressCellData.AvatarType.BigSquare.Remote(it)
                }
                // Only the title half of the title/subtitle pair is shown as the row name.
                val nickname = shoeTrackerCellUtils.titleAndSubtitleForShoe(shoe).first
                val startDate = shoe.creationDate
                var date: String? = null

                // We display the start date only when it's set
                if(startDate != 0L) {
                    // Date reads creationDate as epoch milliseconds. The formatted text goes into
                    // a localized template. When creationDate is 0L, date stays null and the cell
                    // gets no date line.
                    val shoeAddedDateString = dateFormat.format(Date(startDate))
                    date = context.getString(R.string.shoeTracker_selectShoes_date, shoeAddedDateString)
                }
                val milesString = shoeTrackerCellUtils.labelForProgressCell(shoe, shoeInfoWrapper.shoeTripStats, null)
                val progressCellData = ProgressCellData.UnrankedProgressWithAvatar(progressBarData, nickname, shoeAvatarType, milesString, date)
                progressCell.setProgressCellData(progressCellData)
            } else {
                //None Option
                val progressBarData = ProgressBarData.HiddenProgressBar
                val progressCellData = ProgressCellData.UnrankedProgress(progressBarData,
                    Objects.requireNonNull(context.getString(R.string.global_none)))
                binding.progressCell.setProgressCellData(progressCellData)
            }

            //Setup Checkmark Icon
            val shoeId = shoeInfoWrapper?.shoe?.shoeId
            // For the None row shoeId is null, so that row is checked when selectedShoeId is also
            // null. INVISIBLE keeps the mark's layout space in unchecked rows.
            val checkVisibility = if(shoeId == selectedShoeId) View.VISIBLE else View.INVISIBLE
            binding.checkMark.visibility = checkVisibility

            //Setup on click handler for whole cell
            return RxView.clicks(binding.root).map(AnyToUnit).map { SelectedShoe(shoeInfoWrapper?.shoe) }
        }


    }

    /**
     * Holds the tapped shoe, or null when the None row was tapped.
     */
    data class SelectedShoe(val shoe: Shoe?)
}
