package com.ixmevel.callevel.shoes.presentation

import android.content.Context
import android.content.DialogInterface
import android.text.InputFilter
import androidx.appcompat.app.AlertDialog
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.BaseEditText
import com.ixmevel.callevel.ui.InputDistance
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import io.reactivex.Single

/**
 * Builds the shoe tracker's edit dialogs as Singles. Each Single emits exactly one Event, either
 * from the OK button or from the Cancel button (or from cancelling the dialog).
 */
class ShoeTrackerAlertUtils(private val context: Context) {

    fun buildDistanceDialogRx(
        title: String,
        currentDistanceInMeters: Double,
        currentDistanceUnits: Distance.DistanceUnits
    ) : Single<ShoeTrackerAlertUtils.Event> {
        // The dialog is built and shown at subscription time, so subscribe on the main thread.
        // The two buttons emit, and cancelling the dialog (back press or outside tap) emits Cancelled.
        return Single.create<ShoeTrackerAlertUtils.Event> { emitter ->
            val distanceEditText = InputDistance(context)
            distanceEditText.id = R.id.editText
            distanceEditText.distanceUnits = currentDistanceUnits
            // The stored meters are converted into currentDistanceUnits. The field and the emitted
            // DistanceEvent are therefore in those units, not in meters.
            distanceEditText.distance = Distance(currentDistanceInMeters, Distance.DistanceUnits.METERS).getDistanceMagnitude(currentDistanceUnits)
            // Example: with a 2-character units label, the field accepts at most 6 characters.
            val maxLength = currentDistanceUnits.getUiString(context).length + 4 // digits + space + units label
            distanceEditText.addFilter(InputFilter.LengthFilter(maxLength))

            val builder = buildEditTextDialog(
                title,
                distanceEditText,
                DialogInterface.OnClickListener { _, _ ->
                    emitter.onSuccess(Event.DistanceEvent(distanceEditText.distance, distanceEditText.distanceUnits))
                },
                DialogInterface.OnClickListener { _, _ -> emitter.onSuccess(Event.Cancelled) }
            )
            builder.setOnCancelListener { emitter.onSuccess(Event.Cancelled) }
            builder.show()
        }
    }

    fun buildNicknameDialogRx(title: String, currentNickname: String?) : Single<ShoeTrackerAlertUtils.Event> {
        return Single.create<ShoeTrackerAlertUtils.Event> { emitter ->
            val nicknameEditText = BaseEditText(context)
            nicknameEditText.id = R.id.editText
            nicknameEditText.setText(currentNickname)
            // The nickname is capped at 25 characters. An empty nickname is still emitted, because
            // nothing checks it.
            nicknameEditText.addFilter(InputFilter.LengthFilter(25))

            val builder = buildEditTextDialog(title, nicknameEditText,
                DialogInterface.OnClickListener { _, _ ->
                    emitter.onSuccess(Event.NicknameEvent(nicknameEditText.text.toString()))
                },
                DialogInterface.OnClickListener { _, _ -> emitter.onSuccess(Event.Cancelled) }
            )
            builder.setOnCancelListener { emitter.onSuccess(Event.Cancelled) }
            builder.show()
        }
    }

    /**
     * The distance dialog for callers that take its answer as a callback (the setup step): OK
     * hands the distance entered, in the units shown, to callback; Cancel hands nothing.
     */
    fun buildDistanceDialog(title: String, value: Double, prefs: Distance.DistanceUnits, callback: (Distance) -> Unit) {
        buildDistanceDialogRx(title, value, prefs).subscribe({ event ->
            if (event is Event.DistanceEvent) callback(Distance(event.distance, event.distanceUnits))
        }, { error -> LogUtil.e("ShoeTrackerAlertUtils", "Error in the distance dialog", error) })
    }

    /** The nickname dialog for callers that take its answer as a callback: OK hands the text to callback. */
    fun buildNicknameDialog(title: String, value: String?, callback: (String) -> Unit) {
        buildNicknameDialogRx(title, value).subscribe({ event ->
            if (event is Event.NicknameEvent) callback(event.nickname)
        }, { error -> LogUtil.e("ShoeTrackerAlertUtils", "Error in the nickname dialog", error) })
    }

    private fun buildEditTextDialog(
        title: String,
        text: BaseEditText,
        okListener: DialogInterface.OnClickListener,
        cancelListener: DialogInterface.OnClickListener
    ) : AlertDialog {
        val padding = context.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
        text.setPadding(padding, padding, padding, padding)
        val dialog = RKAlertDialogBuilder(context)
            .setView(text)
            .setTitle(title)
            .setPositiveButton(context.getString(R.string.global_ok), okListener)
            .setNegativeButton(context.getString(R.string.global_cancel), cancelListener)
            .create()
        return dialog
    }

    /**
     * DistanceEvent carries the field's value and units as they are at the OK tap. Cancelled comes
     * from the negative button or from cancelling the dialog.
     */
    sealed class Event {
        data class NicknameEvent(val nickname: String) : Event()
        data class DistanceEvent(val distance: Double, val distanceUnits: Distance.DistanceUnits) : Event()
        object Cancelled : Event()
    }
}
