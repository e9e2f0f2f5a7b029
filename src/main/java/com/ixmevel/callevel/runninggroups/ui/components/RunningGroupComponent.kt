/*
 * Models the sections of a running group screen as a closed set of list rows. Each row carries its
 * own state plus a fixed view type number, which the adapter uses to choose and build the row's
 * layout.
 */
package com.ixmevel.callevel.runningGroups.ui.components

import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsContentViewState
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsEventItemState

sealed class RunningGroupComponent {
    abstract val viewType: ViewType

    data class Header(val runningGroupContent: RunningGroupsContentViewState) : RunningGroupComponent() {
        override val viewType: ViewType = ViewType.HEADER
    }

    data class Events(val eventState: List<RunningGroupsEventItemState>) : RunningGroupComponent() {
        override val viewType: ViewType = ViewType.EVENTS
    }

    data class Info(val title: String, val subTitle: String?, val cards: List<InfoCardState>) : RunningGroupComponent() {
        override val viewType: ViewType = ViewType.INFO_LIST
    }

    enum class ViewType(val value: Int) {
        HEADER(0),
        EVENTS(1),
        INFO_LIST(2);

        companion object {
            /**
             * Scans all values for a match. A number with no matching type throws
             * NoSuchElementException instead of returning null.
             */
            fun valueOf(enumValue: Int): ViewType = values().first { it.value == enumValue }
        }
    }
}
