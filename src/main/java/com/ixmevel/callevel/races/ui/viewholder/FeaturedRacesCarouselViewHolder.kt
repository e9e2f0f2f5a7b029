/*
 * Binds one RecyclerView row that holds a ViewPager2 carousel of featured races, a TabLayout page
 * indicator linked to it, and a relay that carries click and page-view events out to the list's
 * owner. bind puts in a fresh page adapter and indicator link each time the row is reused, and
 * returns the same relay, so a subscriber keeps one stream across rebinds. Auto-scroll is a
 * runnable that reposts itself on the main-thread handler and checks the autoScrolling flag; the
 * owner starts and pauses it, and pausing both clears the flag and removes the pending post.
 */
package com.ixmevel.callevel.races.ui.viewholder

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import com.ixmevel.callevel.races.R
import com.ixmevel.callevel.races.databinding.ItemFeaturedRaceBinding
import com.ixmevel.callevel.races.databinding.ItemFeaturedRacesCarouselBinding
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesListComponents
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesListComponents.ListComponentEvents
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

/**
 * Shows the featured races of Discover Races as pages of a carousel, with a page indicator. A tap
 * on a page emits [ListComponentEvents.ClickedCarouselRace], each page shown emits
 * [ListComponentEvents.ViewedCarouselRace]; the carousel turns to the next page by itself while
 * auto-scroll runs.
 */
class FeaturedRacesCarouselViewHolder(
    private val binding: ItemFeaturedRacesCarouselBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Delay between automatic page turns, and also the wait before the first turn after
         * auto-scroll starts.
         */
        private const val AUTO_SCROLL_DELAY_MS = 5000L
    }

    /**
     * One relay lives as long as the holder, so events from any later binding reach the stream an
     * earlier bind returned.
     */
    private val events = PublishRelay.create<ListComponentEvents>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The races of the latest bind; the page callback and the auto-scroll runnable read this
     * field, so they act on the current list rather than one captured earlier.
     */
    private var races: List<AvailableEventRegistration> = emptyList()
    private var autoScrolling = false
    /**
     * Kept so the next bind can detach the old indicator link before it attaches a new one.
     */
    private var mediator: TabLayoutMediator? = null

    private val autoScroll = object : Runnable {
        override fun run() {
            // Returning here without reposting ends the chain: this happens once paused, or when
            // fewer than two races leave no other page to turn to.
            if (!autoScrolling || races.size < 2) return
            val carousel = binding.featuredRacesCarousel
            // Wraps past the last page back to the first: with 3 races, page 2 goes to (2 + 1) % 3
            // = 0, with a smooth scroll.
            carousel.setCurrentItem((carousel.currentItem + 1) % races.size, true)
            // Reposting itself keeps one turn per delay going until pause removes the post or the
            // check above stops it.
            handler.postDelayed(this, AUTO_SCROLL_DELAY_MS)
        }
    }

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // getOrNull skips a position outside the current list instead of throwing.
            races.getOrNull(position)?.let { events.accept(ListComponentEvents.ViewedCarouselRace(it.name)) }
        }
    }

    init {
        // Registered once for the holder's life rather than in bind, so rebinding does not stack
        // callbacks.
        binding.featuredRacesCarousel.registerOnPageChangeCallback(pageCallback)
    }

    /**
     * Shows the carousel's races at its stored position. Returns null when there is nothing to
     * show.
     */
    fun bind(item: DiscoverRacesListComponents.FeaturedRacesCarousel): Observable<ListComponentEvents>? {
        races = item.featuredRaces
        // An empty list hides the whole row; the visibility is set back to VISIBLE below because a
        // reused row may have been hidden by an earlier bind.
        if (races.isEmpty()) {
            binding.root.visibility = View.GONE
            return null
        }
        binding.root.visibility = View.VISIBLE
        val carousel = binding.featuredRacesCarousel
        carousel.adapter = FeaturedRaceAdapter(races) { race, position ->
            events.accept(ListComponentEvents.ClickedCarouselRace(race, position))
        }
        // The previous mediator is detached first so the old link stops driving the indicator; the
        // empty tab lambda gives tabs no text or icon, as they only mark pages.
        mediator?.detach()
        mediator = TabLayoutMediator(binding.featuredRacesCarouselPageIndicator, carousel) { _, _ -> }.also { it.attach() }
        // The stored position is clamped into range: with 4 races a stored 6 shows page 3 and a
        // negative one shows page 0; false jumps there without animation.
        carousel.setCurrentItem(item.featuredRacesCarouselPosition.coerceIn(0, races.size - 1), false)
        return events
    }

    fun startCarouselAutoScroll() {
        // The guard stops a second start from posting a second runnable, which would turn pages
        // twice as often.
        if (autoScrolling) return
        autoScrolling = true
        handler.postDelayed(autoScroll, AUTO_SCROLL_DELAY_MS)
    }

    fun pauseCarouselAutoScroll() {
        autoScrolling = false
        // Removing the pending post makes the pause take effect at once rather than at the next
        // run.
        handler.removeCallbacks(autoScroll)
    }

    private class FeaturedRaceAdapter(
        private val races: List<AvailableEventRegistration>,
        private val onClick: (AvailableEventRegistration, Int) -> Unit
    ) : RecyclerView.Adapter<FeaturedRaceAdapter.PageHolder>() {

        class PageHolder(val binding: ItemFeaturedRaceBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PageHolder(ItemFeaturedRaceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = races.size

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            val race = races[position]
            val binding = holder.binding
            val context = binding.root.context
            binding.featuredRaceName.text = race.name
            // The province text may have several comma-separated parts: for a two-part province,
            // the second part is shown beside a city and the first when there is no city.
            val province = race.province?.split(",")
            val location = when {
                race.city != null && province != null -> context.getString(
                    R.string.virtual_races_event_location_city_and_province, race.city, province.last())
                race.city != null -> context.getString(R.string.virtual_races_event_location_city_or_province, race.city)
                province != null -> context.getString(R.string.virtual_races_event_location_city_or_province, province.first())
                else -> null
            }
            binding.featuredRaceLocation.visibility = if (location == null) View.GONE else View.VISIBLE
            binding.featuredRaceLocation.text = location
            // primaryColor is hex digits without '#', as in the race cells.
            runCatching { Color.parseColor("#${race.primaryColor}") }.getOrNull()
                ?.let { binding.featuredRaceContainer.setCardBackgroundColor(it) }
            Glide.with(context).load(race.logo).centerInside().into(binding.featuredRaceImage)
            // bindingAdapterPosition is read at tap time, so the position sent is where the page
            // sits then, not where it was bound.
            binding.root.setOnClickListener { onClick(race, holder.bindingAdapterPosition) }
        }
    }
}
