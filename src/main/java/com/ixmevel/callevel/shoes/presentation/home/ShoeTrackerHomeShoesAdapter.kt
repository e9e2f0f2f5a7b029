/*
 * Feeds shoe cells to a RecyclerView and turns taps on a cell into SelectedShoe events on the
 * itemClicks stream. onCreateViewHolder inflates each cell at half the parent's width and
 * registers the holder's click subscription with the shared AutoDisposable. onBindViewHolder fills
 * the cell through the Profile utilities and subscribes the cell's click stream into a
 * PublishRelay. The shoe list is fixed at construction, and the adapter has no method to replace
 * it.
 */
package com.ixmevel.callevel.shoes.presentation.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ShoeTrackerHomeShoeCellBinding
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.ShoeTrackerUtils
import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable

class ShoeTrackerHomeShoesAdapter(
    private val shoes: List<Pair<Shoe, ShoeTripStats>>,
    private val shoeTrackerProfileUtils: ShoeTrackerUtils.Profile,
    private val disposables: AutoDisposable
): RecyclerView.Adapter<ShoeTrackerHomeShoesAdapter.ShoeTrackerHomeShoeViewHolder>() {

    data class SelectedShoe(val shoe: Shoe)
    /**
     * A PublishRelay only forwards values as they come, so clicks emitted before anyone subscribes
     * to itemClicks are dropped.
     */
    private val eventRelay = PublishRelay.create<SelectedShoe>()
    /**
     * Exposed as a plain Observable, so callers can read clicks but cannot push into the relay.
     */
    val itemClicks: Observable<SelectedShoe> = eventRelay

    override fun getItemCount() = shoes.size

    override fun onBindViewHolder(holder: ShoeTrackerHomeShoeViewHolder, position: Int) {
        // Each holder keeps one click subscription, held in disposables, and a rebind replaces
        // and disposes the previous one.
        holder.clickSubscription.set(
            holder.setup(
                shoes[position].first,
                shoes[position].second
            ).subscribe(eventRelay)
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int): ShoeTrackerHomeShoeViewHolder {

        val binding = ShoeTrackerHomeShoeCellBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // The cell width is half the parent's measured width, for example a 1080 px parent gives
        // 540 px cells. The parent must already be measured for this value to be meaningful.
        binding.containerShoe.layoutParams = ViewGroup.LayoutParams(
            (parent.measuredWidth / 2),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        return ShoeTrackerHomeShoeViewHolder(
            binding,
            shoeTrackerProfileUtils
        ).also { disposables.add(it.clickSubscription) }
    }

    class ShoeTrackerHomeShoeViewHolder(
        private val binding: ShoeTrackerHomeShoeCellBinding,
        private val shoeTrackerProfileUtils: ShoeTrackerUtils.Profile
    ): RecyclerView.ViewHolder(binding.root) {

        val clickSubscription = SerialDisposable()

        fun setup(shoe: Shoe, shoeTripStats: ShoeTripStats): Observable<SelectedShoe> {

            // A null icon hides the view with GONE, so the cell does not keep an empty slot for
            // it.
            shoeTrackerProfileUtils.activityTypeIconForShoe(shoe)?.let {
                binding.imvActivityType.visibility = View.VISIBLE
                binding.imvActivityType.setImageResource(it)
            } ?: run {
                binding.imvActivityType.visibility = View.GONE
            }

            binding.labelDistance.text = shoeTrackerProfileUtils.labelForCumulativeDistance(shoe, shoeTripStats)
            // Only the title, the first of the pair, is shown in the cell.
            binding.labelTitle.text = shoeTrackerProfileUtils.titleAndSubtitleForShoe(shoe).first

            val shoeIcon = shoeTrackerProfileUtils.shoeIconForColor(shoe.color)
            val customPhotoUrl = shoeTrackerProfileUtils.imageUrlForShoe(shoe)

            // A null URL and an empty URL both fall back to the icon chosen by the shoe's color.
            val isIconBg = customPhotoUrl.isNullOrEmpty()

            if (isIconBg) {
                binding.imvShoePhoto.apply {
                    // This cancels any pending Glide load on this recycled view, so a photo
                    // requested by an earlier bind cannot land on top of the icon.
                    Glide.with(context).clear(this)
                    val cornersRadiusPixels = context.resources.getDimensionPixelSize(R.dimen.shoe_tracker_profile_photo_card_radius)
                    val layoutParams = this.layoutParams
                    (layoutParams as? RelativeLayout.LayoutParams)?.let {
                        it.setMargins(
                            cornersRadiusPixels,
                            cornersRadiusPixels,
                            cornersRadiusPixels,
                            0
                        )
                        it.addRule(RelativeLayout.ABOVE, binding.labelDistance.id)
                    }
                    val padding = context.resources.getDimensionPixelSize(R.dimen.shoe_tracker_cell_shoe_photo_padding)
                    setPadding(padding, padding, padding, padding)
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    setImageResource(shoeIcon)
                }
            } else {
                // The photo layout undoes every icon setting: the ABOVE rule is removed, the
                // margins use the corner radius on all four sides, padding is cleared and the
                // scale type is CENTER_CROP. This matters because a recycled view may still carry
                // the icon layout.
                binding.imvShoePhoto.apply {
                    // Glide loads the URL asynchronously and rounds its corners by the same radius
                    // used for the margins.
                    Glide
                        .with(context)
                        .load(shoeTrackerProfileUtils.imageUrlForShoe(shoe))
                        .transform(RoundedCorners(
                            context.resources.getDimensionPixelSize(R.dimen.shoe_tracker_profile_photo_card_radius))
                        )
                        .into(this)
                    val cornersRadiusPixels = context.resources.getDimensionPixelSize(R.dimen.shoe_tracker_profile_photo_card_radius)
                    val layoutParams = this.layoutParams
                    (layoutParams as? RelativeLayout.LayoutParams)?.let {
                        it.removeRule(RelativeLayout.ABOVE)
                        it.setMargins(
                            cornersRadiusPixels,
                            cornersRadiusPixels,
                            cornersRadiusPixels,
                            cornersRadiusPixels
                        )
                    }
                    setPadding(0, 0, 0, 0)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
            }

            // Clicks anywhere on the cell map to the shoe bound here. The stream is cold, so no
            // listener is attached until onBindViewHolder subscribes to it.
            return binding.root.clicks().map {
                SelectedShoe(shoe)
            }
        }
    }
}
