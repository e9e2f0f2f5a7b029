package com.ixmevel.callevel.ui.flexCard.media

// The nested kinds, not the top-level classes of the same names in this package (another version).
import com.ixmevel.callevel.ui.flexCard.media.FlexCardComponentData.FlexCardPhotoData
import com.ixmevel.callevel.ui.flexCard.media.FlexCardComponentData.FlexCardVideoData

/**
 * One media component of a flex card: a photo or a video. The feed's analytics tell the kinds
 * apart ("Image" / "Video") when a card is viewed or pressed.
 */
sealed class FlexCardComponentData {
    /** A photo component, loaded from [url]. */
    data class FlexCardPhotoData(val url: String) : FlexCardComponentData()

    /** A video component, played from [url]. */
    data class FlexCardVideoData(val url: String) : FlexCardComponentData()
}
