package com.ixmevel.callevel.trips.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.photo.helper.CameraFocusMarker;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.ui.base.mvp.BaseContract;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Maybe;

import java.util.List;

/**
 * Contract for the trip share screen: one view model shared by the photo, map and graphic tabs,
 * plus the views and presenters that drive them.
 */
public interface ShareContract {

    /**
     * State shared by every tab. SharePresenter fills in the trip and its points after start() and
     * writes the model into the instance-state bundle.
     */
    interface ViewModel extends BaseContract.ViewModel {
        /**
         * Get the Trip object associated with the ViewModel
         *
         * @return A Trip object, or null if no Trip is associated with the ViewModel
         */
        Trip getTrip();

        /**
         * Set the Trip object backing the ViewModel
         *
         * @param trip The Trip to associate with the ViewModel. Can be null
         */
        void setTrip(Trip trip);

        /**
         * Get the ID associated with the Trip backing ViewModel
         *
         * @return The Trip ID
         */
        long getTripId();

        /**
         * Set the ID associated with the Trip backing ViewModel
         *
         * @param id The Trip ID to associate with the ViewModel
         */
        void setTripId(long id);

        /**
         * Get the {@link StatusUpdate} corresponding to the hero photo associated with ViewModel
         *
         * @return A {@link StatusUpdate} object. Can be null
         */
        StatusUpdate getHeroPhoto();

        /**
         * Set the hero photo associated with ViewModel
         *
         * @param heroPhoto A {@link StatusUpdate} object. Can be null
         */
        void setHeroPhoto(StatusUpdate heroPhoto);

        /**
         * Get the {@link ShareOverlayMode} associated with ViewModel
         *
         * @return A {@link ShareOverlayMode} object
         */
        ShareOverlayMode getShareOverlayMode();

        /**
         * Set the {@link ShareOverlayMode} associated with ViewModel
         *
         * @param shareOverlayMode A {@link ShareOverlayMode} object. Can be null
         */
        void setShareOverlayMode(ShareOverlayMode shareOverlayMode);

        /**
         * Get the {@link TripPoint} collection associated with ViewModel
         *
         * @return A Collection of {@link TripPoint} objects. Can be empty
         */
        List<TripPoint> getTripPoints();

        /**
         * Sets the {@link TripPoint} collection associated with ViewModel
         *
         * @param tripPoints A Collection of {@link TripPoint} objects. Can be null
         */
        void setTripPoints(List<TripPoint> tripPoints);

        /**
         * Get the {@link Uri} associated with a ViewModel's {@link Trip} field
         *
         * @return A {@link Uri} object. Can be null
         */
        Uri getShareImageUri();

        /**
         * Set the {@link Uri} associated with a ViewModel's {@link Trip} field
         *
         * @param uri A {@link Uri} object. Can be null
         */
        void setShareImageUri(Uri uri);

        /**
         * A flag to represent whether a {@link Trip} object contains GPS data
         *
         * @return true If a ViewModel's backing {@link Trip} object contains GPS data
         */
        boolean hasMap();

        /**
         * Set a flag to represent whether a {@link Trip} object contains GPS data
         *
         * @param hasMap true If a ViewModel's backing {@link Trip} object contains GPS data
         */
        void setHasMap(boolean hasMap);

        /**
         * Get the ID of the tab last viewed on the share screen
         *
         * @return The integer ID of the last viewed tab
         */
        int getLastTabPosition();

        /**
         * Set the ID of the tab last viewed on the share screen
         *
         * @param lastTabViewed The integer ID of the last viewed tab
         */
        void setLastTabPosition(int lastTabViewed);

        /**
         * Get the logo URL for the virtual event, if it exists.
         *
         * @return A Maybe containing the [Trip]'s virtual event logo URL.
         */
        Maybe<String> virtualEventLogoUrl();
    }

    /**
     * The hosting screen. SharePresenter uses getActivity() as the Context for dialogs, toasts,
     * strings and the content resolver.
     */
    interface Activity extends BaseContract.Activity{
        /**
         * Display the native Android share sheet with the specified image URI and text
         *
         * @param uri The image to be added to the shared content
         * @param textToShare The text to associate with the shared content
         */
        void displayNativeShareSheet(Uri uri, String textToShare);

        /**
         * @return A BaseActivity
         */
        BaseActivity getActivity();
    }

    interface ActivityPresenter extends BaseContract.ActivityPresenter {}

    /**
     * Calls that every tab view makes into its presenter. In SharePresenter a single object serves
     * all of them.
     */
    interface ViewPresenter extends BaseContract.ViewPresenter {
        /**
         * Resize the tab's preview when the tab-displayed view is updated
         *
         * @param tabView         A view requesting to be updated
         * @param previewContainer A container within the {@code tabView} housing the Trip visual graphs
         * @param controlsContainer A container within the {@code tabView} housing the tab controls
         */
        void onTabViewUpdated(TabView tabView, View previewContainer, View controlsContainer);

        /**
         * Inform the Presenter that the Share button was clicked
         *
         * @param view The underlying image to share
         */
        void onShareClicked(View view);

        /**
         * Inform the Presenter that the Save button was clicked
         *
         * @param view The underlying image to save
         */
        void onSaveClicked(View view);

        /**
         * Log the view event
         */
        void logViewEvent();

        /**
         * Both attribute setters are forwarded unchanged to the share analytics delegate.
         */
        void putAnalyticsAttribute(String key, String value);
        void putInternalOnlyAnalyticsAttribute(EventProperty eventProperty, String analyticsAttributeValue);
    }

    /**
     * A single share tab. The presenter sizes its preview through setPreviewHeight and
     * setPreviewWidth from onTabViewUpdated.
     */
    interface TabView<T extends ViewPresenter> extends BaseContract.View<T, ShareContract.ViewModel> {
        /**
         * Inform the tabView that it is about to be displayed
         */
        void display();

        /**
         * Set the height that the tabView's preview should display
         *
         * @param height The target height
         */
        void setPreviewHeight(int height);

        /**
         * Set the width that the tabView's preview should display
         *
         * @param width The target width
         */
        void setPreviewWidth(int width);
    }

    /**
     * Holds the tab strip and pager that switch between the photo, map and graphic tabs.
     */
    interface TabViewContainer extends BaseContract.View<ShareContract.TabPresenter, ShareContract.ViewModel> {
        void setUpViewPagerAndAdapter();

        /**
         * Its position is saved in onSaveInstanceState and passed back to selectTab once the trip
         * data has loaded.
         */
        TabLayout.Tab getCurrentTab();

        void selectTab(int tabPosition);

        void setTabView(TabLayout.Tab tab);

        /**
         * Fully qualified because this nested interface hides the class of the same simple name in
         * the view package.
         */
        com.ixmevel.callevel.trips.shareversiontwo.view.TabViewContainer.ShareTab getCurrentShareTab();
    }

    /**
     * Camera tab. It shows either the live camera preview or a captured, loaded or cropped photo.
     */
    interface PhotoView extends TabView<PhotoPresenter> {

        /**
         * SharePresenter passes the view height minus its width, which is the room left under a
         * full-width square preview.
         */
        void setCameraControlLayoutHeight(int layoutHeight);

        void setFlashVisibility(boolean flashAvailable);

        void setSwapCameraFaceVisibility(boolean hasFrontFacingCamera);

        void showPhotoPreview();

        /**
         * Boxed Boolean. SharePresenter passes false while the hero photo loads and true once it
         * is shown.
         */
        void setIsShareEnabled(Boolean isShareEnabled);

        void showCameraPreview();

        /**
         * Despite the parameter name, this receives a drawable resource id taken from the current
         * flash mode.
         */
        void setFlashImageResource(int flashCode);

        /**
         * The x offset that centres the spinner over the camera preview.
         */
        void showProgressSpinner(int startingXValue);

        ImageView getPhotoPreviewImage();

        SurfaceView getCameraPreview();

        boolean isCameraPreviewShown();

        CameraFocusMarker getCameraFocusMarker();

        /**
         * Called with every processed bitmap, so a later crop starts from the photo currently
         * shown.
         */
        void setCropIntent(Bitmap bitmap);

        void showFullScreenSpinner();

        void hideFullScreenSpinner();

        View getOverlayView();
    }

    /**
     * The graphic and map tabs add nothing beyond the common tab behaviour.
     */
    interface GraphicView extends TabView<GraphicPresenter> {}

    interface MapView extends TabView<MapPresenter> {}

    /**
     * Camera actions. SharePresenter ignores capture, face swap and flash clicks until the camera
     * is initialized.
     */
    interface PhotoPresenter extends ViewPresenter {
        /**
         * Inform the Presenter that the share-camera view was updated
         * @param width the width of the view changed
         * @param height the height of the view changed
         */
        void onCameraViewUpdated(int width, int height);

        /**
         * Inform the photo presenter the share photo should be taken
         *
         * @param context the Context used to retrieve the resources
         */
        void onCaptureClicked(Context context);

        /**
         * Inform the Presenter that the Camera Face-Swap button was clicked
         */
        void onSwapCameraFaceClicked();

        /**
         * Inform the Presenter that the Camera Flash button was clicked
         */
        void onToggleFlashModeClicked();

        /**
         * Inform the Presenter that the Share Photo Retake button was clicked
         */
        void onRetakeClicked();

        /**
         * Inform the Presenter that a photo has been taken. Inputted bitmap is the raw
         * photo taken from the Camera Preview.
         *
         * @param bitmap The raw photo taken from the camera preview
         */
        void onPhotoTaken(Bitmap bitmap);

        /**
         * Inform the Presenter that the crop button was clicked
         * @param bitmap A Bitmap
         */
        void onCropClicked(Bitmap bitmap);
    }

    interface MapPresenter extends ViewPresenter {}

    interface GraphicPresenter extends ViewPresenter {}

    /**
     * Drives the tab container. SharePresenter returns null from getViewByTabPosition for any
     * position outside 0 to 2.
     */
    interface TabPresenter extends ViewPresenter {
        /**
         * Inform the Presenter that the currently displayed Tab has changed
         *
         * @param tab The updated tab
         */
        void onTabSelected(TabLayout.Tab tab);

        /**
         * Get the View associated with a tab position.
         *
         * @param position An integer representing a tab's position.
         *                 0 for Photo; 1 for Map; 2 for Graphic.
         */
        View getViewByTabPosition(int position);
    }
}
