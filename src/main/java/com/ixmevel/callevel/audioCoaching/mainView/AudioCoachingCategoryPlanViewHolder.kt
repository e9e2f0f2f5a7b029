/*
 * Looks up the plan card's views once per holder, so the adapter's bind only sets their content.
 */
package com.ixmevel.callevel.audioCoaching.mainView

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.R

class AudioCoachingCategoryPlanViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The two images are found inside this banner group rather than the whole item view.
     */
    private val photoView: ViewGroup = view.findViewById(R.id.ac_main_plan_photo_banner)
    val photoImageView: ImageView = photoView.findViewById(R.id.ac_plan_background_photo)
    val planArtImageView: ImageView = photoView.findViewById(R.id.ac_plan_art_photo)

    val nameTextView: TextView = view.findViewById(R.id.ac_main_plan_item_name)

    val difficultyTextView: TextView = view.findViewById(R.id.ac_main_plan_item_difficulty)

    val goBadgeImageView: ImageView = view.findViewById(R.id.ac_main_plan_item_go_badge)
}
