/*
 * Shows retired shoes in a RecyclerView, one ProgressBarCell per shoe with a Glide-loaded icon, a
 * title, an optional retirement-date subtitle and tracking progress. Each view holder owns a
 * SerialDisposable, registered with the supplied AutoDisposable once when the holder is created.
 * Every bind replaces that holder's click subscription, so a recycled row reports only the shoe it
 * currently shows. All rows push their clicked Shoe into one PublishRelay, which callers read
 * through itemClicks. The shoes list is only read by index and size, never changed.
 */
package com.ixmevel.callevel.shoes.presentation.retirement

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ItemRetiredShoesBinding
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.ShoeTrackerUtils
import com.ixmevel.callevel.shoes.domain.model.ShoeInfoWrapper
import com.ixmevel.callevel.ui.ProgressBarCell
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class RetiredShoesAdapter(private val shoes: List<ShoeInfoWrapper>, private val shoeTrackerCellUtils: ShoeTrackerUtils.Cell,
                          private val disposables: AutoDisposable) : RecyclerView.Adapter<RetiredShoesAdapter.RetiredShoeViewHolder>() {

    /**
     * Built once with the default locale's short date style and handed to every holder, so all
     * rows format retirement dates the same way.
     */
    private val dateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT)
    private val eventRelay: PublishRelay<Shoe> = PublishRelay.create()
    /**
     * Exposed as a plain Observable so callers can subscribe but cannot push shoes into the relay.
     */
    val itemClicks: Observable<Shoe> = eventRelay

    override fun getItemCount(): Int {
        return shoes.size
    }

    override fun onBindViewHolder(holder: RetiredShoeViewHolder, position: Int) {
        // Each bind replaces the holder's subscription that forwards this row's clicks into
        // eventRelay; the holder's slot stays in disposables until that container disposes it.
        holder.clickSubscription.set(holder.bind(shoes[position]).subscribe(eventRelay))
    }

    /**
     * The holder's SerialDisposable is added to the container here, once per holder rather than
     * once per bind, so the container count grows only with created holders.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RetiredShoeViewHolder {
        return RetiredShoeViewHolder(
            ItemRetiredShoesBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false),
            shoeTrackerCellUtils,
            dateFormat
        ).also { disposables.add(it.clickSubscription) }
    }

    class RetiredShoeViewHolder(val binding: ItemRetiredShoesBinding,
                                private val shoeTrackerCellUtils: ShoeTrackerUtils.Cell,
                                private val dateFormat: DateFormat) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Calling set disposes the previously held subscription, which drops the click forwarding
         * from an earlier bind.
         */
        val clickSubscription = SerialDisposable()

        /**
         * One target per holder is reused on every bind, so a new Glide request into it replaces
         * the row's earlier one instead of letting an old image arrive late.
         */
        private val iconTarget = object: CustomTarget<Drawable>() {
            override fun onLoadStarted(placeholder: Drawable?) {
                binding.cell.setStartIcon(placeholder)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                binding.cell.setStartIcon(errorDrawable)
            }

            // The cell falls back to the placeholder when the request is cleared.
            override fun onLoadCleared(placeholder: Drawable?) {
                binding.cell.setStartIcon(placeholder)
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                binding.cell.setStartIcon(resource)
            }
        }

        /**
         * Returns the row's click stream without subscribing to it; the adapter subscribes it and
         * stores the result in clickSubscription.
         */
        fun bind(shoeInfoWrapper: ShoeInfoWrapper): Observable<Shoe> {
            val shoe = shoeInfoWrapper.shoe
            val shoeTripStats = shoeInfoWrapper.shoeTripStats
            val placeholderId = shoeTrackerCellUtils.shoeIconForColor(shoe.color)
            val photoUrl = shoeTrackerCellUtils.imageUrlForShoe(shoe)
            // With no photo URL, clearing the target cancels any request still pending from a
            // previous shoe, so it cannot overwrite the colour icon set next.
            if (photoUrl.isNullOrBlank()) {
                Glide.with(binding.root.context).clear(iconTarget)
                binding.cell.setStartIcon(ContextCompat.getDrawable(binding.root.context, placeholderId))
            } else {
                // The colour icon serves as both placeholder and error image, and the photo's
                // corners are rounded by a radius taken from a dimension resource.
                Glide.with(binding.root.context).load(shoeTrackerCellUtils.imageUrlForShoe(shoe))
                    .placeholder(placeholderId)
                    .error(placeholderId)
                    .transform(RoundedCorners(binding.root.context.resources.getDimensionPixelSize(R.dimen.shoe_tracker_profile_photo_card_radius)))
                    .into(iconTarget)
            }

            // The subtitle is shown only when retirementDate is non-zero; the value is read as
            // epoch milliseconds, so 0 means no date and gives a null subtitle.
            binding.cell.updateModel(
                ProgressBarCell.Model.Progress(
                        title = shoeTrackerCellUtils.titleAndSubtitleForShoe(shoe).first,
                        subtitle = if (shoe.retirementDate != 0.toLong()) binding.root.context.getString(R.string.shoeTracker_retiredShoes_date, dateFormat.format(Date(shoe.retirementDate))) else null,
                        progressText = shoeTrackerCellUtils.labelForProgressCell(shoe, shoeTripStats, null),
                        progress = shoeTrackerCellUtils.trackingProgressForDistances(shoe, shoeTripStats)
                )
            )

            // Each click emits the shoe captured at bind time, not a lookup by position.
            return binding.root.clicks().map { shoe }
        }
    }
}
