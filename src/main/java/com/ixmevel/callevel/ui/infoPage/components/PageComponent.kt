/*
 * Models the parts of an info page as a sealed set of variants, so a when over PageComponent must
 * cover each one. Button and MediaSquare keep their click callbacks in var properties, so they can
 * be set after the object is built. MediaSquare builds a muted, auto-playing ExoPlayer for video
 * content on the first getVideoState call and caches it.
 */
package com.ixmevel.callevel.ui.infoPage.components

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import com.ixmevel.callevel.ui.infoPage.components.enums.ButtonComponentType
import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.enums.MediaSquareContentType
import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.enums.SpacerHeight
import com.ixmevel.callevel.ui.infoPage.quote.QuoteStyle

sealed class PageComponent {

    data class Text(
        val title: String,
        val description: String
    ) : PageComponent()

    data class Button(
        val title: String,
        val style: ButtonComponentType,
        var onClicked: (() -> Unit)? = null
    ) : PageComponent()

    data class MediaSquare(
        val contentType: MediaSquareContentType,
        val url: String,
        var onVideoClicked: ((Boolean) -> Unit)? = null,
        var onAudioClicked: ((Boolean) -> Unit)? = null
    ) : PageComponent() {

        /**
         * Declared in the body rather than the constructor, so equals, hashCode and copy ignore
         * it, and a copy starts with no player.
         */
        private var videoState: VideoPlayerState?  = null

        // Only video content gets a player; it starts playing right away with the volume at zero.
        private fun buildVideoState(context: Context): VideoPlayerState? {

            return if (contentType == MediaSquareContentType.VIDEO) {
                val videoPlayer = ExoPlayer.Builder(context).build().apply {
                    playWhenReady = true
                    volume = 0f
                }
                VideoPlayerState(
                    videoPlayer = videoPlayer
                )
            } else {
                null
            }
        }

        // The player state is created on first request and reused afterwards.
        fun getVideoState(context: Context) =
            if (videoState == null) {
                // For non-video content this stores null again, so each later call repeats the
                // type check and still returns null.
                videoState = buildVideoState(context)
                videoState
            } else {
                videoState
            }

    }

    data class TwoColumn(
        val title: String,
        val items: List<TwoColumnItem>
    ) : PageComponent()

    /**
     * Not a PageComponent itself; it is used only as an element of TwoColumn.items.
     */
    data class TwoColumnItem(
        val iconUrl: String,
        val rounded: Boolean,
        val title: String,
        val description: String
    )

    data class Quote(
        val quote: String,
        val attribution: String,
        val style: QuoteStyle? = null
    ) : PageComponent()

    data class Spacer(val height: SpacerHeight) : PageComponent()

}
