package com.ixmevel.callevel.shoetracker.ui

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ixmevel.callevel.shoetracker.ShoeTrackerModule
import com.ixmevel.callevel.shoetracker.databinding.ShoePhotoCellLayoutBinding

/**
 * The shoe's picture in the onboarding screens: the photo card when a photo was taken, else the
 * placeholder icon for the shoe's color, as the shoe profile shows it.
 */
class ShoePhotoCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val binding = ShoePhotoCellLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(data: ShoePhotoCellData) {
        when (data) {
            is ShoePhotoCellData.ImageUri -> {
                binding.imvShoePhoto.setImageURI(Uri.parse(data.uri))
                binding.cardShoePhoto.visibility = View.VISIBLE
                binding.imvShoePhotoPlaceholder.visibility = View.GONE
            }
            is ShoePhotoCellData.Color -> {
                binding.imvShoePhotoPlaceholder.setImageResource(
                    ShoeTrackerModule.getShoeTrackerCellUtils(context).shoeIconForColor(data.color)
                )
                binding.imvShoePhotoPlaceholder.visibility = View.VISIBLE
                binding.cardShoePhoto.visibility = View.GONE
            }
        }
    }
}
