/*
 * Shows a short series of Adaptive Training education pages above a radial-gradient background,
 * with a toolbar on top and a call-to-action button at the bottom. The NavHost shows one page at a
 * time from the passed navController. Each page, when composed, writes itself into the shared
 * currentScreen state. The toolbar and CTA button read that state, so every press reaches
 * screenActions.onButtonPressed paired with the page it came from. Nothing here calls navigate on
 * navController, so moving between pages is left to whoever holds that controller or handles the
 * actions.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.education.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.ixmevel.callevel.training.adaptiveWorkout.education.composables.animations.ComposeNavigationAnimations
import com.ixmevel.callevel.training.adaptiveWorkout.education.composables.common.EducationCtaButtonView
import com.ixmevel.callevel.training.adaptiveWorkout.education.composables.common.EducationScreenToolbar
import com.ixmevel.callevel.training.adaptiveWorkout.education.composables.screens.FlexibilityEducationScreen
import com.ixmevel.callevel.training.adaptiveWorkout.education.composables.screens.IntervalGuidanceEducationScreen
import com.ixmevel.callevel.training.adaptiveWorkout.education.composables.screens.PersonalizationEducationScreen
import com.ixmevel.callevel.training.adaptiveWorkout.education.composables.screens.WatchCompatibilityEducationScreen
import com.ixmevel.callevel.training.adaptiveWorkout.education.data.EducationButtonTypes
import com.ixmevel.callevel.training.adaptiveWorkout.education.data.EducationScreenActions
import com.ixmevel.callevel.training.adaptiveWorkout.education.data.EducationScreenTypes
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/**
 * Composable for the Adaptive Training education screens.
 */
@Suppress("LongMethod")
@Composable
fun AdaptiveTrainingEducationScreen(
    navController: NavHostController,
    screenActions: EducationScreenActions,
    isMetric: Boolean,
) {
    // Starts as Personalization, matching the NavHost start destination, so the toolbar and button
    // report the right page before any destination has composed. It is held with remember, so it
    // resets to Personalization whenever this composable leaves and re-enters composition.
    val currentScreen = remember { mutableStateOf<EducationScreenTypes>(EducationScreenTypes.Personalization) }

    // Get the available container size
    val windowInfo = LocalWindowInfo.current
    // containerSize is in pixels. For a 1080 by 2400 container, the gradient radius is 3480, and
    // the centre sits at y 2400 with x at 1080 plus DP_16's raw value. If that value is 16, the
    // top-left corner is about 2638 px from the centre, short of the radius, so no point on screen
    // reaches the pure background colour.
    val windowSize = windowInfo.containerSize

    // Radial gradient background centred near the bottom-right corner
    val radiantBackground = Brush.radialGradient(
        colors = listOf(DsColor.accent, DsColor.OneOff.background),
        center = Offset(windowSize.width.toFloat() + DsSize.DP_16.value, windowSize.height.toFloat()),
        radius = windowSize.width.toFloat() + windowSize.height.toFloat(),
    )

    RKTheme {
        // Bottom arrangement packs the toolbar, the pages and the CTA button against the bottom
        // edge in that order. Each page's fillMaxHeight(0.9f) takes nine tenths of the height the
        // NavHost is offered, leaving the rest for the button.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(radiantBackground),
            verticalArrangement = Arrangement.Bottom
        ) {
            // Back and close only report the current page and the button type; any navigation or
            // dismissal happens in screenActions.
            EducationScreenToolbar(
                onBackPressed = {
                    screenActions.onButtonPressed(
                        currentScreen.value,
                        EducationButtonTypes.BackButton
                    )
                },
                onClosePressed = {
                    screenActions.onButtonPressed(
                        currentScreen.value,
                        EducationButtonTypes.CloseButton
                    )
                }
            )
            // Forward navigation slides the new page in from the right and the old one out to the
            // left. Popping reverses both directions.
            NavHost(
                navController = navController,
                startDestination = EducationScreenTypes.Personalization,
                enterTransition = { ComposeNavigationAnimations.slideInRightTransition },
                exitTransition = { ComposeNavigationAnimations.slideOutLeftTransition },
                popEnterTransition = { ComposeNavigationAnimations.slideInLeftTransition },
                popExitTransition = { ComposeNavigationAnimations.slideOutRightTransition }
            ) {
                composable<EducationScreenTypes.Personalization> {
                    // Each destination repeats this assignment, so currentScreen follows whichever
                    // page was composed most recently.
                    currentScreen.value = EducationScreenTypes.Personalization
                    PersonalizationEducationScreen(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(0.9f),
                        isMetric = isMetric
                    )
                }
                composable<EducationScreenTypes.WatchCompatibility> {
                    currentScreen.value = EducationScreenTypes.WatchCompatibility
                    WatchCompatibilityEducationScreen(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(0.9f),
                    )
                }

                composable<EducationScreenTypes.Flexibility> {
                    currentScreen.value = EducationScreenTypes.Flexibility
                    FlexibilityEducationScreen(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(0.9f),
                    )
                }

                composable<EducationScreenTypes.IntervalGuidance> {
                    currentScreen.value = EducationScreenTypes.IntervalGuidance
                    // The isMetric flag is passed through under the parameter name isKilometers.
                    IntervalGuidanceEducationScreen(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(0.9f),
                        isKilometers = isMetric
                    )
                }
            }
            // On IntervalGuidance the press is reported as GetStartedButton; on every other page
            // it is reported as ContinueButton.
            EducationCtaButtonView(
                currentScreen = currentScreen.value,
                onButtonPressed = {
                    val buttonType = if (currentScreen.value == EducationScreenTypes.IntervalGuidance) {
                        EducationButtonTypes.GetStartedButton
                    } else {
                        EducationButtonTypes.ContinueButton
                    }

                    screenActions.onButtonPressed(
                        currentScreen.value,
                        buttonType
                    )
                }
            )
        }
    }
}

/**
 * Uses a fresh nav controller and a default EducationScreenActions, so the preview shows the
 * Personalization page in metric units.
 */
@Preview(name = "AdaptiveTrainingEducationScreen")
@Composable
private fun PreviewAdaptiveTrainingEducationScreen() {
    AdaptiveTrainingEducationScreen(
        navController = rememberNavController(),
        screenActions = EducationScreenActions(),
        isMetric = true
    )
}
