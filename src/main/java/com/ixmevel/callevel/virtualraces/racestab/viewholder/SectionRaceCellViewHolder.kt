/*
 * Renders one AvailableEventRegistration into a list row and turns taps on that row into click
 * events. Both public bind methods run the same private fill step and differ only in the event
 * type their Observable emits. The fill step sets the title, loads the logo with Glide, shows or
 * hides the date and location lines, and rebuilds the tag chips. Date and location visibility and
 * the tag children are reassigned on every call, so a recycled holder does not keep them from its
 * previous item. Two lazy fields cache a utility object and a margin size on first use.
 */
package com.ixmevel.callevel.virtualraces.racestab.viewholder

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ItemSectionRaceBinding
import com.ixmevel.callevel.ui.PrimaryTag
import com.ixmevel.callevel.ui.Tag
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesListComponents.ListComponentEvents
import com.ixmevel.callevel.virtualraces.racestab.search.DiscoverRacesSearchListComponent.SearchListComponentEvents
import com.ixmevel.callevel.virtualraces.util.VirtualRaceCommonUtils
import com.ixmevel.callevel.virtualraces.util.mapTagsToVirtualEventTags
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable

import java.util.Locale

/**
 * ViewHolder for rendering and managing a [AvailableEventRegistration] item in a list.
 */
class SectionRaceCellViewHolder(private val binding: ItemSectionRaceBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Built once per holder on first use, from the application context rather than the view's own
     * context.
     */
    private val virtualRaceCommonUtils by lazy { VirtualRaceCommonUtils(binding.root.context.applicationContext) }
    /**
     * Pixel size of spacing_small, read the first time a tag is laid out and reused for every tag
     * margin after that.
     */
    private val spacingSmallMargin by lazy { binding.root.context.resources.getDimensionPixelSize(R.dimen.spacing_small) }

    /**
     * Shared by bind and bindSearchItem. It only fills views and leaves click wiring to its
     * callers.
     */
    private fun bindAvailableEvent(item: AvailableEventRegistration) {
        val context = binding.root.context
        val itemSectionTitle = binding.itemSectionRaceTitle
        val itemSectionLogo = binding.itemSectionRaceLogo
        val itemSectionDate = binding.itemSectionRaceDate
        val itemSectionLocation = binding.itemSectionRaceLocation

        // Title
        itemSectionTitle.text = item.name

        // Logo
        Glide.with(context)
            .load(item.logo)
            .error(R.drawable.ic_raceflag_blue)
            .listener(object : RequestListener<Drawable> {
                // Returning false lets Glide carry on with its usual failure handling, so the
                // ic_raceflag_blue error drawable is shown.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    // The card behind the logo is tinted only once a logo has loaded. primaryColor
                    // is expected without a leading hash, so "FF0000" becomes "#FF0000".
                    // Color.parseColor throws on a value it cannot parse.
                    binding.itemSectionRaceLogoContainer.setCardBackgroundColor(Color.parseColor("#${item.primaryColor}"))
                    // Returning false leaves Glide to put the drawable into the logo view itself.
                    return false
                }
            })
            .centerInside()
            .into(itemSectionLogo)

        // Date(s)
        if (item.eventStartDate != null && item.eventEndDate != null) {
            // Both bounds are present, so the date-range string is filled with start then end,
            // each converted from its millisecond value.
            itemSectionDate.visibility = View.VISIBLE
            itemSectionDate.text = context.getString(
                R.string.virtual_races_event_race_dates,
                virtualRaceCommonUtils.millisToDateStr(item.eventStartDate!!.toLong()),
                virtualRaceCommonUtils.millisToDateStr(item.eventEndDate!!.toLong())
            )
        } else if (item.eventStartDate != null && item.eventEndDate == null) {
            // Only a start date is present, so the single-date string is used. An end date with no
            // start date falls through to the hidden case.
            itemSectionDate.visibility = View.VISIBLE
            itemSectionDate.text = context.getString(
                R.string.virtual_races_event_race_date,
                virtualRaceCommonUtils.millisToDateStr(item.eventStartDate!!.toLong())
            )
        } else {
            // No date(s) specified, so hide the TextView
            itemSectionDate.visibility = View.GONE
        }

        // Location
        if (item.city != null && item.province != null) {
            // Only the part of province after its last comma is shown, so "A,B" yields "B", and a
            // province with no comma is shown whole.
            itemSectionLocation.visibility = View.VISIBLE
            itemSectionLocation.text = context.getString(
                R.string.virtual_races_event_location_city_and_province,
                item.city,
                item.province?.split(",")?.last()
            )
        } else if (item.city != null && item.province == null) {
            // A city with no province fills the shared single-value string.
            itemSectionLocation.visibility = View.VISIBLE
            itemSectionLocation.text = context.getString(
                R.string.virtual_races_event_location_city_or_province,
                item.city
            )
        } else if (item.city == null && item.province != null) {
            // With no city, the part of province before its first comma is used instead, so "A,B"
            // yields "A".
            itemSectionLocation.visibility = View.VISIBLE
            itemSectionLocation.text = context.getString(
                R.string.virtual_races_event_location_city_or_province,
                item.province?.split(",")?.first()
            )
        } else {
            // No location specified, so hide the TextView
            itemSectionLocation.visibility = View.GONE
        }

        // Tags
        val tagsContainer = binding.itemSectionRaceTagsFlexContainer
        // Clears the chips from an earlier bind before the current item's tags are added.
        tagsContainer.removeAllViews()
        item.mapTagsToVirtualEventTags().forEach {
            val tag = PrimaryTag(context)
            tag.setSize(Tag.Size.SMALL)
            tag.setMode(Tag.Mode.OUTLINE_PRIMARY)
            // Locale.ROOT keeps the uppercasing the same whatever the device language is.
            tag.text = context.getString(it.tagNameStringResId).uppercase(Locale.ROOT)
            val lp = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            // Only the top and right margins get the small spacing, which spaces the chips below
            // and to the right of their neighbours.
            lp.setMargins(0, spacingSmallMargin, spacingSmallMargin, 0)
            tag.layoutParams = lp
            tagsContainer.addView(tag)
        }
    }

    /**
     * Binds a [AvailableEventRegistration] item to the ViewHolder.
     *
     * @param item the [AvailableEventRegistration] item
     * @return an [Observable] with a [ListComponentEvents.ClickedRace] event
     */
    fun bind(item: AvailableEventRegistration): Observable<ListComponentEvents.ClickedRace> {
        bindAvailableEvent(item)
        // Each tap on the whole row emits a ClickedRace carrying the item bound in this call.
        return binding.root.clicks().map { ListComponentEvents.ClickedRace(item) }
    }

    /**
     * Binds a [AvailableEventRegistration] search item to the ViewHolder.
     *
     * @param item the [AvailableEventRegistration] item
     * @return an [Observable] with a [SearchListComponentEvents.ClickedRace] event
     */
    fun bindSearchItem(item: AvailableEventRegistration): Observable<SearchListComponentEvents.ClickedRace> {
        bindAvailableEvent(item)
        // Same as bind, but emits the search list's ClickedRace type.
        return binding.root.clicks().map { SearchListComponentEvents.ClickedRace(item) }
    }
}
