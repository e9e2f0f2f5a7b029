package com.ixmevel.callevel.runningGroups.ui.group.announcements

import androidx.paging.PagingData
import com.ixmevel.callevel.comment.domain.model.Comment

/**
 * Submits comment data to the adapter for display in the RecyclerView.
 */
internal fun AnnouncementPostPageActivity.submitComments(data: PagingData<Comment>) {
   // Collection is bound to the activity lifecycle; newer data replaces earlier submissions.
   adapter.submitData(this.lifecycle, data)
}
