package com.ixmevel.callevel.ui.compose.data

/**
 * Sealed class that represents an icon (i.e. Vector.svg, Bitmap, Drawable, or Url)
 *
 * It is recommended to use the above classes instead of calling the types directly, as they handle things like sizing,
 * spacing, and tinting.
 */
sealed class IconData
