/*
 * Binds a mutable list of local image Uris to photo rows, sizing each row's width from the image's
 * own proportions and loading the image with Glide. Row clicks and close-button removals go into
 * one PublishSubject that callers read through eventsObservable, and a subscriber sees only events
 * emitted after it subscribes. The adapter edits the list it was given, so removals and
 * updatePhotos also change the caller's list. An upload flag set by startProgress and cleared by
 * stopProgress makes every bound row show shimmer and a progress bar and hide its close button.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.ui.photos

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
import com.ixmevel.callevel.core.util.PhotoUtils
import com.ixmevel.callevel.runninggroups.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

internal class AnnouncementPhotosAdapter(
    private val context: Context,
    private val imageUris: MutableList<Uri>
) : RecyclerView.Adapter<AnnouncementPhotosAdapter.PhotoViewHolder>() {

    companion object {
        private const val ASPECT_1 = 1f / 1f
        private const val ASPECT_16_9 = 16f / 9f
        private const val ASPECT_9_16 = 9f / 16f
    }

    sealed class AnnouncementPhotoAdapterEvents {
        data class ImageRemoved(val image: Uri) : AnnouncementPhotoAdapterEvents()
        object ImageClicked : AnnouncementPhotoAdapterEvents()
    }

    /**
     * Reference width-to-height ratios that a photo's own ratio is matched against; the chosen one
     * sets the row width.
     */
    private val aspectRatios = listOf(ASPECT_16_9, ASPECT_9_16, ASPECT_1)
    private val eventsSubject: PublishSubject<AnnouncementPhotoAdapterEvents> = PublishSubject.create()
    val eventsObservable: Observable<AnnouncementPhotoAdapterEvents>
        get() = eventsSubject
    private var isUploading: Boolean = false

    /**
     * Looks the Uri up by value rather than by the bound position, because rows after a removal
     * keep stale positions until they are rebound. indexOf matches only the first equal Uri, so a
     * duplicate stays in the list. An unknown Uri is ignored and emits nothing.
     */
    private fun removeImage(uri: Uri){
        val index = imageUris.indexOf(uri)
        if (index > -1){
            imageUris.removeAt(index)
            notifyItemRemoved(index)
            eventsSubject.onNext(AnnouncementPhotoAdapterEvents.ImageRemoved(uri))
        }
    }

    override fun getItemCount(): Int = imageUris.size

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val imageUri = imageUris[position]
        // With inJustDecodeBounds set, only the image header is read to fill outWidth and
        // outHeight, and no pixel bitmap is allocated.
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // openInputStream can return null, and then nothing is decoded and the bounds keep the
        // values the Options object started with.
        context.contentResolver.openInputStream(imageUri)?.use { stream ->
            BitmapFactory.decodeStream(
                stream,
                null,
                options
            )
        }
        val imageWidth = options.outWidth
        val imageHeight = options.outHeight
        //get the image aspect ratio and find the closest aspect ratio from the aspectRatios list
        //to keep the image as similar to it's original size as possible
        val closestReferenceRatio = PhotoUtils.findClosestAspectRatio(
            PhotoUtils.calculateAspectRatio(imageWidth, imageHeight),
            aspectRatios
        )
        val layoutParams = holder.imageView.layoutParams
        // The layout height is fixed and the width follows it: a 200 px tall row matched to 16:9
        // gets 200 × 1.78 = 355 px after truncation.
        layoutParams.width = (layoutParams.height * closestReferenceRatio).toInt()
        holder.imageView.layoutParams = layoutParams
        Glide.with(context).load(imageUri)
            .centerCrop()
            .into(holder.imageView)
        // Listeners are reset on every bind so that a recycled holder acts on its current Uri.
        holder.closeButton.setOnClickListener {
            removeImage(imageUri)
        }
        holder.itemView.setOnClickListener {
            eventsSubject.onNext(AnnouncementPhotoAdapterEvents.ImageClicked)
        }

        // Both branches set all three views, so a recycled row never keeps the other state.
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

    fun startProgress() {
        isUploading = true
        // Rebinds every row so that each row reads the new flag.
        notifyDataSetChanged()
    }

    fun stopProgress() {
        isUploading = false
        notifyDataSetChanged()
    }

    /**
     * Replaces the contents in place instead of swapping the reference, so the adapter keeps
     * working on the same list object.
     */
    fun updatePhotos(newPhotos: List<Uri>) {
        imageUris.clear()
        imageUris.addAll(newPhotos)
        notifyDataSetChanged()
    }

    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.photoImageView)
        val closeButton: ImageView = itemView.findViewById(R.id.closeButton)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
        val shimmerContainer: ShimmerFrameLayout = itemView.findViewById(R.id.shimmer_container)
    }
}
