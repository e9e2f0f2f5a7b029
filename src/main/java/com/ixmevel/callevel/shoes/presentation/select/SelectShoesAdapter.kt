/*
 * Shows a list of shoes to pick from and marks the one whose id matches selectedShoeId with a
 * check mark. Each view holder binds one ShoeInfoWrapper into a ProgressBarCell and returns a
 * stream of that row's clicks. If the shoe has an image URL, the photo is loaded through Glide;
 * otherwise a color icon is used. onBindViewHolder pipes each row's stream into one shared relay,
 * exposed as itemClicks. Each holder's SerialDisposable, registered with the AutoDisposable when
 * the holder is created, replaces the previous row subscription on rebind.
 */
package com.ixmevel.callevel.shoes.presentation.select

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ItemSelectShoesBinding
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.ShoeTrackerUtils
import com.ixmevel.callevel.shoes.domain.model.ShoeInfoWrapper
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.ProgressBarCell
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable
import java.text.DateFormat
import java.util.Date

class SelectShoesAdapter(
    private val shoes: List<ShoeInfoWrapper>,
    private val selectedShoeId: String?,
    private val activityType: ActivityType?,
    private val shoeTrackerCellUtils: ShoeTrackerUtils.Cell,
    private val disposables: AutoDisposable
) : RecyclerView.Adapter<SelectShoesAdapter.SelectShoeViewHolder>() {
    /**
     * shoe is null when the clicked row is the None row.
     */
    data class SelectedShoe(val shoe: Shoe?)

    private val eventRelay = PublishRelay.create<SelectedShoe>()
    /**
     * Typed as a plain Observable so callers observe selections instead of pushing into the relay.
     */
    val itemClicks: Observable<SelectedShoe> = eventRelay
    /**
     * Created once with the SHORT style in the default locale and shared by every holder, rather
     * than built on each bind.
     */
    private val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT)

    class SelectShoeViewHolder(
        val binding: ItemSelectShoesBinding,
        private val shoeTrackerCellUtils: ShoeTrackerUtils.Cell,
        private val dateFormat: DateFormat
    ) : RecyclerView.ViewHolder(binding.root) {
        val clickDisposable = SerialDisposable()
        private var iconTarget: CustomTarget<Drawable>? = null

        fun bind(wrapper: ShoeInfoWrapper?, selectedShoeId: String?, activityType: ActivityType?): Observable<SelectedShoe> {
            val context = binding.root.context
            // The Glide request from the previous bind is cleared first, so a late load for a
            // recycled row cannot put another shoe's image on this cell.
            iconTarget?.let { Glide.with(context).clear(it) }
            iconTarget = null

            // A null wrapper renders a None row with no start icon, and its clicks emit
            // SelectedShoe(null).
            if (wrapper != null) {
                val shoe = wrapper.shoe
                val shoeStats = wrapper.shoeTripStats

                val iconId = shoeTrackerCellUtils.shoeIconForColor(shoe.color)
                val imageUrl = shoeTrackerCellUtils.imageUrlForShoe(shoe)

                // A null or blank URL sets the color icon directly. Otherwise the cell's start
                // icon changes only when Glide delivers the loaded drawable to the custom target.
                if (imageUrl.isNullOrBlank()) {
                    binding.progressCell.setStartIcon(ContextCompat.getDrawable(context, iconId))
                } else {

                    iconTarget = Glide.with(context)
                        .load(shoeTrackerCellUtils.imageUrlForShoe(shoe))
                        .placeholder(iconId)
                        .transform(RoundedCorners(
                            context.resources.getDimensionPixelSize(R.dimen.shoe_tracker_profile_photo_card_radius)
                        ))
                        .into(object : CustomTarget<Drawable>() {
                            // Left empty, so the cell keeps whatever start icon it has when the
                            // request is cleared.
                            override fun onLoadCleared(placeholder: Drawable?) {
                            }

                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                binding.progressCell.setStartIcon(resource)
                            }

                        })
                }

                binding.progressCell.updateModel(
                    ProgressBarCell.Model.Progress(
                        title = shoeTrackerCellUtils.titleAndSubtitleForShoe(shoe).first,
                        subtitle = if (shoe.creationDate != 0L) {
                            context.getString(R.string.shoeTracker_selectShoes_date, dateFormat.format(Date(shoe.creationDate)))
                        } else null,
                        dataLabel = shoeTrackerCellUtils.labelForProgressCell(shoe, shoeStats, null),
                        progress = shoeTrackerCellUtils.trackingProgressForDistances(shoe, shoeStats)
                    )
                )

            } else {
                // The None row uses the Empty model, which shows no progress, title or date label.
                binding.progressCell.updateModel(ProgressBarCell.Model.Empty(context.getString(R.string.global_none), null))
                binding.progressCell.setStartIcon(null)
            }

            // Only show the check mark for the selected shoe
            binding.checkMark.isInvisible = wrapper?.shoe?.shoeId != selectedShoeId

            // Each bind returns a new click stream mapped to this wrapper's shoe. The stream
            // captures the wrapper, so a click always reports the shoe bound at that moment.
            return binding.root.clicks()
                .map { SelectedShoe(wrapper?.shoe) }
        }
    }

    override fun getItemCount(): Int = shoes.size

    override fun onBindViewHolder(holder: SelectShoeViewHolder, position: Int) {
        // This row's clicks are forwarded into the shared relay, and the subscription is held by
        // the holder's serial disposable, which disposables owns.
        val disposable = holder.bind(shoes[position], selectedShoeId, activityType).subscribe(eventRelay)

        // set disposes the holder's previous subscription, so a recycled holder forwards clicks
        // only for its current position.
        holder.clickDisposable.set(disposable)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectShoeViewHolder {
        val itemBinding =
            ItemSelectShoesBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        val holder = SelectShoeViewHolder(itemBinding, shoeTrackerCellUtils, dateFormat)
        // Registered once per holder, so disposing the AutoDisposable also disposes whatever click
        // subscription each holder currently holds.
        disposables.add(holder.clickDisposable)
        return holder
    }
}
