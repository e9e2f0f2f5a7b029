/*
 * Defines the closed set of screen sections (header, event list and info cards), each pairing its
 * data with a fixed view type whose integer makes a round trip through the adapter.
 */
package com.ixmevel.callevel.runninggroups.features.groups.ui.components

import com.ixmevel.callevel.runninggroups.features.events.domain.EventItemState

sealed class RGComponent {
    data class Header(val content: RGContentViewState) : RGComponent() {
        override val viewType = ViewType.HEADER
    }

    data class Events(val eventState: List<EventItemState>) : RGComponent() {
        override val viewType = ViewType.EVENTS
    }

    data class Info(val title: String, val subTitle: String?, val cards: List<RGInfoCardState>): RGComponent() {
        override val viewType = ViewType.INFO_LIST
    }

    abstract val viewType: ViewType

    enum class ViewType(val value: Int) {
        HEADER(0),
        EVENTS(1),
        INFO_LIST(2);

        companion object {
            /**
             * first throws NoSuchElementException when no entry carries this integer.
             */
            fun valueOf(value: Int) = entries.first { it.value == value }
        }
    }
}
