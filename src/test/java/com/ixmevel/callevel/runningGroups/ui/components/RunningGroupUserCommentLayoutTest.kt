/*
 * Checks that RunningGroupUserCommentLayout undoes what an earlier bind changed when it is bound
 * again. One test reuses a RecyclerView row: the row is first bound to a comment marked hidden and
 * then rebound to the same comment unmarked. The other test binds a single layout to a
 * highlighted, deletable admin comment and then to a plain one.
 */
package com.ixmevel.callevel.runningGroups.ui.components

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.pro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** A list row that hid a comment marked to hide shows the next, visible comment bound to it. */
@RunWith(AndroidHostRunner::class)
class RunningGroupUserCommentLayoutTest {

    @Test
    fun aRowThatHidACommentShowsTheNextCommentBoundToIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Declared as var because the adapter reads it on every bind, so the rebind picks up the
        // copy assigned below.
        var comment = RunningGroupUserCommentLayout.Data(
            null, "Mia Runner", Date(), "See you Tuesday",
            isHighlighted = false, shouldHide = true, canDelete = false, isAdmin = false
        )
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        // No change animation, so the change rebinds the row's own holder.
        list.itemAnimator = null
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // There is a single row, so notifyItemChanged(0) rebinds the same holder that was
            // created for the hidden comment.
            override fun getItemCount() = 1
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                RunningGroupUserCommentLayout(parent.context, null).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            ) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
                (holder.itemView as RunningGroupUserCommentLayout).setData(comment)
        }
        activity.setContentView(list)
        // Lays out the list with the hidden comment bound.
        shadowOf(Looper.getMainLooper()).idle()

        comment = comment.copy(shouldHide = false)
        list.adapter!!.notifyItemChanged(0)
        shadowOf(Looper.getMainLooper()).idle()

        // The rebound row must be visible and measured taller than zero; a row still sized as
        // hidden would fail the height check.
        val row = list.getChildAt(0)
        assertEquals(View.VISIBLE, row.visibility)
        assertTrue("row height ${row.height}", row.height > 0)
    }

    /** A view that showed an admin's highlighted comment the user may delete, then shows a plain one, offers no deletion. */
    @Test
    fun aViewThatShowedADeletableAdminCommentShowsAPlainOneWithoutThem() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val layout = RunningGroupUserCommentLayout(activity, null)
        activity.setContentView(layout)
        val admins = RunningGroupUserCommentLayout.Data(
            null, "Cora Coach", Date(), "Route changed",
            isHighlighted = true, shouldHide = false, canDelete = true, isAdmin = true
        )
        layout.setData(admins)

        // The same layout instance is rebound, with only the fields that made the first comment
        // special changed.
        layout.setData(admins.copy(name = "Mia Runner", commentText = "See you Tuesday", isHighlighted = false, canDelete = false, isAdmin = false))

        // The menu icon, the admin label and the highlight background must all be cleared by the
        // second bind.
        assertEquals(View.GONE, layout.findViewById<View>(R.id.see_more_icon).visibility)
        assertEquals(View.GONE, layout.findViewById<View>(R.id.admin_label).visibility)
        assertNull(layout.background)
    }
}
