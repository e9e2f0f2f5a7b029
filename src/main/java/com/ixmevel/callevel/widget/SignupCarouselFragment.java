/*
 * Shows four signup education pages in a pager with a line indicator and logs how the user moves
 * through them. onCreateView reads the install id, logs a landing on page 1, registers a
 * page-change listener and then adds the four pages. Each selection logs a swipe, updates the
 * furthest page reached and logs a landing. onStop logs a summary with the install id, the
 * furthest page and the last button recorded through setButtonClicked. Page numbers in every event
 * are 1-based, while the pager reports 0-based positions.
 */
package com.ixmevel.callevel.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.ixmevel.callevel.api.R;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.component.FragmentPagerWithLineIndicator;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * carousel fragment
 */
public class SignupCarouselFragment extends FragmentPagerWithLineIndicator {
    // Log tag
    public static final String TAG = "SignupCarouselFragment";

    /**
     * Prefix of every event name built here, and the page property sent with the swipe and summary
     * events.
     */
    private static final String VIEW_PAGE = "app.authentication.logged-out-lander";
    /**
     * Static, so the id read in onCreateView is shared by all instances and outlives the fragment;
     * until the first onCreateView it holds this fixed text.
     */
    private static String installID = "install-ID";
    /**
     * 1-based number of the page on screen; starts at 1 to match the landing that onCreateView
     * logs before any selection.
     */
    private int currentPosition = 1;
    /**
     * Static, so the furthest page is shared across instances and carries over to later fragments
     * in the same process; it never decreases, because onPageSelected keeps the larger value.
     */
    private static int maxPosition = 1;
    /**
     * Static and public, so any caller can change the value reported in the next summary, and the
     * value persists after an onStop.
     */
    public static String buttonClicked = "none";


    /**
     * Maps a 1-based page number to the name sent with external swipe events; 0 or anything above
     * 4 gives "Unknown".
     */
    private String getPageNameForPosition(int position) {
        switch (position) {
            case 1:
                return "Get Going";
            case 2:
                return "Set Goals";
            case 3:
                return "Start Training";
            case 4:
                return "Stay Motivated";
            default:
                return "Unknown";
        }
    }


    /**
     * create the carousel fragment with empty arguments
     * @return new fragment
     */
    public static SignupCarouselFragment newInstance() {
        final SignupCarouselFragment signupCarouselFragment = new SignupCarouselFragment();
        final Bundle args = new Bundle();
        signupCarouselFragment.setArguments(args);
        return signupCarouselFragment;
    }

    /**
     * get last max page, resets when tossed from memory
     * @return int
     */
    public int getMaxPosition() {
        // Reads the static field, so the result includes progress made in any earlier instance.
        return maxPosition;
    }

    private void logPageLanding(int newPosition) {
        // For page 3 this yields VIEW_PAGE followed by ".education.3".
        String eventName = String.format("%s.%s.%d", VIEW_PAGE, "education", newPosition);
        EventLoggerFactory.getEventLogger()
                .logViewEvent(eventName, Optional.of(LoggableType.LOGGEDOUT_LANDER), Optional.absent(), Optional.absent());
    }

    /**
     * log summary of user actions
     */
    private void logPageSummary() {
        Map<String, String> actionEventProps = new HashMap<>();

        //add install ID, the furthest page and the clicked button
        actionEventProps.put("install-id", installID);
        // The furthest page reached, for example "3" after the user went to page 3 and back to
        // page 1.
        actionEventProps.put("pager-progress", String.valueOf(maxPosition));
        actionEventProps.put("button-clicked", buttonClicked);

        final EventLogger eventLogger = EventLoggerFactory.getEventLogger();
        eventLogger.addAdIdToAttributes(actionEventProps);
        final Map<EventProperty, String> eventProperties = ImmutableMap.of(EventProperty.PAGE, VIEW_PAGE);

        // Logged on every onStop, so a user who leaves and returns produces one summary per stop,
        // each carrying the running maximum.
        eventLogger.logEvent(String.format("%s.%s",VIEW_PAGE,"summary"),
                EventType.SUMMARY,
                Optional.of(LoggableType.LOGGEDOUT_LANDER),
                Optional.of(actionEventProps),
                Optional.of(eventProperties)
        );

    }

    /**
     * log swipe action event
     * @param from current page before swipe action
     * @param to new page after swipe action
     */
    private void logPageSwipe(int from, int to) {

        // Equal positions count as "backwards", since only a strictly higher target counts as
        // forward.
        String direction = from < to ? "forward" : "backwards";
        Map<String, String> actionEventProps = new HashMap<>();

        //add install ID, swipe direction, and new page landed
        actionEventProps.put("install-id", installID);
        actionEventProps.put("direction", direction);
        actionEventProps.put("swipe-to", String.valueOf(to));
        actionEventProps.put("swipe-from", String.valueOf(from));

        //log this event
        EventLogger eventLogger = EventLoggerFactory.getEventLogger();
        eventLogger.addAdIdToAttributes(actionEventProps);
        final Map<EventProperty, String> eventProperties = ImmutableMap.of(EventProperty.PAGE, VIEW_PAGE);

        // The swipe event is logged even when from equals to; only the external event below is
        // skipped in that case.
        eventLogger.logEvent(String.format("%s.%s",VIEW_PAGE,"education-swipe"), //"app.authentication.logged-out-lander.education-swipe"
                EventType.SWITCH,
                Optional.of(LoggableType.LOGGEDOUT_LANDER),
                Optional.of(actionEventProps),
                Optional.of(eventProperties)
                );

        // if the screen actually changed then
        // log external event for "Signup or Login Page Carousel Swiped"
        if (from != to) {
            logPageSwipedExternalEvent(to, eventLogger);
        }
    }

    private void logPageSwipedExternalEvent(int to, EventLogger eventLogger) {
        String name = getPageNameForPosition(to);
        // The page name is the only input to the external event, for example "Set Goals" when
        // landing on page 2.
        EventNameAndProperties eventNameAndProperties = new ActionEventNameAndProperties.SignupLoginPageCarouselSwiped(name);
        HashMap<String, Object> properties = new HashMap<>(eventNameAndProperties.getProperties());
        eventLogger.logEventExternal(eventNameAndProperties.getName(), properties);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Without a container no view is created and none of the setup below runs, so no landing
        // is logged, no listener is registered and no pages are added.
        if (container == null) {
            return null;
        }

        //do default setup
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        setCurrentPageIndicatorFillColor(R.color.foundationLightest);

        //get the install ID
        installID = preferenceManager.getInstallationId() != null ? preferenceManager.getInstallationId() :  "" ;

        //log this fragment landing / viewPaged default to page 1
        logPageLanding(1);

        //listener on page scroll changes
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                //nothing to do here
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Saves the old 1-based number before overwriting it. The pager's 0-based position
                // is shifted by one, so selecting index 1 from the first page logs a swipe from 1
                // to 2, "forward".
                int lastPosition = currentPosition;
                currentPosition = position + 1;
                logPageSwipe(lastPosition, currentPosition);
                // Keeps the larger of the two, so going back to page 1 after reaching page 3
                // leaves maxPosition at 3.
                int newMax = currentPosition > maxPosition ? currentPosition : maxPosition;
                maxPosition = newMax;

                //log page landing event
                logPageLanding(currentPosition);
            }
        });

        // Pages are added after the listener is registered, into 0-based slots that match the
        // positions onPageSelected receives.
        addPage(0, SignupCarouselPageFragment.newInstance(com.ixmevel.callevel.ui.R.drawable.login_carousel_1,
                com.ixmevel.callevel.ui.R.string.signup_carousel_a_headline_1,
                com.ixmevel.callevel.ui.R.string.signup_carousel_a_detail_1));
        addPage(1, SignupCarouselPageFragment.newInstance(com.ixmevel.callevel.ui.R.drawable.login_carousel_2,
                com.ixmevel.callevel.ui.R.string.signup_carousel_a_headline_2,
                com.ixmevel.callevel.ui.R.string.signup_carousel_a_detail_2));
        addPage(2, SignupCarouselPageFragment.newInstance(com.ixmevel.callevel.ui.R.drawable.login_carousel_3,
                com.ixmevel.callevel.ui.R.string.signup_carousel_a_headline_3,
                com.ixmevel.callevel.ui.R.string.signup_carousel_a_detail_3));
        addPage(3, SignupCarouselPageFragment.newInstance(com.ixmevel.callevel.ui.R.drawable.login_carousel_4,
                com.ixmevel.callevel.ui.R.string.signup_carousel_a_headline_4,
                com.ixmevel.callevel.ui.R.string.signup_carousel_a_detail_4));
        return rootView;
    }

    @Override
    public void onStop() {
        // log final page summary event at stop
        logPageSummary();
        // The summary is logged before the superclass handles the stop.
        super.onStop();
    }

    /**
     * stash the button click here
     * @param buttonClicked String
     */
    public void setButtonClicked(String buttonClicked) {
        // Although written through this, the field is static, so the value applies to every
        // instance and shows up in the summary of whichever instance stops next.
        this.buttonClicked = buttonClicked;
    }



}
