/*
 * Shows retired shoes in a RecyclerView and turns row taps into one stream of Shoe values. For
 * each row, the holder builds progress-cell data from a ShoeInfoWrapper using the cell utilities.
 * It then returns an Observable of that row's clicks, mapped to its shoe, and the adapter pipes
 * that stream into a single relay exposed as itemClicks. The shoe list is fixed when the adapter
 * is created, and the adapter offers no way to replace it.
 */
package com.ixmevel.callevel.shoetracker.presentation.retirement

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.shoetracker.R
import com.ixmevel.callevel.pro.databinding.ItemRetiredShoesBinding
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.model.ShoeInfoWrapper
import com.ixmevel.callevel.shoes.ShoeTrackerCellUtils
import com.ixmevel.callevel.shoes.ShoeTrackerUtils
import com.ixmevel.callevel.ui.progress.ProgressBarData
import com.ixmevel.callevel.ui.progress.ProgressCellData
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable

import java.text.DateFormat
import java.util.Date
import java.util.Objects

/**
 * Adapter responsible for building and binding views for a list of Retired Shoes.
 *
 * @param shoes The shoe data set before adapter's creation.
 * @param disposables Collects the click subscriptions of the bound rows.
 */
class RetiredShoesAdapter(
    private val shoes: List<ShoeInfoWrapper>,
    private val shoeTrackerCellUtils: ShoeTrackerUtils.Cell,
    private val disposables: AutoDisposable
) : RecyclerView.Adapter<RetiredShoesAdapter.RetiredShoeViewHolder>() {

    /**
     * Short, locale-dependent date style, created once and handed to every holder to format
     * retirement dates.
     */
    private val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT)
    /**
     * A PublishRelay never sends errors or completion, and it only passes on clicks that happen
     * while something is subscribed. itemClicks exposes it as a plain Observable so outside code
     * cannot push values into it.
     */
    private val eventRelay = PublishRelay.create<Shoe>()
    val itemClicks: Observable<Shoe> = eventRelay

    /**
     * Each holder's SerialDisposable is registered once, at creation. Disposing disposables
     * therefore also ends whichever click subscription that holder holds at that moment.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RetiredShoeViewHolder =
        RetiredShoeViewHolder(
            ItemRetiredShoesBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            shoeTrackerCellUtils,
            Objects.requireNonNull(dateFormat)
        ).also { disposables.add(it.clickSubscription) }

    override fun getItemCount(): Int = shoes.size

    override fun onBindViewHolder(holder: RetiredShoeViewHolder, position: Int) {
        // Each bind subscribes the row's click stream to the shared relay; the holder's
        // subscription replaces and disposes the previous one and is held by disposables.
        holder.clickSubscription.set(holder.bind(shoes[position]).subscribe(eventRelay))
    }

    /**
     * Holds one row's binding and turns a ShoeInfoWrapper into cell data plus a click stream for
     * that row's shoe.
     */
    class RetiredShoeViewHolder(
        val binding: ItemRetiredShoesBinding,
        private val shoeTrackerCellUtils: ShoeTrackerUtils.Cell,
        private val dateFormat: DateFormat
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Because set replaces and disposes the earlier subscription, a recycled row stops
         * emitting the shoe it showed before.
         */
        val clickSubscription = SerialDisposable()

        fun bind(shoeInfoWrapper: ShoeInfoWrapper): Observable<Shoe> {
            val shoe = shoeInfoWrapper.shoe
            val stats = shoeInfoWrapper.shoeTripStats

            // Both images are worked out up front, but the colour-based local icon is only used
            // when the remote URL is missing.
            val localImageRes = shoeTrackerCellUtils.shoeIconForColor(shoe.color)
            val imageUrl = shoeTrackerCellUtils.imageUrlForShoe(shoe)
            binding.cell.run {
                setProgressCellData(
                    ProgressCellData.UnrankedProgressWithAvatar(
                        progressBarData = ProgressBarData(
                            shoeTrackerCellUtils.trackingProgressForDistances(shoe, stats).percentOfCompletion,
                            ShoeTrackerCellUtils.progressColorway
                        ),
                        title = shoeTrackerCellUtils.titleAndSubtitleForShoe(shoe).first,
                        avatarType = when {
                            // For an imageUrl of null or "", the Local branch shows the colour
                            // icon; any non-empty string selects Remote.
                            !imageUrl.isNullOrEmpty() -> ProgressCellData.AvatarType.BigSquare.Remote(imageUrl)
                            else -> ProgressCellData.AvatarType.BigSquare.Local(localImageRes)
                        },
                        subtitleStart = shoeTrackerCellUtils.labelForProgressCell(shoe, stats, null),
                        endTitle = when (shoe.retirementDate != 0L) {
                            // A retirementDate of 0 counts as unset and leaves endTitle null. Any
                            // other value is read by Date as epoch milliseconds and formatted into
                            // the string resource.
                            true -> context.getString(
                                R.string.shoeTracker_retiredShoes_date,
                                dateFormat.format(Date(shoe.retirementDate))
                            )
                            else -> null
                        }
                    )
                )
            }
            // The clicks stream does nothing until onBindViewHolder subscribes to it. After that,
            // every tap on the row emits the shoe captured at this bind.
            return binding.root.clicks().map { shoe }
        }
    }

}
