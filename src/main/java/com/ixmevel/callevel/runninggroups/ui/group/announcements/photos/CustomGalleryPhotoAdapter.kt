/*
 * Binds content URIs to grid cells loaded through Glide and keeps a numbered, capped selection of
 * them. photos holds the items to show, selectedPhotos holds the picks in tap order, and
 * selectionNumbersMap holds each pick's 1-based badge number. A tap changes these three together,
 * renumbers the picks, then rebinds every row with notifyDataSetChanged and reports the new count
 * through onPhotoSelected.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements.photos

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.pro.R

class  CustomGalleryPhotoAdapter(
    private val context: Context,
    private val maxSelectedPhotos: Int,
    private val onPhotoSelected: (Int) -> Unit
) :
    RecyclerView.Adapter<CustomGalleryPhotoAdapter.PhotoViewHolder>() {

    /**
     * mutableSetOf keeps insertion order and drops duplicate URIs, so position n is the n-th
     * distinct URI passed to setPhotos.
     */
    private val photos = mutableSetOf<Uri>()
    /**
     * Insertion order is tap order, which drives both the badge numbers and the order
     * getSelectedPhotos returns.
     */
    private val selectedPhotos = mutableSetOf<Uri>()
    private val selectionNumbersMap = mutableMapOf<Uri, Int>()

    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val photoImageView: ImageView = itemView.findViewById(R.id.photoIV)
        val selectionNumberTextView: TextView = itemView.findViewById(R.id.selectionNumber)
        val selectionBadge: ConstraintLayout = itemView.findViewById(R.id.selectionBadge)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_photo_custom_gallery, parent, false)
        return PhotoViewHolder(view)
    }

    override fun getItemCount(): Int {
        return photos.size
    }

    fun getSelectedPhotos(): List<Uri> {
        return selectedPhotos.toList()
    }

    /**
     * Only the displayed items are replaced; any current selection and its numbers are kept.
     */
    fun setPhotos(photos: List<Uri>) {
        this.photos.clear()
        this.photos.addAll(photos)
        notifyDataSetChanged()  // Notify the adapter that data has changed
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        // elementAtOrNull walks the set to the position and gives null when the position is out of
        // range; a null uri makes the click handler do nothing.
        val uri = photos.elementAtOrNull(position)

        Glide.with(context)
            .load(uri)
            .centerCrop()
            .into(holder.photoImageView)

        // The click handler uses this value from bind time; notifyDataSetChanged after each change
        // rebinds the rows so it stays current.
        val isSelected = selectedPhotos.contains(uri)
        if (isSelected) {
            holder.selectionBadge.background = ContextCompat.getDrawable(
                context,
                R.drawable.announcement_selection_number_bg_filled
            )
        } else {
            holder.selectionBadge.background = ContextCompat.getDrawable(
                context,
                R.drawable.announcement_selection_number_bg
            )
        }

        holder.itemView.setOnClickListener {
            uri?.let {
                if (isSelected) {
                    selectedPhotos.remove(uri)
                    selectionNumbersMap.remove(uri)
                    updateSelectionNumbers()
                } else {
                    // With a limit of 5 and 5 already picked, the tap only shows the warning toast
                    // and leaves the selection as it is.
                    if (selectedPhotos.size < maxSelectedPhotos) {
                        selectedPhotos.add(uri)
                        // The new pick's number equals the size after adding, so the third pick
                        // gets 3.
                        selectionNumbersMap[uri] = selectedPhotos.size
                        updateSelectionNumbers()
                    } else {
                        Toast.makeText(context,
                            context.getString(R.string.announcement_limit_photos_warning,
                                maxSelectedPhotos
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                // This still runs when the limit was hit, passing the unchanged count.
                onPhotoSelected(selectedPhotos.size)
            }
        }

        val number = selectionNumbersMap[uri]
        if (number != null) {
            holder.selectionNumberTextView.visibility = View.VISIBLE
            holder.selectionNumberTextView.text = number.toString()
        } else {
            holder.selectionNumberTextView.visibility = View.GONE
        }
    }

    /**
     * Gives the picks consecutive numbers in tap order. For example, after picking A, B and C and
     * then removing A, B becomes 1 and C becomes 2.
     */
    private fun updateSelectionNumbers() {
        var index = 1
        selectedPhotos.forEach { uri ->
            if (photos.indexOf(uri) != -1) {
                selectionNumbersMap[uri] = index
            }
            index++
        }
        notifyDataSetChanged()
    }
}
