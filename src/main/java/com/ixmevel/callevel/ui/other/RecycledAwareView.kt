package com.ixmevel.callevel.ui.other

/**
 * A view holder that wants to know when its adapter recycles it, to drop what it holds.
 */
interface RecycledAwareView {
    fun onRecycled()
}
