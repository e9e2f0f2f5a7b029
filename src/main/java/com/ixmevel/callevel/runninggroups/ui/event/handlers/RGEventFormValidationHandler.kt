/*
 * Checks each field of an event-creation form and pairs it with a pass/fail flag and a string
 * resource to show under that field. validateForm runs one private check per field, and then
 * combines the nine results into a FormValidationResult. The overall isValid is true only when
 * every field result is valid. The name and description checks treat a value exactly at its length
 * limit as valid but still return the limit hint, so the hint appears without blocking the form.
 * No state is kept between calls.
 */
package com.ixmevel.callevel.runningGroups.ui.event.handlers

import android.util.Patterns
import androidx.annotation.StringRes
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningGroups.domain.RunningGroupLocationInfo

class RGEventFormValidationHandler {

  /**
   * One result per form field, in the same order validateForm passes them, plus the combined flag.
   */
  data class FormValidationResult(
      val isValid: Boolean,
      @StringRes val eventName: FieldValidationResult,
      @StringRes val startTime: FieldValidationResult,
      @StringRes val endTime: FieldValidationResult,
      @StringRes val location: FieldValidationResult,
      @StringRes val capacity: FieldValidationResult,
      @StringRes val difficultyLevel: FieldValidationResult,
      @StringRes val terrain: FieldValidationResult,
      @StringRes val email: FieldValidationResult,
      @StringRes val description: FieldValidationResult
  )
  /**
   * subtitle is a string resource id for the text shown under the field; it is set on both valid
   * and invalid results, and several checks return R.string.empty.
   */
  data class FieldValidationResult(
      val isValid: Boolean,
      @StringRes val subtitle: Int,
  )

  fun validateForm(
      eventName: String,
      startDateTime: Long,
      endDateTime: Long,
      locationInfo: RunningGroupLocationInfo,
      maxParticipants: Int,
      difficultyLevel: Int,
      terrainLevel: Int,
      email: String,
      description: String,
  ): FormValidationResult {
    /**
     * The locals shadow the parameters. Every check runs even after an earlier one fails, so the
     * caller gets a message for each field at once.
     */
    val eventName = validateEventName(eventName)
    val startTime = validateStartTime(startDateTime)
    /**
     * The end time is checked against the start time, so both timestamps are needed here.
     */
    val endTime = validateEndTime(startDateTime, endDateTime)
    val location = validateLocation(locationInfo)
    val capacity = validateCapacity(maxParticipants)
    val difficultyLevel = validateDifficultyLevel(difficultyLevel)
    val terrain = validateTerrain(terrainLevel)
    val email = validateEmail(email)
    val description = validateDescription(description)

    /**
     * The flags are collected in a list and reduced with all; for example, eight valid fields and
     * an invalid email give isValid = false.
     */
    return FormValidationResult(
        listOf(
                eventName.isValid,
                startTime.isValid,
                endTime.isValid,
                location.isValid,
                capacity.isValid,
                difficultyLevel.isValid,
                terrain.isValid,
                email.isValid,
                description.isValid
            )
            .all { it == true },
        eventName,
        startTime,
        endTime,
        location,
        capacity,
        difficultyLevel,
        terrain,
        email,
        description)
  }

  /**
   * Length counts every character, including surrounding spaces, while a whitespace-only name
   * counts as blank. For example, 39 characters is valid with the required label, 40 is valid with
   * the limit hint, and 41 is invalid with the limit hint.
   */
  private fun validateEventName(eventName: String): FieldValidationResult {
    return when {
      eventName.isBlank() ->
          FieldValidationResult(
              isValid = false,
              subtitle = R.string.create_event_subtitle_required_label_subtitle,
          )
      // Exactly at the limit is still valid, but the limit hint is shown
      eventName.length == 40 ->
          FieldValidationResult(
              isValid = true,
              subtitle = R.string.create_event_subtitle_event_name_field_text_limit_warning,
          )
      eventName.length > 40 ->
          FieldValidationResult(
              isValid = false,
              subtitle = R.string.create_event_subtitle_event_name_field_text_limit_warning,
          )
      else ->
          FieldValidationResult(
              isValid = true,
              subtitle = R.string.create_event_subtitle_required_label_subtitle,
          )
    }
  }

  /**
   * 0L is treated as "not set"; any other value, negative ones included, passes.
   */
  private fun validateStartTime(startTimestamp: Long): FieldValidationResult {
    return if (startTimestamp == 0L) {
      FieldValidationResult(
          isValid = false,
          subtitle = R.string.create_event_subtitle_required_label_subtitle,
      )
    } else {
      FieldValidationResult(
          isValid = true,
          subtitle = R.string.create_event_subtitle_required_label_subtitle,
      )
    }
  }

  /**
   * A missing end time is reported before the ordering check. Equal timestamps fail, so start 1000
   * and end 1000 give the end-time warning.
   */
  private fun validateEndTime(startTimestamp: Long, endTimeTimeStamp: Long): FieldValidationResult {
    return if (endTimeTimeStamp == 0L) {
      FieldValidationResult(
          isValid = false,
          subtitle = R.string.create_event_subtitle_required_label_subtitle,
      )
    } else if (endTimeTimeStamp <= startTimestamp) {
      FieldValidationResult(
          isValid = false,
          subtitle = R.string.create_event_end_time_warning,
      )
    } else {
      FieldValidationResult(
          isValid = true,
          subtitle = R.string.create_event_subtitle_required_label_subtitle,
      )
    }
  }

  /**
   * addressName is checked before city, so when both are blank the required label is shown rather
   * than the location warning.
   */
  private fun validateLocation(locationInfo: RunningGroupLocationInfo): FieldValidationResult {
    return when {
      locationInfo.addressName.isBlank() ->
          FieldValidationResult(
              isValid = false,
              subtitle = R.string.create_event_subtitle_required_label_subtitle,
          )
      locationInfo.city.isBlank() ->
          FieldValidationResult(
              isValid = false,
              subtitle = R.string.create_event_location_label_warning,
          )
      else ->
          FieldValidationResult(
              isValid = true,
              subtitle = R.string.create_event_subtitle_required_label_subtitle,
          )
    }
  }

  /**
   * The range is inclusive, so 0 and 999999 pass while -1 and 1000000 fail.
   */
  private fun validateCapacity(capacity: Int): FieldValidationResult =
      if (capacity !in 0..999999) {
        FieldValidationResult(
            isValid = false,
            subtitle = R.string.create_event_capacity_label_warning,
        )
      } else {
        FieldValidationResult(
            isValid = true,
            subtitle = R.string.empty,
        )
      }

  /**
   * Only negative values fail; there is no upper bound here.
   */
  private fun validateDifficultyLevel(difficultyLevel: Int): FieldValidationResult =
      if (difficultyLevel < 0) {
        FieldValidationResult(
            isValid = false,
            subtitle = R.string.empty,
        )
      } else {
        FieldValidationResult(
            isValid = true,
            subtitle = R.string.empty,
        )
      }

  /**
   * Same rule as difficulty: only negatives fail.
   */
  private fun validateTerrain(terrain: Int): FieldValidationResult =
      if (terrain < 0) {
        FieldValidationResult(
            isValid = false,
            subtitle = R.string.empty,
        )
      } else {
        FieldValidationResult(
            isValid = true,
            subtitle = R.string.empty,
        )
      }

  /**
   * Email is optional, so a blank value passes before the pattern is tried. Otherwise the whole
   * string must match Android's Patterns.EMAIL_ADDRESS, because matches() is used rather than
   * find().
   */
  private fun validateEmail(email: String): FieldValidationResult =
      when {
        email.isBlank() ->
            FieldValidationResult(
                isValid = true,
                subtitle = R.string.empty,
            )
        Patterns.EMAIL_ADDRESS.matcher(email).matches() ->
            FieldValidationResult(
                isValid = true,
                subtitle = R.string.empty,
            )
        else ->
            FieldValidationResult(
                isValid = false,
                subtitle = R.string.running_groups_create_group_email_warning
            )
      }

  /**
   * Description is optional, with a 450-character limit. At 450 it is valid but shows the hint,
   * and at 451 it fails.
   */
  private fun validateDescription(description: String): FieldValidationResult {
    return when {
        description.isBlank() -> FieldValidationResult(true, R.string.empty)

        // Exactly at the limit is still valid, but the limit hint is shown
        description.length == 450 -> FieldValidationResult(
            true,
            R.string.create_event_description_field_text_limit
        )

        description.length > 450 -> FieldValidationResult(
            false,
            R.string.create_event_description_field_text_limit
        )

        else -> FieldValidationResult(true, R.string.empty)
    }
  }

  companion object
}
