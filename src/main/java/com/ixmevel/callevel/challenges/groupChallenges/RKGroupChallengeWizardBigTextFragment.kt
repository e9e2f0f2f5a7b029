/*
 * Numeric input stage of the wizard that enables Next only while the text parses to a number above
 * zero. It also reverts any edit that breaks the length limits. A TextWatcher saves the text
 * before each change and updates Next as the text changes. After the change it puts the saved text
 * back if the new text fails the limits. The allowDecimals argument chooses between a
 * two-character limit and a limit of three integer and two fraction digits. A comma is accepted as
 * the decimal separator when parsing.
 */
package com.ixmevel.callevel.challenges.groupChallenges

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.component.RKWizardBigTextInputFragment

class RKGroupChallengeWizardBigTextFragment : RKWizardBigTextInputFragment() {

    private lateinit var currentText : String
    private var allowDecimals = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate so that onCreateView can already choose the input type.
        allowDecimals = arguments?.getBoolean("allowDecimalsKey") ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val returnView = super.onCreateView(inflater, container, savedInstanceState)

        if(allowDecimals) {
            // Without the flag, the edit text keeps the input type the base fragment gave it.
            binding.primaryEditText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }

        // Next starts disabled; only a positive amount, typed or restored, enables it.
        binding.nextButton.isEnabled = false

        return returnView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addTextChangeListenerToEditText()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // onCreateView always disables Next, so restored text that parses above zero re-enables it here.
        val restoredAmount = binding.primaryEditText.text?.toString()?.replace(',', '.')?.toDoubleOrNull() ?: 0.0
        if(restoredAmount > 0) {
            binding.nextButton.isEnabled = true
        }
    }

    private fun textChange(s: CharSequence){
        super.onTextChange(s)
        // Example: "1,5" becomes "1.5" and parses to 1.5, enabling Next; "." cannot be parsed and
        // counts as 0, keeping Next off.
        val textAmount:Double = try{
            s.toString().replace(',', '.').toDouble()
        }catch (e:NumberFormatException){
            0.0
        }

        // The enabled state is only written when it actually has to flip.
        if(s.isNotEmpty() && !binding.nextButton.isEnabled && textAmount > 0) {
            binding.nextButton.isEnabled = true
        }
        else if((s.isEmpty() || textAmount <= 0) && binding.nextButton.isEnabled){
            binding.nextButton.isEnabled = false
        }
    }

    private fun beforeTextChange(s: CharSequence) {
        // This snapshot is what afterTextChange restores when the edit is rejected.
        currentText = s.toString()
    }

    // Reverts the edit to the previous text when the new text exceeds the allowed length
    private fun afterTextChange(s: Editable) {
        if(!newTextValid(s.toString())) {
            // Replacing the Editable fires the watcher again, so textChange re-evaluates Next for
            // the restored text.
            s.replace(0, s.length, currentText)
        }
    }

    private fun newTextValid(newText: String): Boolean {
        return if(allowDecimals)
            checkDecimalVersionRequirements(newText)
        else
            checkNonDecimalVersionRequirements(newText)
    }

    private fun checkNonDecimalVersionRequirements(newText: String): Boolean {
        // Example: "99" passes, and typing a third digit to make "990" is reverted.
        return newText.length <= 2
    }

    // At most three integer digits and two fractional digits
    private fun checkDecimalVersionRequirements(newText: String): Boolean {
        if(newText.contains(".") || newText.contains(",")) {
            // If both separators appear, the dot wins, so "1,2.3" splits into "1,2" and "3".
            val delimiter = if(newText.contains(".")) "\\." else ","
            val parts = newText.split(delimiter.toRegex()).toTypedArray()

            // Examples: "123.45" passes, "1234.5" fails on the integer part and "12.345" fails on
            // the fraction. With more than one separator, only the first two parts are checked.
            return when(parts.size) {
                0 -> true
                1 -> parts[0].length <= 3
                else -> parts[0].length <= 3 &&
                        parts[1].length <= 2
            }
        } else return newText.length <= 3
    }

    private fun addTextChangeListenerToEditText() {
        binding.primaryEditText.addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                textChange(s)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                beforeTextChange(s)
            }

            override fun afterTextChanged(s: Editable) {
                afterTextChange(s)
            }
        })
    }

    companion object {
        /**
         * Only allowDecimalsKey is read in this class; the hint, title and subtitle keys are not
         * read here.
         */
        fun newInstance(title: String?, subtitle: String?, hint: String?, allowDecimals: Boolean): RKGroupChallengeWizardBigTextFragment {
            val fragment = RKGroupChallengeWizardBigTextFragment()
            val args = Bundle()
            args.putBoolean("allowDecimalsKey", allowDecimals)
            args.putString("hintTextKey", hint)
            args.putString("titleTextKey", title)
            args.putString("subtitleTextKey", subtitle)
            fragment.arguments = args
            return fragment
        }
    }
}
