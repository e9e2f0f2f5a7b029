/*
 * Shows locally picked photos (content URIs) in a RecyclerView and reports removals and taps
 * through an Rx stream. On each bind, the adapter reads only the image bounds from the content
 * resolver. It uses them to pick the nearest of three aspect ratios, derives the item's width from
 * its fixed height, and then lets Glide load the image. The mutable list passed to the constructor
 * is shared with the caller, and both removeImage and updatePhotos edit it in place. startProgress
 * and stopProgress set an upload flag and rebind every item, which shows or hides the shimmer, the
 * progress bar and the remove button.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements.photos

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.core.util.PhotoUtils
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class AnnouncementPhotosAdapter(
    private val context: Context,
    private val imageUris: MutableList<Uri>
) : RecyclerView.Adapter<AnnouncementPhotosAdapter.PhotoViewHolder>() {

    /**
     * When true, every bound item shows shimmer and progress and hides its remove button; it
     * changes only through startProgress and stopProgress.
     */
    private var isUploading = false
    /**
     * Candidate width-to-height ratios (16:9, 9:16 and square) that each item is snapped to.
     */
    private val aspectRatios = listOf(16f/9f, 9f/16f, 1f)

    /**
     * A PublishSubject sends only events emitted after a subscription; nothing is replayed to late
     * subscribers.
     */
    private val eventsSubject = PublishSubject.create<AnnouncementPhotoAdapterEvents>()
    val eventsObservable: Observable<AnnouncementPhotoAdapterEvents>
        get() = eventsSubject

    sealed class AnnouncementPhotoAdapterEvents {
        data class ImageRemoved(val image: Uri) : AnnouncementPhotoAdapterEvents()
        object ImageClicked : AnnouncementPhotoAdapterEvents()
    }

    /**
     * Removal goes by value, and indexOf finds the first equal URI; if the URI is already gone,
     * for example after a second tap, nothing changes and no event is sent.
     */
    private fun removeImage(uri: Uri) {
        val index = imageUris.indexOf(uri)
        if (index > -1) {
            imageUris.removeAt(index)
            notifyItemRemoved(index)
            eventsSubject.onNext(AnnouncementPhotoAdapterEvents.ImageRemoved(uri))
        }
    }

    override fun getItemCount() = imageUris.size

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val uri = imageUris[position]

        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // Only the bounds are decoded, to size the item before Glide loads the image
        context.contentResolver.openInputStream(uri).use { inputStream ->
            BitmapFactory.decodeStream(inputStream, null, options)
        }

        val imageAspectRatio = PhotoUtils.calculateAspectRatio(options.outWidth, options.outHeight)
        val bestMatch = PhotoUtils.findClosestAspectRatio(imageAspectRatio, aspectRatios)

        val layoutParams = holder.imageView.layoutParams
        // The height comes from the layout and the width is derived from it: a 200 px high item
        // matched to 16:9 gives 200 × 1.777… = 355.5, so the width is 355 px.
        layoutParams.width = (layoutParams.height * bestMatch).toInt()
        holder.imageView.layoutParams = layoutParams

        Glide.with(context)
            .load(uri)
            .centerCrop()
            .into(holder.imageView)

        // The listener captures the URI rather than the position, so it still removes the right
        // photo after earlier items have shifted.
        holder.closeButton.setOnClickListener {
            removeImage(uri)
        }

        holder.itemView.setOnClickListener {
            eventsSubject.onNext(AnnouncementPhotoAdapterEvents.ImageClicked)
        }

        // Both branches set all three views because holders are recycled and would otherwise keep
        // the previous item's state.
        if (isUploading) {
            holder.shimmerContainer.showShimmer(true)
            holder.progressBar.visibility = View.VISIBLE
            holder.closeButton.visibility = View.GONE
        } else {
            holder.shimmerContainer.hideShimmer()
            holder.progressBar.visibility = View.GONE
            holder.closeButton.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rg_announcement_photo_item, parent, false)
        return PhotoViewHolder(view)
    }

    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.photoImageView)
        val closeButton: ImageView = itemView.findViewById(R.id.closeButton)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
        val shimmerContainer: ShimmerFrameLayout = itemView.findViewById(R.id.shimmer_container)
    }

    fun startProgress() {
        isUploading = true
        // Rebinds every item so the new flag reaches the rows already on screen.
        notifyDataSetChanged()
    }

    fun stopProgress() {
        isUploading = false
        notifyDataSetChanged()
    }

    /**
     * Clears and refills the same list instance that the caller passed in, so the caller's list
     * changes as well.
     */
    fun updatePhotos(newPhotos: List<Uri>) {
        imageUris.clear()
        imageUris.addAll(newPhotos)
        notifyDataSetChanged()
    }
}
