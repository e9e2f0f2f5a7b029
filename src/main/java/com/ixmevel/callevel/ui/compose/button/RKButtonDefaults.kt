package com.ixmevel.callevel.ui.compose.button

import androidx.compose.foundation.layout.PaddingValues
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * Defaults shared by the buttons of the design system.
 */
object RKButtonDefaults {
    object ContentPadding {
        /** The padding of a small button (see [PrimaryButton]'s SMALL size). */
        val small = PaddingValues(horizontal = DsSize.DP_12)
    }
}
