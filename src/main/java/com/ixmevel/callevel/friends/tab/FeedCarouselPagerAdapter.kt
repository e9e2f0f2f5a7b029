/*
 * Positions are mapped to pages by counting the leading pages: each leading page that is present
 * moves the photo index down by one. Every page sends the same Unit through one subject, so a
 * subscriber learns that the carousel was tapped but not which page.
 */
package com.ixmevel.callevel.friends.tab

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.model.feed.VirtualEventFeedData
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The pages of a feed post's carousel: the route map (when [mapBitmap] is given), the race page
 * (the race's logo on its color, when [raceData] is given), then the post's photos. A tap on any
 * page comes out of [carouselItemClicks].
 */
class FeedCarouselPagerAdapter(
    private val context: Context,
    private val photos: List<String>,
    private val raceData: VirtualEventFeedData?,
    private val mapBitmap: Bitmap?
) : RecyclerView.Adapter<FeedCarouselPagerAdapter.PageViewHolder>() {

    private val clickSubject = PublishSubject.create<Unit>()

    val carouselItemClicks: Observable<Unit> = clickSubject

    /**
     * Example: with a map, race data and three photos, this is 2, the item count is 5, and
     * position 2 shows photos[0].
     */
    private val leadingPages = (if (mapBitmap != null) 1 else 0) + (if (raceData != null) 1 else 0)

    override fun getItemCount(): Int = leadingPages + photos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val imageView = ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return PageViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val imageView = holder.imageView
        // Holders are recycled, so the race page's background color is cleared before any page is
        // bound.
        imageView.setBackgroundColor(Color.TRANSPARENT)
        var photoIndex = position
        if (mapBitmap != null) {
            if (photoIndex == 0) {
                // Clearing Glide first stops a photo load still running on this recycled view from
                // replacing the map bitmap later.
                Glide.with(context).clear(imageView)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                imageView.setImageBitmap(mapBitmap)
                imageView.setOnClickListener { clickSubject.onNext(Unit) }
                return
            }
            photoIndex--
        }
        if (raceData != null) {
            if (photoIndex == 0) {
                // A color string that does not parse leaves the background transparent instead of
                // throwing.
                runCatching { Color.parseColor(raceData!!.eventPrimaryColor) }.getOrNull()?.let { imageView.setBackgroundColor(it) }
                imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                Glide.with(context).load(raceData.eventLogo).into(imageView)
                imageView.setOnClickListener { clickSubject.onNext(Unit) }
                return
            }
            photoIndex--
        }
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // By here, photoIndex is the position minus the leading pages.
        Glide.with(context).load(photos[photoIndex]).into(imageView)
        imageView.setOnClickListener { clickSubject.onNext(Unit) }
    }

    class PageViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
