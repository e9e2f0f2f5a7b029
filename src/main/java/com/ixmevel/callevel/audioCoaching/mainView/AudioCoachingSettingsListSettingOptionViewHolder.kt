/*
 * Holds setting rows: bind turns the name and value resource ids into the root view's two text
 * lines and makes a click anywhere on the row emit the item's event.
 */
package com.ixmevel.callevel.audioCoaching.mainView

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.GenericListTwoLineDetailsCellBinding
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.subjects.PublishSubject

class AudioCoachingSettingsListSettingOptionViewHolder(private val cellBinding: GenericListTwoLineDetailsCellBinding, private val context: Context)
    : RecyclerView.ViewHolder(cellBinding.root) {

    fun bind(settingOptionData: AudioCoachingSettingsListSettingOption, viewEvents: PublishSubject<AudioCoachingSettingsViewEvent>) {

        val itemView = cellBinding.root

        itemView.firstLineTextView.text = context.getString(settingOptionData.settingNameResId)
        itemView.secondLineTextView.text = context.getString(settingOptionData.settingValueResId)

        // Clicks on the whole row, not on one text line, become the stored event and are sent into
        // the shared subject.
        itemView.clicks()
            .map { settingOptionData.onOptionClickEvent }
            .subscribe(viewEvents)
    }
}
