/*
 * Shows a full-width modal with no title that offers to open settings, and reports what the user
 * chose as events. The companion finds the one instance by a fixed tag. showDialog dismisses any
 * existing copy before adding a new one, and isDialogVisible looks up the same tag. Each fragment
 * owns a PublishSubject exposed as events, which replays nothing, so a subscriber only hears what
 * is emitted after it subscribes to the instance that is shown. The buttons dismiss the dialog and
 * then emit, while cancelling emits Canceled.
 */
package com.ixmevel.callevel.startscreen.settings

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ixmevel.callevel.pro.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class OptimizeSettingsDialogFragment : DialogFragment() {
    
    companion object {
        fun dismissDialog(fragmentManager: FragmentManager) {
            // The safe cast makes this do nothing when no fragment holds the tag or the fragment
            // is of another type.
            val existingDialog: DialogFragment? = fragmentManager.findFragmentByTag(dialogTag) as? OptimizeSettingsDialogFragment
            existingDialog?.dismiss()
        }

        fun isDialogVisible(fragmentManager: FragmentManager): Boolean {
            val existingDialog: DialogFragment? = fragmentManager.findFragmentByTag(dialogTag) as? OptimizeSettingsDialogFragment
            // Gives false when there is no matching fragment, when its dialog has not been created
            // yet or when the dialog is hidden; the comparison with true turns null into false.
            return existingDialog?.dialog?.isShowing == true
        }

        fun showDialog(fragmentManager: FragmentManager) {
            // Dismiss existing dialog (so we don't have duplicates)
            dismissDialog(fragmentManager)
            // show dialog
            OptimizeSettingsDialogFragment()
                    .show(fragmentManager, dialogTag)
        }

        private const val dialogTag = "dialogOptimizeSettings"
    }

    private val publishSubject: PublishSubject<OptimizeSettingsDialogFragmentEvent> = PublishSubject.create()

    val events: Observable<OptimizeSettingsDialogFragmentEvent> = publishSubject

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The window is adjusted before the layout is inflated and returned, and the transparent
        // background means only the inflated view is drawn.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val screen = inflater.inflate(R.layout.optimize_settings_dialog, container, false)

        screen.findViewById<AppCompatImageView>(R.id.btnClose).setOnClickListener {
            close()
        }
        screen.findViewById<Button>(R.id.goToSettings).setOnClickListener {
            goToSettings()
        }

        return screen
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, once the dialog window exists, so the dialog spans the screen
        // width and its height follows the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun goToSettings() {
        dismiss()
        publishSubject.onNext(OptimizeSettingsDialogFragmentEvent.GoToSettings)
    }

    private fun close() {
        dismiss()
        publishSubject.onNext(OptimizeSettingsDialogFragmentEvent.Close)
    }

    /**
     * A cancel, such as a back press, arrives here; the buttons call dismiss(), which does not
     * cancel, so each path emits exactly one event.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        publishSubject.onNext(OptimizeSettingsDialogFragmentEvent.Canceled)
    }
}
