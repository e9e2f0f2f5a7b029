package com.ixmevel.callevel.me.emoji

/**
 * Lets callers request a redraw without knowing the concrete view.
 */
interface EmojiProgressView {
    /**
     * Refreshes the view
     */
    fun refresh()
}
