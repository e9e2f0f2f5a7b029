/*
 * Shows a swipeable set of photos from a list of Uris passed in the launching intent, with one
 * fragment per page, plus an "n of total" label and the action bar that appear and disappear
 * together. onCreate fills the shared photoAddressList and count fields before attaching the
 * adapter, because the adapter reads both. Touches on the pager go to a gesture detector without
 * being consumed, so swiping still works. A confirmed single tap toggles the overlays and a scroll
 * hides them. The hidden flag tracks the overlay state, and the fade listeners switch the label's
 * visibility at the start of a fade-in and the end of a fade-out.
 */
package com.ixmevel.callevel.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixmevel.callevel.pro.databinding.ActivityPhotoViewerBinding;
import com.ixmevel.callevel.ui.base.BaseFragmentActivity;
import com.google.common.base.Optional;

import java.util.List;

public class PhotoViewerActivity extends BaseFragmentActivity {
    /**
     * Key for the ArrayList of Uri parcelables the caller must put in the launching intent;
     * onCreate reads it with getParcelableArrayListExtra.
     */
    public static final String EXTRA_PHOTO_ADDRESS_LIST = "photoAddressList";
    private List<Uri> photoAddressList;
    /**
     * Cached size of photoAddressList, used both as the pager's page count and as the total in the
     * label text.
     */
    private int count;
    private ViewPager viewPager;
    private TextView imageCount;
    /**
     * True while the action bar and label are hidden; hideViews and showViews both check it first,
     * so repeated calls do nothing.
     */
    private boolean hidden;
    private GestureDetectorCompat gestureDetector;
    private final Animation.AnimationListener fadeInAnimationListener = new FadeInAnimationListener();
    private final Animation.AnimationListener fadeOutAnimationListener = new FadeOutAnimationListener();

    private boolean usingUri;

    @Override
    public Optional<String> getViewEventName() {
        return Optional.fromNullable("Photo Viewer");
    }

    /**
     * Makes the label visible as soon as the fade-in starts, so the animation can be seen; one
     * instance is kept and reused for every fade.
     */
    private class FadeInAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) { }

        @Override
        public void onAnimationRepeat(Animation animation) { }

        @Override
        public void onAnimationStart(Animation animation) {
            imageCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The label becomes GONE only once the fade-out has finished, so the fade is not cut short.
     */
    private class FadeOutAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {
            imageCount.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) { }

        @Override
        public void onAnimationStart(Animation animation) { }
    }

    private class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true here lets the detector go on to report scroll and tap events for the
            // rest of the gesture.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // Hide labels when the user scrolls
            if (!hidden) {
                hideViews();
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        /**
         * Fires only after the double-tap timeout passes without a second tap, so a quick double
         * tap does not toggle the overlays twice.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // Show/hide labels when the user taps a single time
            if (hidden) {
                showViews();
            } else {
                hideViews();
            }

            return super.onSingleTapConfirmed(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityPhotoViewerBinding binding = ActivityPhotoViewerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        photoAddressList = intent.getParcelableArrayListExtra(EXTRA_PHOTO_ADDRESS_LIST);

        // Fixed once here; the set of pages does not change while the activity lives.
        count = photoAddressList.size();

        viewPager = (ViewPager) findViewById(com.ixmevel.callevel.pro.R.id.pager);
        imageCount = (TextView) findViewById(com.ixmevel.callevel.pro.R.id.imageCount);

        // Adjust the background alpha
        imageCount.getBackground().setAlpha(171);

        // Created only after photoAddressList and count are set, because getCount and getItem read
        // them.
        PagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so the second page (position 1) of five is shown with
                // the arguments 2 and 5.
                imageCount.setText(getString(com.ixmevel.callevel.ui.R.string.photos_count, position + 1, count));
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        gestureDetector = new GestureDetectorCompat(this, new TouchGestureListener());

        // Start with the action bar hidden and without a title
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().hide();
        // Matches the action bar hidden just above, so the first tap goes to showViews.
        hidden = true;

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false leaves the event for the ViewPager itself; the detector only
                // observes it.
                return false;
            }
        });
    }

    /**
     * The action bar hides at once, while the label fades and is set GONE by the fade-out listener
     * when the animation ends.
     */
    private void hideViews() {
        if (!hidden) {
            getSupportActionBar().hide();

            // Fade out animation for text view
            Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
            fadeOutAnimation.setAnimationListener(fadeOutAnimationListener);

            imageCount.startAnimation(fadeOutAnimation);

            hidden = true;
        }
    }

    /**
     * Mirror of hideViews: the action bar shows at once and the label is made visible when the
     * fade-in starts.
     */
    private void showViews() {
        if (hidden) {
            getSupportActionBar().show();

            // Fade in animation for text view
            Animation fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            fadeInAnimation.setAnimationListener(fadeInAnimationListener);

            imageCount.startAnimation(fadeInAnimation);

            hidden = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the label for the page currently shown, since the page listener only updates it on
        // a page change; on first launch item 0 gives 1 of count.
        imageCount.setText(getString(com.ixmevel.callevel.ui.R.string.photos_count, viewPager.getCurrentItem() + 1, count));
    }

    /**
     * Builds one ViewUriPhotoFragment per Uri; FragmentPagerAdapter keeps the fragments it creates
     * in the fragment manager and calls getItem only for pages it has not made yet.
     */
    private class PhotoPagerAdapter extends FragmentPagerAdapter {
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Fragment getItem(int position) {
            return ViewUriPhotoFragment.newInstance(photoAddressList.get(position));

        }
    }
}
