package com.ixmevel.callevel.startscreen.habitPanel.ui.pane

import androidx.compose.ui.tooling.preview.Preview

/** The habit panes' previews on a phone screen. */
@Preview(showBackground = true, device = "id:pixel_5")
annotation class DsPreviewMobile
