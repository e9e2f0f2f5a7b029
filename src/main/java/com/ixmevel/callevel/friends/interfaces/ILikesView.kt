/*
 * Declares an activity view that is handed the list of likes to display.
 */
package com.ixmevel.callevel.friends.interfaces

import com.ixmevel.callevel.model.feed.Like
import com.ixmevel.callevel.ui.base.IBaseActivityView

interface ILikesView : IBaseActivityView {
    fun setAdapter(likesList: List<Like>)
}
