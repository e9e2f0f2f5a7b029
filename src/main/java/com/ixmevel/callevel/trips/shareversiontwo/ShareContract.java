package com.ixmevel.callevel.trips.shareversiontwo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.ixmevel.callevel.base.mvp.BaseContract;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.photo.helper.CameraFocusMarker;

import java.util.List;

/**
 * Contract for the share screen's MVP roles: the activity, a tab container, and one presenter and
 * view per tab, all sharing one ViewModel.
 */
public interface ShareContract {

    /**
     * The container is bound to TabPresenter and the shared ViewModel, so the tab views and the
     * container read the same trip state.
     */
    interface TabViewContainer extends BaseContract.View<TabPresenter, ViewModel> {
        /**
         * Sets the TabView which will be displayed in the ViewPager item that corresponds
         * with the currently selected TabLayout.Tab.
         *
         * @param tabView TabView that will be displayed in the currently selected ViewPager item
         */
        void setTabView(TabLayout.Tab tabView);

        /**
         * Retrieves the currently selected TabLayout.Tab.
         *
         * @return TabLayout.Tab that corresponds to the ShareTab that is currently selected.
         */
        TabLayout.Tab getCurrentTab();

        /**
         * Gets the corresponding ShareTab for the currently selected TabLayout.Tab.
         *
         * @return ShareTab that corresponds to the currently selected TabLayout.Tab
         */
        com.ixmevel.callevel.trips.shareversiontwo.view.TabViewContainer.ShareTab getCurrentShareTab();

        /**
         * Sets the selected tab index on the container holding the views.
         *
         * @param selectedIndex The index of the tab to select.
         */
        void selectTab(int selectedIndex);

        /**
         * Sets up the ViewPager and it's adapter.
         */
        void setUpViewPagerAndAdapter();
    }

    /**
     * Named Activity inside this contract, so inside ShareContract it hides android.app.Activity.
     */
    interface Activity extends BaseContract.Activity {

        /**
         * Opens the native share sheet
         */
        void displayNativeShareSheet(Uri shareImageUri, String caption);

        /**
         * Fully qualified because the enclosing interface name hides the platform Activity type.
         */
        android.app.Activity getActivity();
    }

    /**
     * State shared by every tab and the container: trip, points, map availability, the selected
     * tab, hero photo and the share image.
     */
    interface ViewModel extends BaseContract.ViewModel {
        /**
         * Gets the Trip to be shared
         *
         * @return Trip being shared
         */
        Trip getTrip();

        /**
         * Sets the Trip to be shared
         *
         * @param trip Trip being shared
         */
        void setTrip(Trip trip);

        /**
         * Gets the Trip's ID being shared
         *
         * @return Trip's ID being shared
         */
        long getTripId();

        /**
         * Sets the Trip's ID being shared
         */
        void setTripId(long tripId);

        /**
         * Gets the List of TripPoints belonging to the Trip being shared
         *
         * @return List of Trip Points belonging to the Trip being shared
         */
        List<TripPoint> getTripPoints();

        /**
         * Sets the List of TripPoints belonging to the Trip being shared
         *
         * @param tripPoints List of Trip Points belonging to the Trip being shared
         */
        void setTripPoints(List<TripPoint> tripPoints);

        /**
         * Whether or not the Maps API initialized successfully
         *
         * @return True, if the Maps API was initialized correctly; False otherwise.
         */
        boolean hasMap();

        /**
         * Sets whether or not the Maps API initialized successfully
         */
        void setHasMap(boolean hasMap);

        /**
         * Read side of setShowGlobal5KOverlay; the two must stay a pair.
         */
        boolean hasShowGlobal5KOverlay();

        void setShowGlobal5KOverlay(boolean showGlobal5KOverlay);

        /**
         * Image handed to displayNativeShareSheet; unset until a tab stores one.
         */
        Uri getShareImageUri();

        void setShareImageUri(Uri shareImageUri);

        /**
         * @return The selected tab position
         */
        int getLastTabPosition();

        /**
         * @param tabPosition Store the selected tab position
         */
        void setLastTabPosition(int tabPosition);

        /**
         * @return The hero photo if one exists
         */
        StatusUpdate getHeroPhoto();

        /**
         * Sets the hero photo
         *
         * @param heroPhoto A photo that can be added to the share image
         */
        void setHeroPhoto(StatusUpdate heroPhoto);
    }

    /**
     * The entry point for the share activity that contains the list of ViewModels,
     * ViewPresenters, and Views to create the Share Screen.
     */
    interface ActivityPresenter extends BaseContract.ActivityPresenter {
    }

    /**
     * Contract for the container class that will hold the list of all the ViewPager items.
     */
    interface TabPresenter extends ViewPresenter {
        /**
         * Specifies what process should occur when a TabLayout.Tab has been selected.
         *
         * @param tab The Tab that has been clicked
         */
        void onTabSelected(final TabLayout.Tab tab);

        /**
         * Gets the View that will be displayed for the given ViewPager index.
         *
         * @param position index of the ViewPager
         * @return View displayed at the given ViewPager index
         */
        View getViewByTabPosition(final int position);
    }

    /**
     * Contract for the view presenter that will display a list of share options.
     */
    interface ViewPresenter extends BaseContract.ViewPresenter {
        /**
         * Occurs when the tab view that this presenter controls has been added to the container.
         * Useful for getting a reference to the tab view.
         *
         * @param tabView     the TabView corresponding to the views managed by this ViewPresenter
         * @param previewView the view containing the preview (i.e. map image, photo being edited)
         * @param controlView the view containing tab view controls (i.e. buttons to switch photo/video, capture button, paper theme)
         */
        void onTabViewUpdated(final TabView tabView, final View previewView, final View controlView);

        /**
         * Called when the share button has been added to this ViewPresenter and has been clicked.
         *
         * @param view Share button
         */
        void onShareClicked(final View view);

        /**
         * Called when the save button has been added to this ViewPresenter and has been clicked.
         *
         * @param view Save button
         */
        void onSaveClicked(final View view);

        /**
         * Adds an attribute to indicate that this view is displayable.
         *
         * @param key   the name of the attribute (e.g. is_playback_available)
         * @param value the enabled/disabled state for the given key (e.g. true, false)
         */
        void putAnalyticsAttribute(String key, String value);

        /**
         * Occurs when this TabView is forced to redraw and is displayed to the user.
         */
        void logViewEvent();
    }

    /**
     * Contract to run the view that holds a preview map.
     */
    interface MapPresenter extends ViewPresenter {
    }

    /**
     * Contract to run the view that holds a preview graphic.
     */
    interface GraphicPresenter extends ViewPresenter {
    }

    /**
     * Contract to run the view that allows the user to capture and edit their photo.
     */
    interface PhotoPresenter extends ViewPresenter {

        /**
         * Updates the width and height of the camera based upon the given values
         *
         * @param cameraWidth  the current width of the camera
         * @param cameraHeight the current height of the camera
         */
        void onCameraViewUpdated(int cameraWidth, int cameraHeight);

        /**
         * Fires the capture action once the capture button is pressed.
         *
         * @param context the application's context
         */
        void onCaptureClicked(final Context context);

        /**
         * Handles the photo taken by the camera
         *
         * @param bitmap the bitmap of the photo the user took
         */
        void onPhotoTaken(final Bitmap bitmap);

        /**
         * Returns the view back to the camera preview
         */
        void onRetakeClicked();

        /**
         * Toggles between displaying the front or back-facing camera preview.
         */
        void onSwapCameraFaceClicked();

        /**
         * Turns the flash on or off
         */
        void onToggleFlashModeClicked();
    }

    /**
     * T ties each view to its own presenter type, while every view shares the one ViewModel type
     * with the container.
     */
    interface TabView<T extends ViewPresenter> extends BaseContract.View<T, ViewModel> {
        /**
         * Sets the width (in pixels) of the preview image displayed in this TabView.
         *
         * @param previewWidth width (in pixels) of the preview image
         */
        void setPreviewWidth(int previewWidth);

        /**
         * Sets the height (in pixels) of the preview image displayed in this TabView.
         *
         * @param previewHeight height (in pixels) of the preview image
         */
        void setPreviewHeight(int previewHeight);

        /**
         * This method will be called every time the TabView is selected to be displayed by the ViewPager.
         */
        void display();
    }

    /**
     * Binds the map tab to MapPresenter, so its presenter gets only the common ViewPresenter
     * callbacks.
     */
    interface MapView extends TabView<MapPresenter> {
    }

    /**
     * Binds the graphic tab to GraphicPresenter, which adds nothing beyond the common callbacks.
     */
    interface GraphicView extends TabView<GraphicPresenter> {
    }

    /**
     * Binds the photo tab to PhotoPresenter, which adds the camera callbacks; the methods below
     * are the view side of that camera flow.
     */
    interface PhotoView extends TabView<PhotoPresenter> {
        /**
         * Displays a photo from the camera feed.
         */
        void showCameraPreview();

        /**
         * Sets the visibility of the FlashImage to the one given
         *
         * @param flashVisible Sets if the FlashImage is shown or not
         */
        void setFlashVisibility(boolean flashVisible);

        /**
         * Sets the visibility of the swap camera face button to the one given
         *
         * @param shouldShowSwapCameraFaceButton Sets if the swap camera face button is shown or not
         */
        void setSwapCameraFaceVisibility(boolean shouldShowSwapCameraFaceButton);

        /**
         * Sets the resource of the FlashImage to the one given
         *
         * @param resId The resource ID of the FlashImage
         */
        void setFlashImageResource(int resId);

        /**
         * Updates the view to display the PhotoPreviewFrame and PhotoPreviewImage
         */
        void showPhotoPreview();

        /**
         * Shows progress for hold and save image view
         *
         * @param visibility determines if the progress spinner is shown or not.
         */
        void showProgressSpinner(int visibility);

        /**
         * Helper method to determine if the camera preview is being shown
         *
         * @return True, if the camera preview is being shown. False, otherwise
         */
        boolean isCameraPreviewShown();

        /**
         * Height is in the same units the caller passes; the interface does not convert it.
         */
        void setCameraControlLayoutHeight(int newHeight);

        /**
         * Exposes the focus marker drawn over the preview so the presenter can place it.
         */
        CameraFocusMarker getCameraFocusMarker();

        /**
         * Surface that the camera preview is drawn on; showCameraPreview and showPhotoPreview
         * switch between it and the still image.
         */
        SurfaceView getCameraPreview();

        /**
         * Holds the captured or edited still shown by showPhotoPreview.
         */
        ImageView getPhotoPreviewImage();
    }
}
