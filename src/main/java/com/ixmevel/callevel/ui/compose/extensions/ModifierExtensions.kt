package com.ixmevel.callevel.ui.compose.extensions

import androidx.compose.ui.Modifier

/**
 * Applies [modifier] to this modifier only when [condition] holds; otherwise returns it unchanged.
 */
fun Modifier.conditional(condition: Boolean, modifier: Modifier.() -> Modifier): Modifier =
    if (condition) then(modifier(Modifier)) else this
