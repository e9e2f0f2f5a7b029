package com.ixmevel.callevel.ui.compose.button

import androidx.compose.runtime.Composable
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/** The primary button samples (the Buttons demo's Primary page). */
@Composable
fun DemoPrimaryButtons() = RKTheme { ComposableSingletonsPrimaryButtonKt.columnContentLambda() }

/** The secondary button samples (the Buttons demo's Secondary page). */
@Composable
fun DemoSecondaryButtons() = RKTheme { SecondaryButtonShowcase() }

/** The tertiary button samples (the Buttons demo's Tertiary page). */
@Composable
fun DemoTertiaryButtons() = RKTheme { `ComposableSingletons$TertiaryButtonKt`.`lambda$1053752230`() }
