/*
 * Holds a button row: bind sets the button's text from the item's string resource and connects its
 * clicks to the shared event subject.
 */
package com.ixmevel.callevel.audioCoaching.mainView

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.ButtonCellBinding
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.subjects.PublishSubject

class AudioCoachingSettingsListButtonViewHolder(
    private val cellBinding: ButtonCellBinding,
    private val context: Context
) : RecyclerView.ViewHolder(cellBinding.root) {

    fun bind(buttonData: AudioCoachingSettingsListButton, viewEvents: PublishSubject<AudioCoachingSettingsViewEvent>) {

        val itemView = cellBinding.ctaButton
        itemView.text = context.getString(buttonData.buttonTitleResId)

        // Each click becomes the item's event and is pushed into the shared subject.
        itemView.clicks()
            .map { buttonData.onButtonClickEvent }
            .subscribe(viewEvents)
    }

}
