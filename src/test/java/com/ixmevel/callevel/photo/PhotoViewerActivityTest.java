/*
 * Builds the photo viewer with three photo Uris in its list extra, then checks that the pager
 * holds one page per photo and that the counter text follows the page shown. Logging and the UI
 * module are started in setUp, before each test builds the activity.
 */
package com.ixmevel.callevel.photo;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.ixmevel.callevel.AppModulesForTests;
import com.ixmevel.callevel.ModuleFactory;
import com.ixmevel.callevel.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The trip's photos, opened as the notes cell opens them (the photos' addresses as Uris): one page
 * per photo, and the counter tells which one of how many is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoViewerActivityTest {

    @Before
    public void setUp() {
        // Logging and the UI module are set up on the application before the activity is built, so
        // the activity can use them from its first lifecycle call.
        Application app = ApplicationProvider.getApplicationContext();
        AppModulesForTests.startLogging(app);
        ModuleFactory.initializeUiModule(app);
    }

    @Test
    public void showsOnePagePerPhotoAndCountsThePageShown() {
        Application app = ApplicationProvider.getApplicationContext();
        ArrayList<Uri> photos = new ArrayList<>();
        photos.add(Uri.parse("file:///sdcard/photos/first.jpg"));
        photos.add(Uri.parse("file:///sdcard/photos/second.jpg"));
        photos.add(Uri.parse("file:///sdcard/photos/third.jpg"));
        Intent intent = new Intent(app, PhotoViewerActivity.class)
                .putParcelableArrayListExtra(PhotoViewerActivity.EXTRA_PHOTO_ADDRESS_LIST, photos);

        // setup() runs the activity through create, start and resume, so the pager and counter
        // exist and are filled when they are looked up.
        PhotoViewerActivity activity = Robolectric.buildActivity(PhotoViewerActivity.class, intent).setup().get();

        ViewPager pager = activity.findViewById(R.id.pager);
        TextView counter = activity.findViewById(R.id.imageCount);
        assertEquals(3, pager.getAdapter().getCount());
        // The counter is one-based: page index 0 reads "1 of 3".
        assertEquals("1 of 3", counter.getText().toString());

        // Index 2 is the last of three pages; the assertion follows with no looper idling, so the
        // counter must change within this call.
        pager.setCurrentItem(2);
        assertEquals("3 of 3", counter.getText().toString());
    }
}
