/*
 * Lists the four education screens as serializable singletons, each pairing a fixed log string
 * with label and body string resource ids. Because the class is sealed, a when over it can cover
 * all four screens without an else branch.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.education.data

import com.ixmevel.callevel.resources.R
import kotlinx.serialization.Serializable

@Serializable
sealed class EducationScreenTypes(
    val stringToLog: String,
    val labelRes: Int,
    val bodyRes: Int,
) {
    /**
     * labelRes and bodyRes are R.string ids, so displayed text is resolved from resources, while
     * stringToLog stays a fixed literal.
     */
    @Serializable
    data object Personalization : EducationScreenTypes(
        stringToLog = "Personalization",
        labelRes = R.string.adaptive_training_education_personalization_label,
        bodyRes = R.string.adaptive_training_education_personalization_body,
    )
    @Serializable
    data object IntervalGuidance : EducationScreenTypes(
        stringToLog = "Interval guidance",
        labelRes = R.string.adaptive_training_education_interval_guidance_label,
        bodyRes = R.string.adaptive_training_education_interval_guidance_body
    )
    @Serializable
    data object Flexibility : EducationScreenTypes(
        stringToLog = "Flexibility",
        labelRes = R.string.adaptive_training_education_flexibility_label,
        bodyRes = R.string.adaptive_training_education_flexibility_body
    )
    @Serializable
    data object WatchCompatibility : EducationScreenTypes(
        stringToLog = "Watch compatibility",
        labelRes = R.string.adaptive_training_education_watch_compatiblity_label,
        bodyRes = R.string.adaptive_training_education_watch_compatiblity_body
    )
}
