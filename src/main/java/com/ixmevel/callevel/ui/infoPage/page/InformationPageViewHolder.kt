/*
 * Renders each kind of information page component in a RecyclerView row by wrapping its generated
 * view binding and passing the matching PageComponent subtype to the binding's root view. Text,
 * spacer, two-column and quote holders are stateless pass-throughs. The media square holder also
 * keeps the ExoPlayerState it was last bound with, so pause and resume act on that player. Those
 * two calls only have an effect after bind has given the holder a video item with a non-null
 * player state.
 */
package com.ixmevel.callevel.ui.infoPage.page

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.PageComponent
import com.ixmevel.callevel.ui.infoPage.components.ExoPlayerState
import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.enums.MediaSquareContentType
import com.ixmevel.callevel.ui.databinding.InfoPageSpacerItemBinding
import com.ixmevel.callevel.ui.databinding.PageComponentMediaSquareItemBinding
import com.ixmevel.callevel.ui.databinding.PageComponentQuoteItemBinding
import com.ixmevel.callevel.ui.databinding.PageComponentTextItemBinding
import com.ixmevel.callevel.ui.databinding.PageComponentTwoColumnBinding

/**
 * The private constructor lets only the nested classes extend this type, so a when over
 * InformationPageViewHolder covers a closed set of row kinds.
 */
sealed class InformationPageViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

    class TextViewHolder(
        private val binding: PageComponentTextItemBinding
    ) : InformationPageViewHolder(binding.root) {
        fun bind(data: PageComponent.Text) {
            binding.root.setDataTextComponent(data)
        }
    }

    class SpacerViewHolder(
        private val binding: InfoPageSpacerItemBinding
    ) : InformationPageViewHolder(binding.root) {
        fun bind(data: PageComponent.Spacer) {
            binding.root.setDataSpacerComponent(data)
        }
    }

    class MediaSquareViewHolder(
        private val binding: PageComponentMediaSquareItemBinding
    ) : InformationPageViewHolder(binding.root) {

        /**
         * Non-null only while the holder is bound to a video item with player state; when it is
         * null, pause and resume do nothing.
         */
        private var exoPlayerState: ExoPlayerState? = null

        fun bind(data: PageComponent.MediaSquare, exoPlayerState: ExoPlayerState?) {

            // Both conditions must hold to attach the player: a VIDEO item with null state, or an
            // image item with any state, goes through the plain setter instead.
            if (data.contentType == MediaSquareContentType.VIDEO && exoPlayerState != null) {
                binding.root.setPlayerAndData(exoPlayerState.exoPlayer, data)
                this.exoPlayerState = exoPlayerState
            } else {
                binding.root.setDataMediaSquareComponent(data)
                // Clearing on every non-video bind stops a recycled holder from pausing or
                // resuming the player of the item it showed before.
                this.exoPlayerState = null
            }
        }

        fun pause() {
            // The isPlaying flag changes together with the player, so the shared state records
            // whether playback is wanted even when exoPlayer is null.
            exoPlayerState?.isPlaying = false
            exoPlayerState?.exoPlayer?.pause()
        }

        fun resume() {
            exoPlayerState?.isPlaying = true
            // Setting playWhenReady starts playback as soon as the player is ready, rather than
            // requiring it to be ready now.
            exoPlayerState?.exoPlayer?.playWhenReady = true
        }
    }

    class TwoColumnViewHolder(
        private val binding: PageComponentTwoColumnBinding
    ) : InformationPageViewHolder(binding.root) {
        fun bind(data: PageComponent.TwoColumn) {
            binding.root.setDataTwoColumnComponent(data)
        }
    }

    class QuoteViewHolder(
        private val binding: PageComponentQuoteItemBinding
    ) : InformationPageViewHolder(binding.root) {
        fun bind(data: PageComponent.Quote) {
            binding.root.setDataQuoteComponent(data)
        }
    }
}
