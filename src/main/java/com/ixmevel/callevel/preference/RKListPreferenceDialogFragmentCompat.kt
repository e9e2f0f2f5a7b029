package com.ixmevel.callevel.preference

import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceDialogFragmentCompat
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.preference.utils.RKListPreference

/**
 * Unified subclass of ListPreferenceDialogFragmentCompat designed to explicitly cope with our specific use case of
 * having RKListPreference used both for display as a list or as a list of radio buttons without duplicating
 * effort into 2 separate dialog completely or using blanket configurability.
 */
class RKListPreferenceDialogFragmentCompat : PreferenceDialogFragmentCompat() {

    companion object {
        /**
         * Builds a new instance of this dialog using the passed key as the arg
         *
         * @param key the key of the RKListSwitchPreference to display
         */
        fun newInstance(key: String): RKListPreferenceDialogFragmentCompat {
            val rkListPreferenceDialogFragmentCompat = RKListPreferenceDialogFragmentCompat()
            val arguments = Bundle(1)
            arguments.putString("key", key)
            rkListPreferenceDialogFragmentCompat.arguments = arguments
            return rkListPreferenceDialogFragmentCompat
        }
    }

    /**
     * One preference type, two presentations. Radio buttons stay open until Done or Cancel, while
     * a plain list applies a tap at once.
     */
    override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
        (preference as? RKListPreference)?.apply {
            val context = this@RKListPreferenceDialogFragmentCompat.context ?: return
            if (useRadioButtons) {
                // Captured when the dialog is built, so Cancel can restore this selection after
                // rows have been tapped.
                val index = indexOfValue(chosenValue)
                val adapter: ArrayAdapter<*> =
                    ArrayAdapter(context, R.layout.simple_list_item_single_choice, entries)
                // A tap sets the value immediately. A row whose index has no value falls back to
                // defaultValue.
                builder?.setSingleChoiceItems(adapter, index) { _, which ->
                    val value = (getValueOptFromIndex(which))
                    if (value.isPresent) {
                        setValue(value.get())
                    } else {
                        setValue(defaultValue)
                    }
                }
                // Done notifies the listener and persists the value. The listener's result is
                // ignored, so it cannot block the change.
                builder?.setPositiveButton(R.string.global_done) { dialog, _ ->
                    val newValue = valueOpt
                    if (newValue.isPresent) {
                        callChangeListener(newValue.get())
                        persistValueFromString(newValue.get().toString())
                    }
                    dialog.dismiss()
                }
                // Restores the value that was selected when the dialog opened, or defaultValue if
                // that index has none.
                builder?.setNegativeButton(R.string.global_cancel) { dialog, _ ->
                    val chosenValue = getValueOptFromIndex(index)
                    if (chosenValue.isPresent) {
                        setChosenValue(chosenValue.get())
                    } else {
                        setChosenValue(defaultValue)
                    }
                    value = value
                    dialog.dismiss()
                }
            } else {
                // AlertDialog dismisses itself after an item tap. Notifying, setting and
                // persisting all happen here.
                builder?.setItems(entries) { _, which ->
                    val newValue = getValueOptFromIndex(which)
                    if (newValue.isPresent) {
                        callChangeListener(newValue.get())
                        value = newValue.get() as CharSequence
                        persistValueFromString(newValue.get().toString())
                    }
                }
            }
        }
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        //Handled by the button listeners set in onPrepareDialogBuilder
    }
}
