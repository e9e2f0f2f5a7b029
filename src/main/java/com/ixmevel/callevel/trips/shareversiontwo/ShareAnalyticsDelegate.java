/*
 * Turns share-screen user actions into analytics. Each on* handler records what was pressed in
 * flags or counters and sends a click event through the EventLogger. View events are built from
 * attributes put on the AnalyticsTrackerDelegate and sent by logViewEvent. Every event carries a
 * page name from getAnalyticsPageName, which reads the tab container and photo view when it is
 * called. onResume registers the delegate on the event bus so onShareEvent can log the chosen
 * share target, and onDestroy unregisters it.
 */
package com.ixmevel.callevel.trips.shareversiontwo;

import android.content.Context;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.logging.eventlogging.AnalyticsTrackerDelegate;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.photo.helper.CameraManager;
import com.ixmevel.callevel.trips.share.ShareContract;
import com.ixmevel.callevel.trips.share.ShareEvent;
import com.ixmevel.callevel.trips.shareversiontwo.view.TabViewContainer;
import com.ixmevel.callevel.core.util.TextUtils;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareAnalyticsDelegate {

    /**
     * Click flags set by the on* handlers: shareClicked and saveClicked feed the back-click event,
     * while the flash, capture, swap and back flags are read and cleared by
     * addCameraPreviewAnalyticsAttributes.
     */
    protected boolean shareClicked = false;
    protected boolean saveClicked = false;
    protected boolean flashClicked = false;
    protected boolean captureClicked = false;
    protected boolean swapCameraFaceClicked = false;
    protected boolean backButtonClicked = false;
    /**
     * Running totals that are incremented before each flash or camera-rotate log, so the first
     * press reports 1; nothing in this class resets them.
     */
    protected int flashTimesClicked = 0;
    protected int swapCameraFaceTimesClicked = 0;

    private Context context;
    private ShareContract.PhotoView photoView;
    private ShareContract.ViewModel shareViewModel;
    private ShareContract.TabViewContainer tabViewContainer;
    private CameraManager cameraManager;
    private AnalyticsTrackerDelegate analyticsTracker;
    private EventLogger eventLogger;
    private EventBus eventBus;

    /**
     * Takes every collaborator as a parameter; ShareAnalyticsDelegateFactory below supplies the
     * tracker, the logger and the bus.
     */
    protected ShareAnalyticsDelegate(Context context, ShareContract.PhotoView photoView, ShareContract.ViewModel shareViewModel, ShareContract.TabViewContainer tabViewContainer,
                                     CameraManager cameraManager, AnalyticsTrackerDelegate analyticsTracker, EventLogger eventLogger, EventBus eventBus) {
        this.context = context;
        this.photoView = photoView;
        this.shareViewModel = shareViewModel;
        this.tabViewContainer = tabViewContainer;
        this.cameraManager = cameraManager;
        this.analyticsTracker = analyticsTracker;
        this.eventLogger = eventLogger;
        this.eventBus = eventBus;
    }

    /**
     * Builds the "Buttons Pressed" attribute from the four viewfinder flags and clears each flag
     * it reads, so a press is not reported again in a later view. Names are added in the fixed
     * order Flash, Shutter, Camera Rotate, Back Button, whatever the press order. For example,
     * pressing flash and then back gives ["Flash", "Back Button"] joined with ", ", and no set
     * flags gives "None".
     */
    public void addCameraPreviewAnalyticsAttributes() {
        List<String> namesOfButtonsClicked = new ArrayList<>();
        if (flashClicked) {
            namesOfButtonsClicked.add("Flash");
            flashClicked = false;
        }
        if (captureClicked) {
            namesOfButtonsClicked.add("Shutter");
            captureClicked = false;
        }
        if (swapCameraFaceClicked) {
            namesOfButtonsClicked.add("Camera Rotate");
            swapCameraFaceClicked = false;
        }
        if (backButtonClicked) {
            namesOfButtonsClicked.add("Back Button");
            backButtonClicked = false;
        }

        if (namesOfButtonsClicked.isEmpty()) {
            putAnalyticsAttribute("Buttons Pressed", "None");
        } else {
            putAnalyticsAttribute("Buttons Pressed", TextUtils.join(", ", namesOfButtonsClicked));
        }
    }

    /**
     * The current tab's analytics page name, or
     * app.activity.summary.share.cameraviewfinder while the camera preview is shown
     */
    protected String getAnalyticsPageName() {
        // camera preview does not have a tab itself
        // it belongs to the photo tab and should return the photo tab's analytics page name, unless
        // the camera preview is currently shown
        TabViewContainer.ShareTab currentTab = this.tabViewContainer.getCurrentShareTab();
        TabViewContainer.ShareTab photoTab = TabViewContainer.ShareTab.PHOTO;
        if (currentTab == photoTab) {
            if (photoView.isCameraPreviewShown()) {
                return "app.activity.summary.share.cameraviewfinder";
            }
            return photoTab.getAnalyticsPageName();
        }
        // Every tab other than the photo tab maps straight to its own page name; the result
        // reflects the tab and preview state at the moment each event is built.
        return currentTab.getAnalyticsPageName();
    }

    /**
     * Sends the back click with view data telling whether share or save were clicked at any time
     * since this delegate was created. ImmutableMap.of throws NullPointerException on a null
     * value, so the page name must not be null, while String.valueOf turns a null UUID into the
     * text "null".
     */
    public void logBackClickEvent() {
        Map<EventProperty, String> clickMap = ImmutableMap.of(
                EventProperty.EVENT_TYPE, EventType.CLICK.name(),
                EventProperty.PAGE, getAnalyticsPageName(),
                EventProperty.LOGGABLE_TYPE, LoggableType.SHARE.name(),
                EventProperty.CLICKED_THING, "Back arrow",
                EventProperty.CLICK_INTENT, "To go back to the post-activity screen"
        );

        Map<String, String> viewMap = ImmutableMap.of(
                "Trip UUID", String.valueOf(shareViewModel.getTrip().getUuid()),
                "Share Clicked Before Back", this.shareClicked ? "Yes" : "No",
                "Save to Camera Roll Clicked Before Back", this.saveClicked ? "Yes" : "No"
        );

        eventLogger.logClickEvent("Back Button Clicked",
                "back-button.click",
                Optional.of(LoggableType.SHARE),
                Optional.of(viewMap),
                Optional.of(clickMap));
    }

    /**
     * Logs the shutter press with the camera's flash mode and facing, both read from cameraManager
     * when the event is built.
     */
    public void logCaptureClickEvent() {
        Map<EventProperty, String> clickMap = ImmutableMap.of(
                EventProperty.EVENT_TYPE, EventType.CLICK.name(),
                EventProperty.PAGE, getAnalyticsPageName(),
                EventProperty.LOGGABLE_TYPE, LoggableType.SHARE.name(),
                EventProperty.CLICKED_THING, "Shutter Button",
                EventProperty.CLICK_INTENT, "Take a photo"
        );

        // A camera id of 1 reads as Front-Facing; any other id, including 0, reads as Back-Facing.
        String cameraState = "Flash " + TextUtils.capitalizeFirstLetters(cameraManager.getCurrentFlashMode().name()) + ", " +
                "Camera " + ((cameraManager.getCurrentCameraId() == 1) ? "Front-Facing" : "Back-Facing");
        Map<String, String> viewMap = ImmutableMap.of(
                "Trip UUID", String.valueOf(shareViewModel.getTrip().getUuid()),
                "Camera State", cameraState
        );

        eventLogger.logClickEvent("Shutter Button Click",
                "shutter-button.click",
                Optional.of(LoggableType.SHARE),
                Optional.of(viewMap),
                Optional.of(clickMap));
    }

    /**
     * Logs a flash press together with the running total; onToggleFlashModeClicked increments that
     * total first, so the third press reports 3.
     */
    public void logFlashClickEvent() {
        Map<EventProperty, String> clickMap = ImmutableMap.of(
                EventProperty.EVENT_TYPE, EventType.CLICK.name(),
                EventProperty.PAGE, getAnalyticsPageName(),
                EventProperty.LOGGABLE_TYPE, LoggableType.SHARE.name(),
                EventProperty.CLICKED_THING, "Flash Button",
                EventProperty.CLICK_INTENT, "Change the flash to off, on, or auto"
        );

        Map<String, String> viewMap = ImmutableMap.of(
                "Trip UUID", String.valueOf(shareViewModel.getTrip().getUuid()),
                "Flash Button Times Pressed", String.valueOf(flashTimesClicked)
        );

        eventLogger.logClickEvent("Flash Button Click",
                "flash-button.click",
                Optional.of(LoggableType.SHARE),
                Optional.of(viewMap),
                Optional.of(clickMap));
    }

    /**
     * Logs a retake press; the view data holds only the trip UUID.
     */
    public void logRetakeClickEvent() {
        Map<EventProperty, String> clickMap = ImmutableMap.of(
                EventProperty.EVENT_TYPE, EventType.CLICK.name(),
                EventProperty.PAGE, getAnalyticsPageName(),
                EventProperty.LOGGABLE_TYPE, LoggableType.SHARE.name(),
                EventProperty.CLICKED_THING, "Retake Button",
                EventProperty.CLICK_INTENT, "To retake the photo"
        );

        Map<String, String> viewMap = ImmutableMap.of(
                "Trip UUID", String.valueOf(shareViewModel.getTrip().getUuid())
        );

        eventLogger.logClickEvent("Retake Button Clicked",
                "retake-button.click",
                Optional.of(LoggableType.SHARE),
                Optional.of(viewMap),
                Optional.of(clickMap));
    }

    /**
     * Share Type is the current tab's enum name passed through capitalizeFirstLetters, so it names
     * the tab shown when save was pressed.
     */
    public void logSaveClickEvent() {
        Map<EventProperty, String> clickMap = ImmutableMap.of(
                EventProperty.EVENT_TYPE, EventType.CLICK.name(),
                EventProperty.PAGE, getAnalyticsPageName(),
                EventProperty.LOGGABLE_TYPE, LoggableType.SHARE.name(),
                EventProperty.CLICKED_THING, "Save to Photo Library Button",
                EventProperty.CLICK_INTENT, "To save the image to their photo library"
        );

        Map<String, String> viewMap = ImmutableMap.of(
                "Trip UUID", String.valueOf(shareViewModel.getTrip().getUuid()),
                "Share Type", TextUtils.capitalizeFirstLetters(tabViewContainer.getCurrentShareTab().name())
        );

        eventLogger.logClickEvent("Save to Camera Roll Button Clicked",
                "save-to-camera-roll.click",
                Optional.of(LoggableType.SHARE),
                Optional.of(viewMap),
                Optional.of(clickMap));
    }

    /**
     * Records a failed photo save as a click event that uses the page name both as its second
     * argument and as its only view attribute, and sends no click map.
     */
    public void logSavePhotoError(Throwable throwable) {
        Map<String, String> viewMap = ImmutableMap.of(
                "Page Name", getAnalyticsPageName()
        );

        eventLogger.logClickEvent("save-photo-error",
                getAnalyticsPageName(),
                Optional.of(LoggableType.SHARE),
                Optional.of(viewMap),
                Optional.absent());
    }

    /**
     * Logs which share target was picked, using the value passed in by onShareEvent; a null target
     * makes ImmutableMap.of throw NullPointerException before anything is logged.
     */
    public void logShareClickEvent(String socialNetworkSharedTo) {
        Map<EventProperty, String> clickMap = ImmutableMap.of(
                EventProperty.EVENT_TYPE, EventType.CLICK.name(),
                EventProperty.PAGE, getAnalyticsPageName(),
                EventProperty.LOGGABLE_TYPE, LoggableType.SHARE.name(),
                EventProperty.CLICKED_THING, "Share Button",
                EventProperty.CLICK_INTENT, "To open up the native share sheets and choose a social network to share to"
        );

        Map<String, String> viewMap = ImmutableMap.of(
                "Trip UUID", String.valueOf(shareViewModel.getTrip().getUuid()),
                "Social Network Shared To", socialNetworkSharedTo,
                "Share Type", TextUtils.capitalizeFirstLetters(tabViewContainer.getCurrentShareTab().name())
        );

        eventLogger.logClickEvent("Share Button Clicked",
                "share-button.click",
                Optional.of(LoggableType.SHARE),
                Optional.of(viewMap),
                Optional.of(clickMap));
    }

    /**
     * Same shape as logSavePhotoError, logged under the share-photo-error name.
     */
    public void logSharePhotoError(Throwable throwable) {
        Map<String, String> viewMap = ImmutableMap.of(
                "Page Name", getAnalyticsPageName()
        );

        eventLogger.logClickEvent("share-photo-error",
                getAnalyticsPageName(),
                Optional.of(LoggableType.SHARE),
                Optional.of(viewMap),
                Optional.absent());
    }

    /**
     * Mirrors logFlashClickEvent for the camera rotate button and reports the total that
     * onSwapCameraFaceClicked has just incremented.
     */
    public void logSwapClickEvent() {
        Map<EventProperty, String> clickMap = ImmutableMap.of(
                EventProperty.EVENT_TYPE, EventType.CLICK.name(),
                EventProperty.PAGE, getAnalyticsPageName(),
                EventProperty.LOGGABLE_TYPE, LoggableType.SHARE.name(),
                EventProperty.CLICKED_THING, "Camera Rotate Button",
                EventProperty.CLICK_INTENT, "Change which camera is being used (front or back) for the viewfinder"
        );

        Map<String, String> viewMap = ImmutableMap.of(
                "Trip UUID", String.valueOf(shareViewModel.getTrip().getUuid()),
                "Camera Rotate Button Times Pressed", String.valueOf(swapCameraFaceTimesClicked)
        );

        eventLogger.logClickEvent("Camera Rotate Click",
                "camera-rotate-button.click",
                Optional.of(LoggableType.SHARE),
                Optional.of(viewMap),
                Optional.of(clickMap));
    }

    /**
     * The page comes from the tab the container currently shows, while the clicked thing, the
     * intent and the event names come from selectedTab, so the two can name different tabs.
     */
    public void logTabClickEvent(TabViewContainer.ShareTab selectedTab) {
        Map<EventProperty, String> clickMap = ImmutableMap.of(
                EventProperty.EVENT_TYPE, EventType.CLICK.name(),
                EventProperty.PAGE, getAnalyticsPageName(),
                EventProperty.LOGGABLE_TYPE, LoggableType.SHARE.name(),
                EventProperty.CLICKED_THING, selectedTab.getAnalyticsClickedThing(),
                EventProperty.CLICK_INTENT, selectedTab.getAnalyticsClickIntent()
        );

        Map<String, String> viewMap = ImmutableMap.of(
                "Trip UUID", String.valueOf(shareViewModel.getTrip().getUuid())
        );

        eventLogger.logClickEvent(TextUtils.capitalizeFirstLetters(selectedTab.name()) + " Tab Clicked",
                selectedTab.getAnalyticsClickEventName(),
                Optional.of(LoggableType.SHARE),
                Optional.of(viewMap),
                Optional.of(clickMap));
    }

    /**
     * Puts the trip UUID and the internal event type, loggable type and id, adds the button
     * summary only while the viewfinder page is active, and then hands off to the tracker's
     * onPause under the current page name.
     */
    public void logViewEvent() {
        putAnalyticsAttribute("Trip UUID", String.valueOf(this.shareViewModel.getTrip().getUuid()));
        putInternalOnlyAnalyticsAttribute(EventProperty.EVENT_TYPE, EventType.VIEW.name());
        putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_TYPE, LoggableType.SHARE.name());
        putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_ID, String.valueOf(LoggableType.SHARE.getVal()));

        // The viewfinder flags are consumed only here, so presses made while another page is shown
        // stay set until a viewfinder view is logged.
        if (getAnalyticsPageName().equals("app.activity.summary.share.cameraviewfinder")) {
            // camera preview button clicks are logged via view event
            addCameraPreviewAnalyticsAttributes();
        }

        // logs all put attributes
        analyticsTracker.onPause(context, Optional.of(getAnalyticsPageName()), Optional.of(LoggableType.SHARE));
    }

    /**
     * The flag is set before the back click is logged; that click reports shareClicked and
     * saveClicked, while backButtonClicked is read later by addCameraPreviewAnalyticsAttributes.
     */
    public void onBackPressed() {
        this.backButtonClicked = true;
        logBackClickEvent();
    }

    /**
     * Order matters. The shutter flag is set before logViewEvent, so the view logged here can list
     * Shutter when the viewfinder page is active. Previous Tab is put after the view is sent, so
     * it is left pending for what the tracker logs next rather than being part of this view.
     */
    public void onCaptureClicked() {
        this.captureClicked = true;
        logCaptureClickEvent();
        logViewEvent();
        putAnalyticsAttribute("Previous Tab", TextUtils.capitalizeFirstLetters(TabViewContainer.ShareTab.PHOTO.name()));
    }

    /**
     * Undoes the registration made in onResume; after this, onShareEvent stops receiving share
     * events from this bus.
     */
    public void onDestroy() {
        this.eventBus.unregister(this);
    }

    /**
     * Sends the view event for whichever page is showing when the screen pauses.
     */
    public void onPause() {
        logViewEvent();
    }

    /**
     * Registers the delegate again on each resume, so it must be paired with onDestroy's
     * unregister.
     */
    public void onResume() {
        eventBus.register(this);

        // always start out with previous tab as none
        analyticsTracker.onResume(context);
        // Put after the tracker's onResume so that each resumed session starts with this value.
        putAnalyticsAttribute("Previous Tab", "None");
    }

    /**
     * Works like onCaptureClicked but sets no viewfinder flag, so a retake appears only as its own
     * click event and not in Buttons Pressed.
     */
    public void onRetakeClicked() {
        logRetakeClickEvent();
        logViewEvent();
        putAnalyticsAttribute("Previous Tab", TextUtils.capitalizeFirstLetters(TabViewContainer.ShareTab.PHOTO.name()));
    }

    /**
     * saveClicked stays true afterwards and is reported by any later back click.
     */
    public void onSaveClicked() {
        this.saveClicked = true;
        logSaveClickEvent();
    }

    /**
     * Only records the press; the share click itself is logged when a ShareEvent carrying the
     * chosen target arrives on the bus.
     */
    public void onShareClicked() {
        this.shareClicked = true;
    }

    /**
     * Receives events only while the delegate is registered through onResume.
     */
    @Subscribe
    public void onShareEvent(ShareEvent shareEvent) {
        // share event implies the user has selected some 3rd party to
        // share the post-activity share photo to
        logShareClickEvent(shareEvent.getClassName());
    }

    /**
     * The counter is bumped before logSwapClickEvent runs, so the logged total includes this
     * press.
     */
    public void onSwapCameraFaceClicked() {
        this.swapCameraFaceClicked = true;
        this.swapCameraFaceTimesClicked++;
        logSwapClickEvent();
    }

    public void onToggleFlashModeClicked() {
        this.flashClicked = true;
        this.flashTimesClicked++;
        logFlashClickEvent();
    }

    /**
     * Thin pass-throughs to the tracker: this form takes free-text keys, and the internal-only
     * form below takes EventProperty keys.
     */
    public void putAnalyticsAttribute(String key, String value) {
        analyticsTracker.putAnalyticsAttribute(key, value);
    }

    public void putInternalOnlyAnalyticsAttribute(EventProperty key, String value) {
        analyticsTracker.putInternalOnlyAnalyticsAttribute(key, value);
    }

    public static class ShareAnalyticsDelegateFactory {

        /**
         * Builds a delegate from the application context, a new AnalyticsTrackerDelegate, and the
         * EventLogger and EventBus returned by their getInstance calls. The passed context is used
         * only to reach the application context.
         */
        public static ShareAnalyticsDelegate create(Context context, ShareContract.PhotoView photoView, ShareContract.ViewModel shareViewModel,
                                                    ShareContract.TabViewContainer tabViewContainer, CameraManager cameraManager) {
            return new ShareAnalyticsDelegate(context.getApplicationContext(), photoView, shareViewModel, tabViewContainer,
                    cameraManager, new AnalyticsTrackerDelegate(),
                    EventLogger.getInstance(context.getApplicationContext()),
                    EventBus.getInstance());
        }
    }
}
