/*
 * Fills a two-line cell from a setting option, with the name as title and the value as subtitle,
 * and routes taps on the whole cell into the shared event subject.
 */
package com.ixmevel.callevel.guidedWorkouts.mainView

import com.ixmevel.callevel.guidedworkouts.mainView.GuidedWorkoutsSettingsViewEvent
import android.annotation.SuppressLint
import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.GenericListTwoLineDetailsCellBinding
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.subjects.PublishSubject

@SuppressLint("CheckResult")
class GuidedWorkoutsSettingsListSettingOptionViewHolder(
    private val cellBinding: GenericListTwoLineDetailsCellBinding,
    private val context: Context
) : RecyclerView.ViewHolder(cellBinding.root) {

    fun bind(
        settingOptionData: GuidedWorkoutsSettingsListSettingOption,
        viewEvents: PublishSubject<GuidedWorkoutsSettingsViewEvent>
    ) {
        cellBinding.root.setTitle(context.getString(settingOptionData.settingNameResId))
        cellBinding.root.setSubtitle(context.getString(settingOptionData.settingValueResId))

        // Clicks on the root view, not a child, become Unit and then the option's event before
        // reaching viewEvents; the Disposable is dropped, matching the CheckResult suppression.
        RxView.clicks(cellBinding.root).map(AnyToUnit).map { settingOptionData.onOptionClickEvent }
            .subscribe(viewEvents)
    }
}
