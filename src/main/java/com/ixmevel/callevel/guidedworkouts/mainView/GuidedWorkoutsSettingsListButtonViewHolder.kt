/*
 * Fills a button cell from a GuidedWorkoutsSettingsListButton and pushes each click on it into a
 * shared PublishSubject as that item's stored event.
 */
package com.ixmevel.callevel.guidedWorkouts.mainView

import com.ixmevel.callevel.guidedworkouts.mainView.GuidedWorkoutsSettingsViewEvent
import android.annotation.SuppressLint
import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.ButtonCellBinding
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.subjects.PublishSubject

@SuppressLint("CheckResult")
class GuidedWorkoutsSettingsListButtonViewHolder(
    private val cellBinding: ButtonCellBinding,
    private val context: Context
) : RecyclerView.ViewHolder(cellBinding.root) {
    fun bind(
        buttonData: GuidedWorkoutsSettingsListButton,
        viewEvents: PublishSubject<GuidedWorkoutsSettingsViewEvent>
    ) {
        // The title is resolved from its resource id through the holder's Context each time the
        // holder is bound.
        cellBinding.ctaButton.text = context.getString(buttonData.buttonTitleResId)
        // Each click becomes Unit and then the item's event; the returned Disposable is not kept,
        // hence the CheckResult suppression on the class.
        RxView.clicks(cellBinding.ctaButton).map(AnyToUnit).map { buttonData.onButtonClickEvent }
            .subscribe(viewEvents)
    }
}
