/*
 * Validates the create-event form field by field and returns, for each field, whether it passes
 * plus a string resource id for the subtitle to show under it. The private validators are pure
 * functions of their inputs, and validateForm is the single public entry point that runs all nine
 * and combines them. The subtitle is picked even for valid fields, so a passing field can still
 * carry a hint or a limit warning. Zero timestamps and negative picker indexes are read as "not
 * filled".
 */
package com.ixmevel.callevel.runninggroups.features.events.handlers

import android.util.Patterns
import com.ixmevel.callevel.runninggroups.R
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGLocationInfo

class EventFormValidationHandler {

    /**
     * Outcome for one field; subtitle is a string resource id, and a valid result may still point
     * at a warning text.
     */
    data class FieldValidationResult(
        val isValid: Boolean,
        val subtitle: Int
    )

    /**
     * Aggregate result: isValid is true only when every per-field isValid is true, and each field
     * keeps its own result so the UI can show every subtitle at once.
     */
    data class FormValidationResult(
        val isValid: Boolean,
        val eventName: FieldValidationResult,
        val startTime: FieldValidationResult,
        val endTime: FieldValidationResult,
        val location: FieldValidationResult,
        val capacity: FieldValidationResult,
        val difficultyLevel: FieldValidationResult,
        val terrain: FieldValidationResult,
        val email: FieldValidationResult,
        val description: FieldValidationResult
    )

    /**
     * Blank names fail. A name of exactly MAX_EVENT_NAME_LENGTH passes but carries the limit
     * warning, and a longer one fails. For example, 40 characters gives (true, limit warning), 41
     * gives (false, limit warning) and 12 gives (true, required label).
     */
    private fun validateEventName(eventName: String): FieldValidationResult {
        return when {
            eventName.isBlank() -> FieldValidationResult(
                false,
                R.string.create_event_subtitle_required_label_subtitle
            )

            // Must stay before the greater-than branch, so reaching the limit warns without
            // failing.
            eventName.length == MAX_EVENT_NAME_LENGTH -> FieldValidationResult(
                true,
                R.string.create_event_subtitle_event_name_field_text_limit_warning
            )

            eventName.length > MAX_EVENT_NAME_LENGTH -> FieldValidationResult(
                false,
                R.string.create_event_subtitle_event_name_field_text_limit_warning
            )

            else -> FieldValidationResult(
                true,
                R.string.create_event_subtitle_required_label_subtitle
            )
        }
    }

    /**
     * A start time of 0L is the marker for "no time picked"; any other value, even a past one, is
     * accepted.
     */
    private fun validateStartTime(startTime: Long): FieldValidationResult {
        return when {
            startTime == 0L -> FieldValidationResult(
                false,
                R.string.create_event_subtitle_required_label_subtitle
            )

            else -> FieldValidationResult(
                true,
                R.string.create_event_subtitle_required_label_subtitle
            )
        }
    }

    /**
     * End time is checked against the raw start time. An equal value fails, so an event must end
     * strictly after it starts; for example, start 1000 and end 1000 gives the end-time warning.
     * If the start is unset (0), any nonzero end passes here, and the form still fails through the
     * start field.
     */
    private fun validateEndTime(startTime: Long, endTime: Long): FieldValidationResult {
        return when {
            endTime == 0L -> FieldValidationResult(
                false,
                R.string.create_event_subtitle_required_label_subtitle
            )

            endTime <= startTime -> FieldValidationResult(
                false,
                R.string.create_event_end_time_warning
            )

            else -> FieldValidationResult(
                true,
                R.string.create_event_subtitle_required_label_subtitle
            )
        }
    }

    /**
     * The address name is checked first, so a missing address shows the required label even when
     * the city is also blank. Only an address without a city gets the location warning.
     */
    private fun validateLocation(location: RGLocationInfo): FieldValidationResult {
        return when {
            location.addressName.isBlank() -> FieldValidationResult(
                false,
                R.string.create_event_subtitle_required_label_subtitle
            )

            location.city.isBlank() -> FieldValidationResult(
                false,
                R.string.create_event_location_label_warning
            )

            else -> FieldValidationResult(
                true,
                R.string.create_event_subtitle_required_label_subtitle
            )
        }
    }

    /**
     * Accepts the inclusive range 0..MAX_CAPACITY, so 0 passes, while -1 and 1000000 fail.
     */
    private fun validateCapacity(capacity: Int): FieldValidationResult {
        return when {
            capacity < 0 || capacity > MAX_CAPACITY -> FieldValidationResult(
                false,
                R.string.create_event_capacity_label_warning
            )

            else -> FieldValidationResult(
                true,
                R.string.empty
            )
        }
    }

    /**
     * A negative index means nothing is selected; this fails without any subtitle text.
     */
    private fun validateDifficultyLevel(difficultyLevel: Int): FieldValidationResult {
        return when {
            difficultyLevel >= 0 -> FieldValidationResult(
                true,
                R.string.empty // No warning when difficulty level is filled
            )

            else -> FieldValidationResult(
                false,
                R.string.empty
            )
        }
    }

    private fun validateTerrain(terrain: Int): FieldValidationResult {
        return when {
            terrain >= 0 -> FieldValidationResult(
                true,
                R.string.empty // No warning when terrain is filled
            )

            else -> FieldValidationResult(
                false,
                R.string.empty
            )
        }
    }

    /**
     * Email is optional: a blank value passes, and a non-blank one must match the Android email
     * address pattern.
     */
    private fun validateEmail(email: String): FieldValidationResult {
        if (email.isBlank()) {
            return FieldValidationResult(
                true,
                R.string.empty
            )
        }

        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return FieldValidationResult(
                true,
                R.string.empty
            )
        }

        // Reuses the warning text from group creation.
        return FieldValidationResult(
            false,
            R.string.running_groups_create_group_email_warning
        )
    }

    /**
     * Optional like email: blank passes. Otherwise it mirrors the event name rule: exactly 450
     * characters passes with the limit text, and 451 or more fails.
     */
    private fun validateDescription(description: String): FieldValidationResult {
        if (description.isBlank()) {
            return FieldValidationResult(
                true,
                R.string.empty
            )
        }

        // Check if description length is at or over the limit
        return when {
            description.length == MAX_DESCRIPTION_LENGTH -> {
                FieldValidationResult(
                    true,
                    R.string.create_event_description_field_text_limit
                )
            }

            description.length > MAX_DESCRIPTION_LENGTH -> {
                FieldValidationResult(
                    false,
                    R.string.create_event_description_field_text_limit
                )
            }

            else -> {
                FieldValidationResult(
                    true,
                    R.string.empty
                )
            }
        }
    }

    // Validate the entire form
    fun validateForm(
        eventName: String,
        startTime: Long,
        endTime: Long,
        location: RGLocationInfo,
        capacity: Int,
        difficultyLevel: Int,
        terrain: Int,
        email: String,
        description: String
    ): FormValidationResult {
        // Every validator runs, with no early exit, so each field gets a subtitle even after an
        // earlier field has failed.
        val eventNameResult = validateEventName(eventName)
        val startTimeResult = validateStartTime(startTime)
        // Takes the start time as well, so the end field can report ordering errors on its own.
        val endTimeResult = validateEndTime(startTime, endTime)
        val locationResult = validateLocation(location)
        val capacityResult = validateCapacity(capacity)
        val difficultyLevelResult = validateDifficultyLevel(difficultyLevel)
        val terrainResult = validateTerrain(terrain)
        val emailResult = validateEmail(email)
        val descriptonResult = validateDescription(description)

        // Combines the per-field flags; the form is valid only if all nine pass.
        val isValid = listOf(
            eventNameResult.isValid,
            startTimeResult.isValid,
            endTimeResult.isValid,
            locationResult.isValid,
            capacityResult.isValid,
            difficultyLevelResult.isValid,
            terrainResult.isValid,
            emailResult.isValid,
            descriptonResult.isValid
        ).all { it }

        return FormValidationResult(
            isValid = isValid,
            eventName = eventNameResult,
            startTime = startTimeResult,
            endTime = endTimeResult,
            location = locationResult,
            capacity = capacityResult,
            difficultyLevel = difficultyLevelResult,
            terrain = terrainResult,
            email = emailResult,
            description = descriptonResult
        )
    }

    /**
     * Limits shared by the validators; the text limits are compared with String.length, which
     * counts UTF-16 chars.
     */
    companion object {
        private const val MAX_EVENT_NAME_LENGTH = 40
        private const val MAX_DESCRIPTION_LENGTH = 450

        private const val MAX_CAPACITY = 999999
    }
}
