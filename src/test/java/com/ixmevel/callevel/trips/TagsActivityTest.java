/*
 * Starts TagsActivity with the tagged friends in the intent under "tagsIntentKey", then reads its
 * list adapter. The test checks the row count, the name shown in each row and which rows are
 * enabled.
 */
package com.ixmevel.callevel.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.friends.data.model.Friend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * "I tracked with...": the friend trip summary opens TagsActivity with the trip's tagged users;
 * the list shows each name, and only users with a CalleVel id can be opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagsActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        TripsAppStart.start(app);
    }

    /**
     * rkId is the CalleVel id that decides whether a row can be opened.
     */
    private static Friend friend(String name, long rkId) {
        Friend friend = new Friend();
        friend.setName(name);
        friend.setRkId(rkId);
        return friend;
    }

    @Test
    public void theTaggedUsersAreListedAndOnlyCalleVelUsersOpen() {
        ArrayList<Friend> tagged = new ArrayList<>();
        // With id 42 the row is expected to be enabled. With id 0 it is expected to be disabled.
        tagged.add(friend("Ada Runner", 42));
        tagged.add(friend("Guest Walker", 0));
        // As FriendTripSummaryActivity starts it.
        Intent open = new Intent(app, TagsActivity.class);
        // The friends are passed as a parcelable list under the key the screen reads.
        open.putParcelableArrayListExtra("tagsIntentKey", tagged);
        TagsActivity screen = Robolectric.buildActivity(TagsActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = screen.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        // A null convertView makes the adapter build a fresh row each time.
        TextView first = adapter.getView(0, null, list).findViewById(com.ixmevel.callevel.pro.R.id.name_text);
        TextView second = adapter.getView(1, null, list).findViewById(com.ixmevel.callevel.pro.R.id.name_text);
        assertEquals("Ada Runner", first.getText().toString());
        assertEquals("Guest Walker", second.getText().toString());
        // Only the friend with a non-zero CalleVel id has an enabled row.
        assertTrue(adapter.isEnabled(0));
        assertFalse(adapter.isEnabled(1));
    }
}
