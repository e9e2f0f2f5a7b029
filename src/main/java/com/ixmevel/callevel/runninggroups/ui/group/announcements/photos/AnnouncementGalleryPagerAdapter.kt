/*
 * Pages through image URLs, one full-screen photo per item, loading each with Glide as a bitmap
 * and setting its ImageView height from the screen width and a width-to-height ratio picked from
 * three candidates. Each bound item view also gets a touch listener that turns long vertical drags
 * into swipe-up or swipe-down events, pushed into one shared subject that callers reach through
 * getEventsObservable.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements.photos

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.core.util.PhotoUtils

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import kotlin.math.abs

class AnnouncementGalleryPagerAdapter(
    private val context: Context,
    private val imageUrls: List<String>
) : RecyclerView.Adapter<AnnouncementGalleryPagerAdapter.PhotoViewHolder>() {

    companion object {
        /**
         * Vertical distance in pixels, compared strictly: a drag of exactly 100 is not a swipe.
         */
        private const val SWIPE_THRESHOLD = 100
    }

    /**
     * Candidate width-to-height ratios (16:9, 9:16, square) handed to PhotoUtils when sizing a
     * loaded photo.
     */
    private val aspectRatios: List<Float> = listOf(16f / 9, 9f / 16, 1f)
    private val eventsSubject = PublishSubject.create<AdapterEvents>()

    sealed class AdapterEvents {
        object OnSwipedUp : AdapterEvents()
        object OnSwipedDown : AdapterEvents()
    }

    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.photoIV)
        /**
         * Glide target of this holder's current load, kept so the next bind can cancel it.
         */
        var target: CustomTarget<Bitmap>? = null
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupSwipeListener(view: View){
        // Captured by the listener lambda, so each bind's listener keeps its own start point.
        var initialY = 0f
        view.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action){
                // Returning true here is what keeps the following ACTION_UP coming to this
                // listener.
                MotionEvent.ACTION_DOWN -> {
                    initialY = motionEvent.y
                    true
                }
                MotionEvent.ACTION_UP -> {
                    val finalY = motionEvent.y
                    val deltaY = finalY - initialY

                    // Screen y grows downward, so down at 500 and up at 350 gives -150, past the
                    // threshold, and emits OnSwipedUp.
                    if (abs(deltaY) > SWIPE_THRESHOLD){
                        //swiped
                        if (deltaY < 0){
                            //up swipe
                            eventsSubject.onNext(AdapterEvents.OnSwipedUp)
                        } else {
                            //down swipe
                            eventsSubject.onNext(AdapterEvents.OnSwipedDown)
                        }
                    }
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Exposes the subject only as an Observable; subscribers see only events emitted after they
     * subscribe.
     */
    fun getEventsObservable(): Observable<AdapterEvents> {
        return eventsSubject
    }

    override fun getItemCount(): Int {
        return imageUrls.size
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val imageUrl = imageUrls[position]
        val view = holder.itemView
        setupSwipeListener(view)

        // Cancels the previous load on a recycled holder so a late bitmap from an earlier position
        // cannot land in this view.
        holder.target?.let { Glide.with(context).clear(it) }
        holder.target = Glide.with(context)
            .asBitmap()
            .load(imageUrl)
            .centerCrop()
            .placeholder(R.drawable.running_walking_banner)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val aspectRatio =
                        PhotoUtils.calculateAspectRatio(resource.width, resource.height)

                    val closestAspectRatio: Float =
                        PhotoUtils.findClosestAspectRatio(aspectRatio, aspectRatios)
                    val screenWidth = context.resources.displayMetrics.widthPixels

                    // Example: 1080 px wide with 16:9 chosen gives 1080 / 1.777… = 607 px after
                    // truncation; 9:16 gives 1920, square gives 1080.
                    val targetHeight = (screenWidth / closestAspectRatio).toInt()
                    holder.imageView.layoutParams.height = targetHeight

                    holder.imageView.setImageBitmap(resource)
                }

                // Runs when Glide clears the request, for example on the next bind, and shows the
                // placeholder in place of the old bitmap.
                override fun onLoadCleared(placeholder: Drawable?) {
                    holder.imageView.setImageDrawable(placeholder)
                }
                // Ignores errorDrawable and shows the same banner used as the placeholder.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    holder.imageView.setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.running_walking_banner)
                    )
                }
            })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_announcement_photo_full_screen, parent, false)
        return PhotoViewHolder(view)
    }
}
