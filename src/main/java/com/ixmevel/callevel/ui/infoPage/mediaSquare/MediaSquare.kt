package com.ixmevel.callevel.ui.infoPage.mediaSquare

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.bumptech.glide.Glide
import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.PageComponent
import com.ixmevel.callevel.ui.extensions.getGifVisibility
import com.ixmevel.callevel.ui.extensions.getPhotoVisibility
import com.ixmevel.callevel.ui.extensions.getVideoVisibility

/**
 * The media component of an information page: a photo or a GIF loaded from its URL, or a video
 * that a given player plays.
 */
class MediaSquare @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val imageView = ImageView(context).also {
        it.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
    private val videoView = SurfaceView(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Shows a photo or a GIF; a video without a player shows nothing.
     */
    fun setDataMediaSquareComponent(data: PageComponent.MediaSquare) {
        videoView.visibility = View.GONE
        val imageVisible = data.contentType.getPhotoVisibility() == View.VISIBLE ||
            data.contentType.getGifVisibility() == View.VISIBLE
        imageView.visibility = if (imageVisible) View.VISIBLE else View.GONE
        if (imageVisible) {
            Glide.with(imageView).load(data.url).into(imageView)
        }
    }

    /**
     * Plays the video of [data] with [exoPlayer] on this square.
     */
    fun setPlayerAndData(exoPlayer: ExoPlayer, data: PageComponent.MediaSquare) {
        imageView.visibility = View.GONE
        videoView.visibility = data.contentType.getVideoVisibility()
        exoPlayer.setVideoSurfaceView(videoView)
        exoPlayer.setMediaItem(MediaItem.fromUri(data.url))
        exoPlayer.prepare()
    }
}
