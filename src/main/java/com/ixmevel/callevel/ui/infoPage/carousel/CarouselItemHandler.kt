package com.ixmevel.callevel.ui.infoPage.carousel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.ui.infoPage.components.CarouselComponent

/**
 * Handler allowing for dynamic variation of how CarouselItems are displayed within a carousel.
 *
 * Clients must handle view item by item based on the ViewHolder and CarouselItem types.
 *
 * Supported view types can be indicated by implementing the ```getItemViewType``` and returning
 * one of the values in [CarouselItemViewType] as an int value or a custom view type value.
 *
 *
 * @param ViewHolderType the [RecyclerView.ViewHolder] to be used for an item in the carousel.
 * @param CarouselItemType a [CarouselComponent.CarouselItem] that maps to an item in the
 * carousel.
 */
interface CarouselItemHandler<ViewHolderType: RecyclerView.ViewHolder,
        CarouselItemType: CarouselComponent.CarouselItem> {

    /**
     * View types for carousel items that can be identified by a [RecyclerView].
     */
    public enum class CarouselItemViewType {
        /**
         * If a handler returns a type's ordinal as its int view type, declaration order fixes the
         * values: CARD is 0, BANNER is 1 and SQUARE is 2. Reordering these entries changes the
         * numbers every such handler returns. A custom view type value should then sit outside 0
         * to 2 so it never matches one of these types.
         */
        CARD,
        BANNER,
        /**
         * Appending a new type after SQUARE leaves the existing ordinals unchanged.
         */
        SQUARE
    }

    /**
     * @param parent ViewGroup into which the new View will be added after it is bound to
     * an adapter position.
     * @param viewType The view type of the new View.
     *
     * @return A new ViewHolder that holds a View of the given view type.
     *
     * @see RecyclerView.Adapter.onCreateViewHolder
     */
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderType

    /**
     * Bind the view.
     *
     *
     * @param holder A ViewHolder instance corresponding to the view type returned by
     * ```getItemViewType```.
     * @param item Item being bound in the carousel.
     * @param position The current position of the ViewHolder in the RecyclerView Adapter.
     *
     * @see RecyclerView.Adapter.onBindViewHolder
     */
    fun onBindViewHolder(holder: ViewHolderType, item: CarouselItemType, position: Int)

    /**
     * Returns the view type of the given item.
     *
     * @return the view type of the CarouselItem.
     * @see RecyclerView.Adapter.getItemViewType
     */
    fun getItemViewType(item: CarouselItemType): Int

    /**
     * Notifies that the item with the given id has been viewed. Does nothing by default.
     */
    fun viewed(id: String) { }
}
