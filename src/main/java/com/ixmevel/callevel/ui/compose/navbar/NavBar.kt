package com.ixmevel.callevel.ui.compose.navbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Empty row content: emits nothing, and every use shares this one instance.
 */
internal val navBarRowLambda: @Composable RowScope.() -> Unit = {}
