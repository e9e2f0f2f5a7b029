package com.ixmevel.callevel.ui.flexCard.media

// The nested kinds, not the top-level classes of the same names in this package (another version).
import com.ixmevel.callevel.ui.flexCard.media.FlexCardComponentData.FlexCardPhotoData
import com.ixmevel.callevel.ui.flexCard.media.FlexCardComponentData.FlexCardVideoData
import com.ixmevel.callevel.ui.flexCard.display.FlexCardDisplayData

/**
 * One media component of a flex card: a photo or a video. The feed's analytics tell the kinds
 * apart ("Image" / "Video") when a card is viewed or pressed, with the component's call to action
 * ([display]) and its [position] in the card.
 */
sealed class FlexCardComponentData {
    abstract val display: FlexCardDisplayData
    abstract val position: Int

    /** A photo component, loaded from [url]. */
    data class FlexCardPhotoData(val url: String, override val display: FlexCardDisplayData, override val position: Int) : FlexCardComponentData()

    /** A video component, played from [url]. */
    data class FlexCardVideoData(val url: String, override val display: FlexCardDisplayData, override val position: Int) : FlexCardComponentData()
}
