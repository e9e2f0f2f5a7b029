/*
 * Hosts a swipeable pager with one EliteInfoPageFragment for each EliteInfoPageEnum value, a
 * circle indicator, and a starting page taken from "initialElitePage". The adapter maps each pager
 * position to the enum constant at that ordinal and passes the constant's value as "infoPageType".
 * A shared touch listener on the pager and the indicator uses a gesture detector to spot a mostly
 * horizontal move. It then sets mIsLockOnHorizontalAxis and asks parents not to intercept until
 * ACTION_UP clears the flag. The detector is built in onAttach, so it exists before any touch
 * reaches the listener.
 */
package com.ixmevel.callevel.eliteSignup;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.component.RKCirclePageIndicator;
import com.ixmevel.callevel.component.RKViewPager;

public class EliteInfoViewPagerFragment extends BaseFragment {

    private RKViewPager viewPager;
    private FragmentPagerWithIndicatorAdapter pagerAdapter;
    private RKCirclePageIndicator pageIndicator;
    private int initialPage;

    private GestureDetector mSwipeGestureDetector;
    // Lock axis when scrolling with touch detector to avoid ambiguous touch gesture result
    private boolean mIsLockOnHorizontalAxis = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The enum value is used as a pager position; this works because the values 0..5 equal
            // the ordinals, so INSIGHTS (2) opens on page 2.
            initialPage = getArguments().getInt("initialElitePage", EliteInfoPageEnum.PERSONAL_GUIDANCE.getValue());
        } else {
            initialPage = EliteInfoPageEnum.PERSONAL_GUIDANCE.getValue();
        }


        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        pagerAdapter = new FragmentPagerWithIndicatorAdapter(getChildFragmentManager());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mSwipeGestureDetector = new GestureDetector(activity, new swipeGestureDetector());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.horizontal_circle_indicator_pager, container, false);
        viewPager = (RKViewPager) layout.findViewById(R.id.HCIPagerViewPager);
        pageIndicator = (RKCirclePageIndicator) layout.findViewById(R.id.HCIPagerViewPagerIndicator);

        View.OnTouchListener listener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Lock the scrolling axis to avoid gesture conflicts
                if (view instanceof ViewPager) {
                    // While locked, every event except ACTION_UP keeps the parent from
                    // intercepting, so a vertical drift in the middle of a swipe cannot be taken
                    // over by a scrolling parent.
                    if (mIsLockOnHorizontalAxis) {
                        // Unlock when finger is leaving screen
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            mIsLockOnHorizontalAxis = false;
                        } else {
                            ((ViewPager) view).requestDisallowInterceptTouchEvent(true);
                        }
                    } else if(event.getAction() == MotionEvent.ACTION_MOVE){
                        // True when the detector's onScroll reports a move that is more horizontal
                        // than vertical, for example dx 12 and dy 5; from then on the gesture
                        // stays locked to the pager.
                        if (mSwipeGestureDetector.onTouchEvent(event)) {
                            ((ViewPager) view).requestDisallowInterceptTouchEvent(true);
                            mIsLockOnHorizontalAxis = true;
                        }
                    }
                }

                //returning false lets the pager and indicator keep handling the touch
                return false;
            }
        };

        viewPager.setOnTouchListener(listener);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count (six) keeps every page alive, so swiping never recreates
        // a page.
        viewPager.setOffscreenPageLimit(EliteInfoPageEnum.values().length);
        pageIndicator.setStrokeWidth(4);
        // The indicator is bound starting at page 0 and then moved to initialPage below, which
        // also moves the pager.
        pageIndicator.setViewPager(viewPager, 0);

        //if the user is still scrolling then let the viewpager control the event and listen for up
        pageIndicator.setOnTouchListener(listener);
        pageIndicator.setCurrentItem(initialPage);

        return layout;
    }

    private static class FragmentPagerWithIndicatorAdapter extends FragmentPagerAdapter {

        public FragmentPagerWithIndicatorAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new EliteInfoPageFragment();
            Bundle args = new Bundle();

            // The position indexes values() directly; getCount returns the same length, so the
            // position is always in range.
            EliteInfoPageEnum pageType = EliteInfoPageEnum.values()[position];
            args.putInt("infoPageType", pageType.getValue());

            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return EliteInfoPageEnum.values().length;
        }

    }

    public enum EliteInfoPageEnum {

        PERSONAL_GUIDANCE(0),
        TRAINING_PLANS(1),
        INSIGHTS(2),
        RUN_RANK(3),
        RX_WORKOUTS(4),
        OTHER(5);


        private int value;

        /**
         * Each constant's number must match its ordinal, because both the pager positions and
         * initialPage rely on that.
         */
        private EliteInfoPageEnum(int i){
            this.value = i;
        }


        public int getValue(){
            return value;
        }

    }

    class swipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only a strictly more horizontal step counts as a swipe; when the two distances are
            // equal the axis is not locked.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                return true;
            }
            return false;
        }
    }
}
