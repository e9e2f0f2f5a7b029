/*
 * Closed set of education-screen buttons, each a singleton with a fixed stringToLog text; sealing
 * makes a when over them exhaustive.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.education.data

sealed class EducationButtonTypes(val stringToLog: String) {
    data object GetStartedButton : EducationButtonTypes("Get Started")

    data object ContinueButton : EducationButtonTypes("Continue")

    data object BackButton : EducationButtonTypes("Back")

    data object CloseButton : EducationButtonTypes("Close")
}
