/*
 * Shows the remote photo URLs of a posted announcement, with no removal or upload state, and emits
 * a click event. Each bind first clears the holder's previous Glide request. It then loads the URL
 * as a bitmap into a CustomTarget, so the item's width can be set from the real image size,
 * snapped to one of three aspect ratios, before the bitmap is shown. The target is stored on the
 * view holder so that a later bind of the same holder can cancel it.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements.photos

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
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.core.util.PhotoUtils
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class AnnouncementPostPhotosAdapter(
    private val context: Context,
    private val imageUrls: List<String>
) : RecyclerView.Adapter<AnnouncementPostPhotosAdapter.PhotoViewHolder>() {

    /**
     * Candidate width-to-height ratios; the item width is derived from its fixed height once the
     * bitmap arrives.
     */
    private val aspectRatios = listOf(16f/9f, 9f/16f, 1f)

    private val eventsSubject = PublishSubject.create<AnnouncementPostPhotoAdapterEvents>()
    val eventsObservable: Observable<AnnouncementPostPhotoAdapterEvents>
        get() = eventsSubject

    sealed class AnnouncementPostPhotoAdapterEvents {
        /**
         * Carries the whole URL list together with the tapped URL, so a subscriber learns both the
         * full set and which one was chosen.
         */
        data class ImageClicked(val urls: List<String>, val url: String) : AnnouncementPostPhotoAdapterEvents()
    }

    override fun getItemCount() = imageUrls.size

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val imageUrl = imageUrls[position]

        // The shared item layout includes a remove button, a progress bar and shimmer, and this
        // adapter hides them on every bind.
        holder.buttonView.visibility = View.GONE
        holder.shimmerContainer.hideShimmer()
        holder.progressBar.visibility = View.GONE

        // Clearing the old target stops an earlier load on a recycled holder from landing on this
        // item with another URL's bitmap.
        holder.target?.let { Glide.with(context).clear(it) }
        // A CustomTarget, rather than loading straight into the ImageView, makes the bitmap's
        // width and height readable before it is displayed.
        holder.target = Glide.with(context)
            .asBitmap()
            .load(imageUrl)
            .centerCrop()
            .placeholder(R.drawable.running_walking_banner)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val imageAspectRatio = PhotoUtils.calculateAspectRatio(resource.width, resource.height)
                    val bestMatch = PhotoUtils.findClosestAspectRatio(imageAspectRatio, aspectRatios)

                    val layoutParams = holder.imageView.layoutParams
                    // For example, a 300 px high item matched to 9:16 gives 300 × 0.5625 = 168.75,
                    // so the width is 168 px.
                    layoutParams.width = (layoutParams.height * bestMatch).toInt()
                    holder.imageView.layoutParams = layoutParams

                    holder.imageView.setImageBitmap(resource)
                }

                // Glide calls this when the request is cleared, as the clear at the start of each
                // bind does; the view drops the bitmap and shows the placeholder instead.
                override fun onLoadCleared(placeholder: Drawable?) {
                    holder.imageView.setImageDrawable(placeholder)
                }

                // On failure the banner drawable is shown, and the width keeps its previous layout
                // value because it is set only on success.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    holder.imageView.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.running_walking_banner
                        )
                    )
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
         * Holds the active request target so that the next bind of this holder can clear it.
         */
        var target: CustomTarget<Bitmap>? = null
    }
}
