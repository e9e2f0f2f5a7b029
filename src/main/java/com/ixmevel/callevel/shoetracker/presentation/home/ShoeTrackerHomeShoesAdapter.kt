/*
 * Shows a list of shoes as progress cells and turns taps on those cells into shoe-selection
 * events. When a cell is bound, its holder fills the cell with distance text, a percentage, a
 * progress bar and an avatar, then returns a stream of clicks. The adapter subscribes that stream
 * to a shared relay, which subscribers see as itemClicks. Each holder's click subscription is
 * registered once with the AutoDisposable at creation, so disposing it ends all cell
 * subscriptions.
 */
package com.ixmevel.callevel.shoetracker.presentation.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.shoetracker.R
import com.ixmevel.callevel.shoetracker.databinding.ActiveShoeCellLayoutBinding
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats
import com.ixmevel.callevel.shoes.ShoeTrackerCellUtils
import com.ixmevel.callevel.shoes.ShoeTrackerProfileUtils
import com.ixmevel.callevel.shoes.ShoeTrackerUtils
import com.ixmevel.callevel.ui.progress.ProgressBarData
import com.ixmevel.callevel.ui.progress.ProgressCellData
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable

class ShoeTrackerHomeShoesAdapter(
    private val shoes: List<ShoeTrackerHomeEvent.ViewModel.ShoeMetaData>,
    private val shoeUtil: ShoeTrackerProfileUtils,
    private val shoeCellUtil: ShoeTrackerUtils.Cell,
    private val disposables: AutoDisposable
) : RecyclerView.Adapter<ShoeTrackerHomeShoesAdapter.ShoeTrackerHomeShoeViewHolder>() {

    /**
     * Shared by all holders: every bound cell's clicks flow into this one relay.
     */
    private val eventRelay = PublishRelay.create<ShoeTrackerHomeEvent.View.SelectShoe>()

    /**
     * Exposed as an Observable so callers can listen but cannot push events themselves.
     */
    val itemClicks: Observable<ShoeTrackerHomeEvent.View.SelectShoe> = eventRelay

    override fun getItemCount(): Int = shoes.size

    override fun onBindViewHolder(holder: ShoeTrackerHomeShoeViewHolder, position: Int) {
        // Each holder keeps one click subscription, held in disposables, and a rebind replaces
        // and disposes the previous one.
        holder.clickSubscription.set(
            holder.setupActiveShoeCell(shoes[position].shoe, shoes[position].shoeTripStats)
                .subscribe(eventRelay)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShoeTrackerHomeShoeViewHolder {
        // Passing false for attachToRoot lets RecyclerView attach the row itself.
        val binding = ActiveShoeCellLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Registering the SerialDisposable itself, not each subscription, means rebinds never grow
        // the disposables set.
        return ShoeTrackerHomeShoeViewHolder(binding, shoeUtil, shoeCellUtil)
            .also { disposables.add(it.clickSubscription) }
    }

    class ShoeTrackerHomeShoeViewHolder(
        private val binding: ActiveShoeCellLayoutBinding,
        private val shoeUtil: ShoeTrackerProfileUtils,
        private val shoeCellUtil: ShoeTrackerUtils.Cell
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Holds only the latest click subscription for this cell; setting a new one disposes the
         * old.
         */
        val clickSubscription = SerialDisposable()

        init {
            // RecyclerView will not put this holder back in its recycled pool.
            setIsRecyclable(false)
        }

        /**
         * Fills the cell from the shoe and its trip stats, then returns clicks on the whole row
         * mapped to a SelectShoe for this shoe. Nothing is emitted until the caller subscribes.
         */
        fun setupActiveShoeCell(shoe: Shoe, shoeTripStats: ShoeTripStats): Observable<ShoeTrackerHomeEvent.View.SelectShoe> {
            val context = binding.root.context

            //title
            val title = shoeUtil.titleAndSubtitleForShoe(shoe).first.orEmpty()
            // Used both for the progress text and for the percentage below, so both show the same
            // distance.
            val totalDistance = shoeUtil.totalCumulativeDistanceInMeters(shoe, shoeTripStats)

            val distanceProgressText = context.resources.getString(
                R.string.shoeTracker_distance_progress,
                shoeUtil.labelForDistanceWithoutUnits(totalDistance, false),
                shoeUtil.labelForDistanceWithUnits(shoe.distance, false)
            )

            // Branches are checked in order, so a worn-out shoe always gets the retire reminder,
            // and running (isActive) wins over walking when both flags are 1. For example, 900 of
            // 800 gives at least 100 and picks the reminder.
            val expectationText = when {
                // At 100% or more there are no explicit expectations, but we do tell the user
                // that it is time to retire the shoe
                totalDistance / shoe.distance * 100 >= 100 -> {
                    context.getString(R.string.shoeTracker_activeShoe_retire_reminder)
                }
                // Only the exact value 1 counts as active here.
                shoe.isActive == 1 -> context.getString(R.string.shoeTracker_activeShoe_default)
                shoe.isActiveWalking == 1 -> context.getString(R.string.shoeTracker_activeShoe_default_walking)
                else -> ""
            }

            //subtitle
            val subtitle = if (expectationText.isNotEmpty()){
                "$distanceProgressText - $expectationText"
            } else {
                // An empty expectation leaves only the progress text, with no trailing separator.
                distanceProgressText
            }

            // For example, 600 of 800 gives 75, shown as a localized "75%"; toInt drops any
            // fraction before formatting.
            val percentage = totalDistance / shoe.distance * 100
            val localizedPercentage = RKDisplayUtils.formatPercentage(
                percentage.toInt(),
                LocaleFactory.provider(context).appLocale
            )
            val imageUrl = shoeUtil.imageUrlForShoe(shoe)
            // The bar's fill comes from the cell utility, not from the percentage computed above,
            // so the two are worked out separately.
            val progressBarData = ProgressBarData(
                progress = shoeCellUtil.trackingProgressForDistances(shoe, shoeTripStats).percentOfCompletion,
                colorway = ShoeTrackerCellUtils.progressColorway
            )
            // Remote image when the shoe has one, otherwise a local icon in the shoe's color
            val avatar: ProgressCellData.AvatarType.BigSquare = if (!imageUrl.isNullOrEmpty()) {
                ProgressCellData.AvatarType.BigSquare.Remote(imageUrl)
            } else {
                ProgressCellData.AvatarType.BigSquare.Local(shoeUtil.shoeIconForColor(shoe.color))
            }
            binding.activeShoeCellUpdate.setProgressCellData(
                ProgressCellData.UnrankedProgressWithAvatar(
                    progressBarData,
                    title,
                    avatar,
                    localizedPercentage,
                    subtitle
                )
            )

            // The SelectShoe holds the shoe passed to the latest bind, so a rebound cell reports
            // its new shoe.
            return RxView.clicks(binding.root).map {
                ShoeTrackerHomeEvent.View.SelectShoe(shoe)
            }
        }
    }
}
