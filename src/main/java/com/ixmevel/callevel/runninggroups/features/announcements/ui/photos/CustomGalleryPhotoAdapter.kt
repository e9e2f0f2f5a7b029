/*
 * Backs the gallery grid. It holds the photo URIs, which of them are selected, and each selected
 * photo's 1-based pick number. Each cell is drawn with Glide, a filled or empty badge, and the
 * pick number when the photo is selected. Tapping a cell toggles its selection, capped at
 * maxSelectedPhotos with a toast when full. The adapter then renumbers, redraws every item, and
 * reports the new count through onPhotoSelected. Nothing appears until setPhotos supplies the
 * list.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.ui.photos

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
import com.ixmevel.callevel.runninggroups.R

class CustomGalleryPhotoAdapter(
    private val context: Context,
    private val maxSelectedPhotos: Int,
    private val onPhotoSelected: (selectedCount: Int) -> Unit
) : RecyclerView.Adapter<CustomGalleryPhotoAdapter.PhotoViewHolder>() {

    /**
     * An insertion-ordered set keeps the query order that positions rely on, and duplicate URIs
     * collapse, so getItemCount can be smaller than the list passed to setPhotos.
     */
    private val photos: MutableSet<Uri> = mutableSetOf()
    /**
     * Insertion order is the pick order, which drives both the numbering and the list returned by
     * getSelectedPhotos.
     */
    private val selectedPhotos: MutableSet<Uri> = mutableSetOf()
    private val selectionNumbersMap: MutableMap<Uri, Int> = mutableMapOf()

    /**
     * Renumbers by position in selectedPhotos, then redraws every item, since any badge may
     * change. For example, picks A, B, C are numbered 1, 2, 3, and removing B leaves A as 1 and C
     * as 2. A URI gets a number only if it is still in photos.
     */
    private fun updateSelectionNumbers() {
        selectedPhotos.forEachIndexed { index, uri ->
            val i = photos.indexOf(uri)
            if (i != -1) {
                selectionNumbersMap[uri] = index + 1
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = photos.size

    fun getSelectedPhotos(): List<Uri> = selectedPhotos.toList()

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        // Walks the set up to position. The result is null when position is out of range, and a
        // tap on that cell then does nothing.
        val uri = photos.elementAtOrNull(position)
        Glide.with(context)
            .load(uri)
            .centerCrop()
            .into(holder.photoImageView)

        // The click handler uses this value captured at bind time. It stays current because every
        // selection change rebinds all items through notifyDataSetChanged.
        val selected = selectedPhotos.contains(uri)
        val background = if (selected) {
            ContextCompat.getDrawable(context, R.drawable.announcement_selection_number_bg_filled)
        } else {
            ContextCompat.getDrawable(context, R.drawable.announcement_selection_number_bg)
        }
        holder.selectionBadge.background = background

        holder.itemView.setOnClickListener {
            uri?.let {
                if (selected) {
                    selectedPhotos.remove(it)
                    selectionNumbersMap.remove(it)
                    updateSelectionNumbers()
                } else {
                    // With a limit of 5 and 5 already picked, a sixth tap only shows the warning,
                    // and the selection stays at 5.
                    if (selectedPhotos.size < maxSelectedPhotos) {
                        selectedPhotos.add(it)
                        selectionNumbersMap[it] = selectedPhotos.size
                        updateSelectionNumbers()
                    } else {
                        Toast.makeText(
                            context,
                            context.getString(
                                R.string.announcement_limit_photos_warning,
                                maxSelectedPhotos
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                // Runs after every tap on a non-null URI, including a rejected one, which reports
                // an unchanged count.
                onPhotoSelected(selectedPhotos.size)
            }
        }


        // Views are recycled, so the GONE branch is needed to clear a number left over from an
        // earlier bind.
        selectionNumbersMap[uri]?.let { selectionNumber ->
            holder.selectionNumberTextView.visibility = View.VISIBLE
            holder.selectionNumberTextView.text = selectionNumber.toString()
        } ?: run {
            holder.selectionNumberTextView.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_photo_custom_gallery, parent, false)
        return PhotoViewHolder(view)
    }

    /**
     * Replaces the photos but does not clear selectedPhotos or selectionNumbersMap.
     */
    fun setPhotos(photos: List<Uri>) {
        this.photos.clear()
        this.photos.addAll(photos)
        notifyDataSetChanged()
    }

    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val photoImageView: ImageView = itemView.findViewById(R.id.photoIV)
        val selectionNumberTextView: TextView = itemView.findViewById(R.id.selectionNumber)
        val selectionBadge: ConstraintLayout = itemView.findViewById(R.id.selectionBadge)
    }
}
