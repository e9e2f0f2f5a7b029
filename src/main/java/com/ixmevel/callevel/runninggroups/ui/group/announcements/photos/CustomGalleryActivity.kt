/*
 * Shows the device's JPEG images in a three-column grid, newest first, lets the user pick some of
 * them, and returns the picked content URIs to the caller. onCreate builds the adapter first, then
 * queries MediaStore and hands the URIs to it. The adapter reports the selected count back through
 * a callback, which turns the done button on or off. Done sends RESULT_OK with the URIs in the
 * order they were tapped. Cancel closes the screen without setting a result.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements.photos

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityCustomGalleryBinding

class CustomGalleryActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCustomGalleryBinding
    private lateinit var photoAdapter: CustomGalleryPhotoAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCustomGalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This must run before setPhotos below, because photoAdapter is lateinit and reading it
        // earlier throws UninitializedPropertyAccessException.
        setupRecyclerView()
        val photoUris = loadPhotosFromGallery()
        photoAdapter.setPhotos(photoUris)

        binding.doneButtonToolbar.setOnClickListener {
            onConfirmSelectionClicked()
        }

        binding.cancelButtonToolbar.setOnClickListener {
            finish()
        }
    }

    private fun setupRecyclerView() {
        // The limit falls back to 5 when the caller leaves out the extra.
        val maxSelectedPhotos = intent.getIntExtra("max_selected_photos", 5)
        binding.photosRecyclerView.layoutManager = GridLayoutManager(this, 3)
        // The callback receives the total number selected after each tap on a cell.
        this.photoAdapter = CustomGalleryPhotoAdapter(this, maxSelectedPhotos) { selectedCount ->
            updateSelectedPhotosCount(selectedCount)
        }
        binding.photosRecyclerView.adapter = photoAdapter

        val spacing = resources.getDimensionPixelSize(R.dimen.half_x)
        val includeEdge = true

        // The column count passed here matches the span count of the GridLayoutManager.
        binding.photosRecyclerView.addItemDecoration(GridSpacingItemDecoration(3, spacing, includeEdge))
    }

    private fun loadPhotosFromGallery(): List<Uri> {
        val photos = mutableListOf<Uri>()

        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA
        )
        // Only rows whose MIME type is image/jpeg are returned, so PNG and other formats never
        // reach the grid.
        val selection = MediaStore.Images.Media.MIME_TYPE + " = ?"
        val selectionArgs = arrayOf("image/jpeg")
        val sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC"

        // If the query returns null, the block is skipped and an empty list is returned; use
        // closes the cursor afterwards.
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
                // Each URI is built from the row id, so id 42 becomes the images collection URI
                // followed by /42.
                val contentUri: Uri = Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    id.toString()
                )
                photos.add(contentUri)
            }
        }

        return photos
    }

    // Enable the done button only when at least one photo is selected
    private fun updateSelectedPhotosCount(count: Int) {
        binding.doneButtonToolbar.isEnabled = count > 0
    }

    private fun onConfirmSelectionClicked() {
        val selectedPhotos = photoAdapter.getSelectedPhotos()
        val resultIntent = Intent()
        // toTypedArray gives an Array<Uri>, so the array of Parcelables is stored. Its order is
        // the tap order kept by the adapter.
        resultIntent.putExtra("selected_photos", selectedPhotos.toTypedArray())
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    companion object
}
