package com.ixmevel.callevel.challenges.ui.groupChallenges

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixmevel.callevel.challenges.ui.groupChallenges.wizard.GroupChallengeCreationGroupType
import com.ixmevel.callevel.challenges.ui.groupChallenges.wizard.GroupChallengeCreationPageType
import com.ixmevel.callevel.challenges.ui.groupChallenges.wizard.RKWizardBigTextInputFragment
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory

/**
 * Fragment that extends the [RKWizardBigTextInputFragment] to add input validation and
 * event logging to the base fragment.
 */
class GroupChallengeWizardBigTextFragment : RKWizardBigTextInputFragment() {
    /**
     * Event logger of this fragment.
     */
    private val eventLogger: EventLogger by lazy {
        // Fetched on first use, which is the page-viewed log in onCreate.
        EventLoggerFactory.getEventLogger()
    }

    /**
     * Whether decimal values are allowed, read from the arguments.
     */
    private var allowDecimals: Boolean = false

    /**
     * String representation of input text that was current at the start of a text change.
     * Is used to reset the input if the new value is invalid.
     *
     * This is necessary to prevent adding more than 3 digits before or more than 2 digits after
     * the decimal point.
     */
    private var currentText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val safeArgs = this.arguments
        // Missing arguments or a missing key both leave decimals off, so the stricter
        // two-character rule applies.
        this.allowDecimals = safeArgs?.getBoolean(ALLOW_DECIMALS_KEY) ?: false

        // the page type is always going to be set due to the way the fragment is instantiated
        if (safeArgs != null) {
            // A group type stored as -1 maps to null through from, and the event is then built
            // with a null group type name.
            this.logPageViewed(
                GroupChallengeCreationPageType.from(safeArgs.getInt(PAGE_TYPE_KEY)),
                GroupChallengeCreationGroupType.from(safeArgs.getInt(GROUP_TYPE_KEY))
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (this.allowDecimals) {
            // When decimals are not allowed the input type is left as it is.
            this.binding.primaryEditText.inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        // the next button is disabled by default
        this.binding.nextButton.isEnabled = false
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addTextChangeListenerToEditText()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (this.binding.primaryEditText.text != null) {
            val editTextInput = this.binding.primaryEditText.text
            if (editTextInput != null) {
                if (editTextInput.isNotEmpty() &&
                    (editTextInput.toString().toDoubleOrNull() ?: 0.0) > 0
                ) {
                    // onCreateView always disables the button, so restored text holding a value
                    // greater than zero has to enable it again here.
                    this.binding.nextButton.isEnabled = true
                }
            }
        }
    }

    /**
     * Adds a text change listener to the editText of the fragment which calls the appropriate method
     * for before, on, and after a text change in the editText.
     */
    private fun addTextChangeListenerToEditText() {
        // TextWatcher calls beforeTextChanged, then onTextChanged, then afterTextChanged for each
        // edit. The text is saved first so afterTextChange can put it back.
        this.binding.primaryEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Runs before every change, including the one afterTextChange makes itself, so
                // currentText always holds the text just before the latest edit.
                beforeTextChange(s)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                textChange(s)
            }

            override fun afterTextChanged(editable: Editable) {
                afterTextChange(editable)
            }
        })
    }

    /**
     * Logs the page viewed event for the current page and group type.
     *
     * @param pageType: The page type that is being viewed.
     * @param groupType: The group type selected by the user.
     */
    private fun logPageViewed(
        pageType: GroupChallengeCreationPageType?,
        groupType: GroupChallengeCreationGroupType?
    ) {
        if (pageType != null) {
            when (pageType) {
                GroupChallengeCreationPageType.RUNNING_GROUP_CREATION_GOAL_INPUT -> {
                    val viewEventNameAndProperties =
                        ViewEventNameAndProperties.UserRunningGroupGoalInputScreenViewed(
                            groupType?.groupTypeName
                        )
                    eventLogger.logEventExternal(
                        viewEventNameAndProperties.name,
                        viewEventNameAndProperties.properties
                    )
                }
                GroupChallengeCreationPageType.RUNNING_GROUP_CREATION_DURATION_INPUT -> {
                    val viewEventNameAndProperties =
                        ViewEventNameAndProperties.UserRunningGroupDurationInputScreenViewed(
                            groupType?.groupTypeName
                        )
                    eventLogger.logEventExternal(
                        viewEventNameAndProperties.name,
                        viewEventNameAndProperties.properties
                    )
                }
                else -> {
                    // no event is logged for the other screens
                }
            }
        }
    }

    /**
     * Verifies the requirements are met for the new input text to be valid based on whether the
     * allowedDecimal value is true or false. Returns true if the text is valid and false if the
     * text is found invalid.
     */
    private fun newTextValid(inputText: String): Boolean {
        return if (this.allowDecimals) {
            checkDecimalVersionRequirements(inputText)
        } else {
            checkNonDecimalVersionRequirements(inputText)
        }
    }

    /**
     * Verifies the requirements for text change when the allowDecimals is true are met. Checks
     * for cases when there is no decimal point, and otherwise the number of digits after the decimal point.
     *
     * Returns true if the requirements are met, and false if the requirement is not met.
     */
    private fun checkDecimalVersionRequirements(inputText: String): Boolean {
        // '.' takes precedence, so in "1,2.5" the ',' belongs to the first piece ("1,2", length
        // 3). "12.34" passes, "12.345" fails on the second piece, and "1234.5" fails on the first.
        return if ((inputText.contains(".") || inputText.contains(","))) {
            var isValid = true

            // the separator can be either the . or , character.
            var pieces = if (inputText.contains(".")) {
                // Kotlin split keeps trailing empty pieces, so "12." gives ["12", ""] and passes.
                inputText.split("\\.".toRegex()).toTypedArray()
            } else {
                inputText.split(",".toRegex()).toTypedArray()
            }

            if (pieces.isNotEmpty()) {
                if (pieces.size == 1) {
                    // check the first part is only 3 digits long
                    if (pieces[0].length > 3) {
                        isValid = false
                    }
                } else {
                    // check the first part is only 3 digits long and the second part is only 2 digits long
                    if ((pieces[0].length > 3) || (pieces[1].length > 2)) {
                        isValid = false
                    }
                }
            }

            isValid
        } else {
            // there is no decimal point if the text length is 3 characters or less we are OK, otherwise replace
            inputText.length <= 3
        }
    }

    /**
     * Verifies the requirements for text change when the allowDecimals is false are met. Asserts
     * that the text length is 2 or fewer. The method returns true if the requirements are met, and
     * false if the requirement is not met.
     */
    private fun checkNonDecimalVersionRequirements(inputText: String): Boolean {
        // Without decimals, "99" is accepted and "100" is rejected.
        return inputText.length <= 2
    }

    /**
     * The base class handles the change first; only the next button state is handled here.
     */
    private fun textChange(changed: CharSequence) {
        // execute the onTextChange for extended class to set variables
        super.onTextChange(changed)

        // Text that does not parse stays at 0.0 and counts as not positive. Empty text, "." and
        // text using ',' such as "1,5" all keep the button disabled.
        var valueDouble = 0.0
        try {
            valueDouble = changed.toString().toDouble()
        } catch (ex: NumberFormatException) {
            // do nothing, there is not a valid number contained in the text box yet
        }
        // if the editText is not empty, the next button is not enabled and the value > 0, enable the next button
        if (changed.isNotEmpty() && !this.binding.nextButton.isEnabled && valueDouble > 0) {
            // The button state is only written when it actually needs to flip. Only a value
            // greater than zero enables it.
            this.binding.nextButton.isEnabled = true
        } else if ((changed.isEmpty() || valueDouble <= 0) && this.binding.nextButton.isEnabled) {
            // if the editText has been cleared or the value <= 0, then ensure that the button is disabled
            this.binding.nextButton.isEnabled = false
        }
    }

    /**
     * Stores the previous text that has been entered in the edit text before the text changes to
     * either a valid or invalid value. It is necessary to retain the previous value in case the
     * input is not valid.
     */
    private fun beforeTextChange(sequence: CharSequence?) {
        // There is nothing to run for before the text changes, here we just save the previous text in the editText
        this.currentText = sequence.toString()
    }

    /**
     * Sets the text back to the previous text value if there was an invalid text change (i.e. the
     * text contains the incorrect number of digits).
     */
    private fun afterTextChange(editable: Editable) {
        // Get the entered text string and validate it
        val enteredText = editable.toString()
        val validatedText = newTextValid(enteredText)

        // If the input is invalid, set the input to the previous input value
        if (!validatedText) {
            // This replace fires the watcher again. That pass validates the restored text, which
            // passes when the earlier text was valid, so no further replace happens. For example,
            // with decimals off, typing "4" after "12" gives "124", which is three characters and
            // goes back to "12".
            editable.replace(0, editable.length, this.currentText)
        }
    }

    companion object {
        /**
         * Static method used to instantiate an instance of this object.
         *
         * @param title The text to be shown as the title for the fragment.
         * @param headline The text to be shown under the 'header' of the fragment.
         * @param hint The text to be shown in the text edit hint.
         * @param allowDecimals determines whether the text validator should allow one decimal
         * (up to three digits before the decimal, and up to two digits after) or not. If this is false,
         * the input will only allow up to two characters.
         * @param pageType the page type of the page, which determines the event to be logged on view.
         * @param groupType the group type of the selected group, which is sent to log on the view.
         *
         * @return a GroupChallengeWizardBigTextFragment instance.
         */
        fun newInstance(
            title: String?,
            headline: String?,
            hint: String?,
            allowDecimals: Boolean,
            pageType: GroupChallengeCreationPageType,
            groupType: GroupChallengeCreationGroupType?
        ): GroupChallengeWizardBigTextFragment {
            val groupChallengeBigText = GroupChallengeWizardBigTextFragment()

            // add the provided arguments to the fragment
            val args = Bundle()
            args.putBoolean(ALLOW_DECIMALS_KEY, allowDecimals)
            args.putString(HINT_TEXT_KEY, hint)
            args.putString(TITLE_TEXT_KEY, title)
            args.putString(SUBTITLE_TEXT_KEY, headline)
            // The page type is always stored, so onCreate can always read it back.
            args.putInt(PAGE_TYPE_KEY, pageType.intValue)
            if (groupType != null) {
                // GROUP_TYPE_KEY is always present. -1 matches no GroupChallengeCreationGroupType,
                // so from returns null for it.
                args.putInt(GROUP_TYPE_KEY, groupType.intValue)
            } else {
                // using -1 as the default
                args.putInt(GROUP_TYPE_KEY, -1)
            }
            groupChallengeBigText.arguments = args
            return groupChallengeBigText
        }

        /**
         * Key used to retrieve information on whether the editText should allow decimals or not.
         */
        private const val ALLOW_DECIMALS_KEY = "allowDecimalsKey"

        private const val HINT_TEXT_KEY = "hintTextKey"
        private const val TITLE_TEXT_KEY = "titleTextKey"
        private const val SUBTITLE_TEXT_KEY = "subtitleTextKey"
        private const val PAGE_TYPE_KEY = "pageTypeKey"
        private const val GROUP_TYPE_KEY = "groupTypeKey"
    }
}
