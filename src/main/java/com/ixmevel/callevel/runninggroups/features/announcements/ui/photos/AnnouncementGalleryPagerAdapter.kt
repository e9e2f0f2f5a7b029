/*
 * Supplies full-screen photo pages for a pager, one per URL in the given list, and turns vertical
 * swipes on a page into events. Each bind loads the URL as a bitmap through Glide into a target
 * stored on the view holder, clearing that holder's previous request first. When the bitmap
 * arrives, its width:height ratio is snapped to the nearest of three fixed ratios and the image
 * view's height is derived from the screen width. Touch handling publishes OnSwipedUp or
 * OnSwipedDown on a subject that callers read through getEventsObservable.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.ui.photos

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.core.util.PhotoUtils
import com.ixmevel.callevel.runninggroups.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlin.math.abs

class AnnouncementGalleryPagerAdapter(
    private val context: Context,
    private val imageUrls: List<String>
) :
    RecyclerView.Adapter<AnnouncementGalleryPagerAdapter.PhotoViewHolder>() {

    /**
     * A PublishSubject has no replay, so a swipe emitted before anyone subscribes is lost.
     */
    private val eventsSubject = PublishSubject.create<AdapterEvents>()
    /**
     * Candidate ratios the loaded bitmap is snapped to; which one wins is decided by
     * PhotoUtils.findClosestAspectRatio.
     */
    private val aspectRatios = listOf(ASPECT_16_9, ASPECT_9_16, ASPECT_1)

    /**
     * Returns the subject typed as Observable, so this signature exposes subscribing but not
     * emitting.
     */
    fun getEventsObservable(): Observable<AdapterEvents> {
        return eventsSubject
    }

    sealed class AdapterEvents {
        object OnSwipedUp : AdapterEvents()
        object OnSwipedDown : AdapterEvents()
    }

    companion object {
        private const val ASPECT_16_9 =
            16f / 9 // Horizontal aspect ratio ~ 1.77 width:height ~ 1.77:1
        private const val ASPECT_9_16 = 9f / 16 // Vertical aspect ratio ~ 0.56 width:height ~ 1:1.77
        private const val ASPECT_1 = 1f // Square aspect ratio width:height ~ 1:1

    }

    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.photoIV)
        /**
         * Glide request currently feeding imageView, kept so the next bind on this holder can
         * clear it before starting a new one.
         */
        var target: com.bumptech.glide.request.target.CustomTarget<android.graphics.Bitmap>? = null
    }

    /**
     * A new listener is installed on every bind and replaces the previous one; startY is captured
     * per listener, so each page tracks its own press.
     */
    private fun setupSwipeListener(itemView : View) {
        var startY = 0f
        itemView.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Returning true on ACTION_DOWN is what lets the view receive the matching
                    // ACTION_UP.
                    startY = event.y
                    true
                }
                MotionEvent.ACTION_UP -> {
                    val endY = event.y
                    val diffY = endY - startY
                    // Vertical movement of more than 100 pixels counts as a swipe; smaller moves
                    // are consumed without an event. Example: press at y=500, release at y=350
                    // gives diffY=-150, an upward swipe.
                    if (abs(diffY) > 100) {
                        if (diffY < 0) {
                            eventsSubject.onNext(AdapterEvents.OnSwipedUp)
                        } else {
                            eventsSubject.onNext(AdapterEvents.OnSwipedDown)
                        }
                    }
                    true
                }
                else -> false
            }
        }
    }

    override fun getItemCount(): Int = imageUrls.size

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val imageUrl = imageUrls[position]
        val view = holder.itemView
        setupSwipeListener(view)

        // Cancels the request left from an earlier bind so its late result cannot overwrite the
        // image for this position.
        holder.target?.let { com.bumptech.glide.Glide.with(context).clear(it) }
        holder.target = com.bumptech.glide.Glide.with(context)
            .asBitmap()
            .load(imageUrl)
            .centerCrop()
            .placeholder(R.drawable.running_walking_banner)
            .into(object : com.bumptech.glide.request.target.CustomTarget<android.graphics.Bitmap>() {
                override fun onResourceReady(
                    resource: android.graphics.Bitmap,
                    transition: com.bumptech.glide.request.transition.Transition<in android.graphics.Bitmap>?
                ) {
                    val aspectRatio = PhotoUtils.calculateAspectRatio(
                        resource.width,
                        resource.height
                    )
                    val closestRatio = PhotoUtils.findClosestAspectRatio(
                        aspectRatio,
                        aspectRatios
                    )
                    val screenWidth = context.resources.displayMetrics.widthPixels
                    // Height follows screen width so the photo spans the full width at the snapped
                    // ratio; e.g. width 1080 with 16:9 gives 1080/1.777 = 607, with 9:16 gives
                    // 1920.
                    val targetHeight = (screenWidth / closestRatio).toInt()
                    holder.imageView.layoutParams.height = targetHeight
                    holder.imageView.setImageBitmap(resource)
                }

                // On failure the same banner used as placeholder is shown, and the view height
                // keeps whatever value it had.
                override fun onLoadFailed(errorDrawable: android.graphics.drawable.Drawable?) {
                    holder.imageView.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.running_walking_banner
                        )
                    )

                }

                // Runs when the request is cleared, as by the clear on the next bind, so the view
                // stops showing the released bitmap.
                override fun onLoadCleared(placeholder: android.graphics.drawable.Drawable?) {
                    holder.imageView.setImageDrawable(placeholder)
                }
            })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rg_announcement_photo_full_screen, parent, false)
        return PhotoViewHolder(view)
    }
}
