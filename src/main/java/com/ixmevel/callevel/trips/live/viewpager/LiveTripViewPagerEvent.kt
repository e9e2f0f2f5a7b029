/*
 * Events sent by the live trip pager's views: footer hiding while scrolling, and swipes between
 * pages.
 */
package com.ixmevel.callevel.trips.live.viewpager

sealed class LiveTripViewPagerEvent {
    sealed class View : LiveTripViewPagerEvent() {
        data class HideOrShowFooter(val isMap: Boolean, val positionOffset: Float) : View()
        data class Swiped(val from: String, val to: String) : View()
    }
}
