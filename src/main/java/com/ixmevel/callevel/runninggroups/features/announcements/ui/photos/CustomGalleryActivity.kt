/*
 * Shows the device's JPEG images in a three-column grid, lets the user pick up to a limit set by
 * the launching intent, and returns the picked content URIs as the activity result. onCreate
 * inflates the binding, then setupRecyclerView builds the adapter, then the MediaStore query fills
 * it. This order matters because photoAdapter is lateinit and must exist before setPhotos is
 * called. The adapter reports every selection change back here to toggle the Done button. Done
 * puts the adapter's selection into the result intent, while Cancel finishes without calling
 * setResult, so the caller gets RESULT_CANCELED.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.ui.photos

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.ixmevel.callevel.runninggroups.R
import com.ixmevel.callevel.pro.databinding.ActivityCustomGalleryBinding

class CustomGalleryActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCustomGalleryBinding
    private lateinit var photoAdapter: CustomGalleryPhotoAdapter

    companion object {
        /**
         * Read by setupRecyclerView from the launching intent; when the extra is absent,
         * DEFAULT_MAX_SELECTED_PHOTOS (5) applies.
         */
        const val EXTRA_MAX_SELECTED_PHOTOS = "max_selected_photos"
        const val EXTRA_SELECTED_PHOTOS = "selected_photos"
        const val DEFAULT_MAX_SELECTED_PHOTOS = 5
    }

    /**
     * Returns content URIs for JPEG images only, newest first. If the query returns null, the
     * result is an empty list.
     */
    private fun loadPhotosFromGallery(): List<Uri> {
        val photos = mutableListOf<Uri>()
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA
        )
        val selection = MediaStore.Images.Media.MIME_TYPE + " = ?"
        val selectionArgs = arrayOf("image/jpeg")
        val sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC"

        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            sortOrder
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                // Each URI is built from the row's _ID appended to the external images URI, for
                // example id 42 gives that base URI followed by /42.
                val contentUri = Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    id.toString()
                )
                photos.add(contentUri)
            }
        }
        return photos
    }

    private fun onConfirmSelectionClicked() {
        val resultIntent = Intent().apply {
            // The array keeps pick order, because the adapter stores its selection in an
            // insertion-ordered set.
            putExtra(EXTRA_SELECTED_PHOTOS, photoAdapter.getSelectedPhotos().toTypedArray())
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun setupRecyclerView() {
        val maxSelectedPhotos = intent.getIntExtra(EXTRA_MAX_SELECTED_PHOTOS, DEFAULT_MAX_SELECTED_PHOTOS)
        
        // The span count of 3 must match the value passed to GridSpacingItemDecoration below.
        binding.photosRecyclerView.layoutManager = GridLayoutManager(this, 3)
        
        photoAdapter = CustomGalleryPhotoAdapter(this, maxSelectedPhotos) { selectedCount ->
            updateSelectedPhotosCount(selectedCount)
        }
        binding.photosRecyclerView.adapter = photoAdapter
        
        // Add grid spacing decoration
        val spacing = resources.getDimensionPixelSize(R.dimen.DP_4)
        binding.photosRecyclerView.addItemDecoration(
            GridSpacingItemDecoration(3, spacing, true)
        )
    }

    private fun updateSelectedPhotosCount(count: Int) {
        // Done is clickable only while at least one photo is picked, so deselecting the last photo
        // disables it.
        binding.doneButtonToolbar.isEnabled = count > 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCustomGalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupRecyclerView()
        val photos = loadPhotosFromGallery()
        photoAdapter.setPhotos(photos)

        binding.doneButtonToolbar.setOnClickListener { onConfirmSelectionClicked() }
        binding.cancelButtonToolbar.setOnClickListener { finish() }
    }
}
