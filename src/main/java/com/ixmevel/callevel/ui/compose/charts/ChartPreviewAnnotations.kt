package com.ixmevel.callevel.ui.compose.charts

import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

/**
 * The app's standard preview of a chart: on the default device, with a background.
 */
@Preview(showBackground = true)
annotation class IxmeVelPreview

/**
 * A chart preview on the phone the app's previews use (Pixel 3).
 */
@Preview(showBackground = true, device = Devices.PIXEL_3)
annotation class AppDevices
