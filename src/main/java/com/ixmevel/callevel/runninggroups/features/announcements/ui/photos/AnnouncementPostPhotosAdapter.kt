/*
 * Shows the photos of an already posted announcement from a list of URL strings, loading each one
 * as a bitmap through Glide into a custom target stored on the view holder. When the bitmap
 * arrives, the row width is set from the bitmap's proportions matched against three reference
 * ratios, and then the bitmap is shown. Tapping a row emits an ImageClicked event through a
 * PublishSubject exposed as eventsObservable. The event carries the whole URL list and the tapped
 * URL. These rows never show the close button, the shimmer or the progress bar.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.ui.photos

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixmevel.callevel.core.util.PhotoUtils
import com.ixmevel.callevel.runninggroups.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

internal class AnnouncementPostPhotosAdapter(
    private val context: Context,
    private val imageUrls: List<String>,
) : RecyclerView.Adapter<AnnouncementPostPhotosAdapter.PhotoViewHolder>() {

    companion object {
        private const val ASPECT_1 = 1f / 1f
        private const val ASPECT_16_9 = 16f / 9f
        private const val ASPECT_9_16 = 9f / 16f
    }

    sealed class AnnouncementPostPhotoAdapterEvents {
        /**
         * Carries the full list together with the tapped URL, so a subscriber gets both the chosen
         * photo and the others around it.
         */
        data class ImageClicked(val urls: List<String>, val url: String) : AnnouncementPostPhotoAdapterEvents()
    }

    private val aspectRatios = listOf(ASPECT_16_9, ASPECT_9_16, ASPECT_1)
    private val eventsSubject: PublishSubject<AnnouncementPostPhotoAdapterEvents> = PublishSubject.create()
    val eventsObservable: Observable<AnnouncementPostPhotoAdapterEvents>
        get() = eventsSubject

    override fun getItemCount(): Int = imageUrls.size

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val imageUrl = imageUrls[position]
        // The shared item layout has a close button, a shimmer and a progress bar, and this
        // adapter hides all three on every bind because it offers no removal or upload state.
        holder.buttonView.visibility = View.GONE
        holder.shimmerContainer.hideShimmer()
        holder.progressBar.visibility = View.GONE
        // Clearing the previous target cancels any load still running for this recycled holder, so
        // a bitmap from an older URL can't land in the row. Glide then calls onLoadCleared, which
        // shows the placeholder.
        holder.target?.let { Glide.with(context).clear(it) }
        holder.target = Glide.with(context)
            .asBitmap()
            .load(imageUrl)
            .centerCrop()
            .placeholder(R.drawable.running_walking_banner)
            .into(object : CustomTarget<Bitmap>() {
                // Runs only when a load completes, so until then the width keeps its last value,
                // which for a recycled row comes from the previous bind. Example: for a 300 px row
                // height matched to 9:16, the width becomes 300 × 0.5625 = 168 after truncation.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val imageWidth = resource.width
                    val imageHeight = resource.height

                    val closestReferenceRatio = PhotoUtils.findClosestAspectRatio(
                        PhotoUtils.calculateAspectRatio(imageWidth, imageHeight),
                        aspectRatios
                    )
                    val layoutParams = holder.imageView.layoutParams
                    layoutParams.width = (layoutParams.height * closestReferenceRatio).toInt()
                    holder.imageView.layoutParams = layoutParams
                    holder.imageView.setImageBitmap(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    holder.imageView.setImageDrawable(placeholder)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // On failure the row shows the same banner drawable that serves as the
                    // placeholder.
                    holder.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.running_walking_banner))
                    holder.shimmerContainer.hideShimmer()
                }
            })

        holder.itemView.setOnClickListener {
            eventsSubject.onNext(AnnouncementPostPhotoAdapterEvents.ImageClicked(imageUrls, imageUrl))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rg_announcement_photo_item, parent, false)
        return PhotoViewHolder(view)
    }

    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.photoImageView)
        val buttonView: ImageView = itemView.findViewById(R.id.closeButton)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
        val shimmerContainer: ShimmerFrameLayout = itemView.findViewById(R.id.shimmer_container)
        /**
         * Holds the Glide target currently loading into this row so that the next bind can clear
         * it. It is null until the first bind.
         */
        var target: CustomTarget<Bitmap>? = null
    }
}
