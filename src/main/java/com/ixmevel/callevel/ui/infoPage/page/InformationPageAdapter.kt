/*
 * Shows page components in a RecyclerView, each paired with an optional player state that only
 * media squares use. The component's subclass picks a view type by PageComponentType ordinal,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder casts the component back
 * to that subclass. The host must forward lifecycle calls: onPause pauses every player, onStart
 * resumes those flagged as playing, and onDestroy releases them. Attach and detach resume or pause
 * single media square holders as they scroll in and out.
 */
package com.ixmevel.callevel.ui.infoPage.page

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.PageComponent
import com.ixmevel.callevel.ui.infoPage.components.ExoPlayerState
import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.enums.PageComponentType
import com.ixmevel.callevel.ui.databinding.InfoPageSpacerItemBinding
import com.ixmevel.callevel.ui.databinding.PageComponentMediaSquareItemBinding
import com.ixmevel.callevel.ui.databinding.PageComponentQuoteItemBinding
import com.ixmevel.callevel.ui.databinding.PageComponentTextItemBinding
import com.ixmevel.callevel.ui.databinding.PageComponentTwoColumnBinding

class InformationPageAdapter(
): RecyclerView.Adapter<InformationPageViewHolder>() {

    /**
     * Each entry pairs a component with its player state, which is null for rows without media;
     * update replaces the list as a whole.
     */
    private var views = listOf<Pair<PageComponent, ExoPlayerState?>>()
    /**
     * The when over the sealed class is exhaustive, so a new component subclass needs a branch
     * here and in both methods below. For example, a Quote at position 3 yields QUOTE.ordinal,
     * which onCreateViewHolder turns into a QuoteViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when(views[position].first) {
            is PageComponent.Text -> PageComponentType.TEXT
            is PageComponent.Spacer -> PageComponentType.SPACER
            is PageComponent.MediaSquare -> PageComponentType.MEDIA_SQUARE
            is PageComponent.TwoColumn -> PageComponentType.TWO_COLUMN
            is PageComponent.Quote -> PageComponentType.QUOTE
        }.ordinal
    }

    override fun getItemCount(): Int = views.size
    /**
     * Each cast holds because the holder was created for this position's view type; a MediaSquare
     * also receives its player state, which may be null.
     */
    override fun onBindViewHolder(holder: InformationPageViewHolder, position: Int) {
        when(holder) {
            is InformationPageViewHolder.TextViewHolder -> holder.bind(views[position].first as PageComponent.Text)
            is InformationPageViewHolder.SpacerViewHolder -> holder.bind(views[position].first as PageComponent.Spacer)
            is InformationPageViewHolder.MediaSquareViewHolder -> holder.bind(views[position].first as PageComponent.MediaSquare, views[position].second)
            is InformationPageViewHolder.TwoColumnViewHolder -> holder.bind(views[position].first as PageComponent.TwoColumn)
            is InformationPageViewHolder.QuoteViewHolder -> holder.bind(views[position].first as PageComponent.Quote)
        }
    }

    /**
     * Only the five ordinals produced by getItemViewType are handled; any other view type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InformationPageViewHolder =
        when {
            viewType == PageComponentType.TEXT.ordinal -> InformationPageViewHolder.TextViewHolder(
                PageComponentTextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            viewType == PageComponentType.SPACER.ordinal -> InformationPageViewHolder.SpacerViewHolder(
                InfoPageSpacerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            viewType == PageComponentType.MEDIA_SQUARE.ordinal -> InformationPageViewHolder.MediaSquareViewHolder(
                PageComponentMediaSquareItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            viewType == PageComponentType.TWO_COLUMN.ordinal -> InformationPageViewHolder.TwoColumnViewHolder(
                PageComponentTwoColumnBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            viewType == PageComponentType.QUOTE.ordinal -> InformationPageViewHolder.QuoteViewHolder(
                PageComponentQuoteItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> throw Exception("Unsupported type")
        }

    /**
     * Make sure to call `adapter.onDestroy()` in order to release all players
     */
    fun onDestroy() {
        // Entries with no state or no player are skipped; a released player cannot be used again,
        // so this belongs at the end of the host's life.
        views.forEach {
            it.second?.exoPlayer?.release()
        }
    }

    /**
     * Pauses all players
     */
    fun onPause() {
        // Pauses players on all entries, visible or not, without touching their state flags.
        views.forEach {
            it.second?.exoPlayer?.pause()
        }
    }

    /**
     * Resumes the players that were playing
     */
    fun onStart() {
        views.forEach {
            // Only entries whose state isPlaying flag is true get playWhenReady set, which starts
            // playback once the player is ready.
            if(it.second?.isPlaying == true) {
                it.second?.exoPlayer?.playWhenReady = true
            }
        }
    }

    /**
     * A media square scrolled into view resumes, and one scrolled out pauses, so playback follows
     * the row's visibility.
     */
    override fun onViewAttachedToWindow(holder: InformationPageViewHolder) {
        super.onViewAttachedToWindow(holder)
        if(holder is InformationPageViewHolder.MediaSquareViewHolder) holder.resume()
    }

    override fun onViewDetachedFromWindow(holder: InformationPageViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if(holder is InformationPageViewHolder.MediaSquareViewHolder) holder.pause()
    }

    /**
     * Replaces the whole list and rebinds every row through notifyDataSetChanged, without diffing
     * old against new.
     */
    fun update(components: List<Pair<PageComponent, ExoPlayerState?>>) {
        views = components
        notifyDataSetChanged()
    }
}
