/*
 * Looks up the views of one plan card once, when the holder is created, and exposes them so the
 * adapter can fill them on each bind.
 */
package com.ixmevel.callevel.guidedWorkouts.mainView

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.R

class GuidedWorkoutsCategoryPlanViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Both images are looked up inside this banner group, so the layout must nest them under
     * gw_main_plan_photo_banner.
     */
    private val photoView: ViewGroup = view.findViewById(R.id.gw_main_plan_photo_banner)
    val photoImageView: ImageView = photoView.findViewById(R.id.gw_plan_background_photo)
    val planArtImageView: ImageView = photoView.findViewById(R.id.gw_plan_art_photo)
    val nameTextView: TextView = view.findViewById(R.id.gw_main_plan_item_name)
    val difficultyTextView: TextView = view.findViewById(R.id.gw_main_plan_item_difficulty)
    val goBadgeImageView: ImageView = view.findViewById(R.id.gw_main_plan_item_go_badge)

}
