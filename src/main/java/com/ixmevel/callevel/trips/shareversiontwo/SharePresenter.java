/*
 * Runs a trip share screen with photo, map and graphic tabs that all read one shared view model.
 * The constructor wires this presenter into every view and the camera manager, then shows the hero
 * photo or the live camera. Calling start() loads the trip and its points on the io scheduler,
 * stores them on the model, then binds and displays all three views and selects the last tab.
 * Photo cropping, saving and sharing render bitmaps on the computation scheduler and return
 * results on the main thread. Except for the file deletion, every subscription is held in one
 * CompositeDisposable that onDestroy disposes.
 */
package com.ixmevel.callevel.trips.shareversiontwo;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.photo.helper.CameraManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.shareversiontwo.adapter.ShareBundleAdapter;
import com.ixmevel.callevel.trips.shareversiontwo.delgate.IImageDelegate;
import com.ixmevel.callevel.trips.shareversiontwo.delgate.exception.BitmapProcessingOutOfMemoryException;
import com.ixmevel.callevel.trips.shareversiontwo.repository.ITripRepository;
import com.ixmevel.callevel.trips.shareversiontwo.view.TabViewContainer;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.UUID;

/**
 * One instance serves all five presenter roles, and init hands this same object to each view, so
 * the activity and every tab talk to one shared state.
 */
public class SharePresenter implements ShareContract.ActivityPresenter, ShareContract.TabPresenter,
        ShareContract.PhotoPresenter, ShareContract.MapPresenter, ShareContract.GraphicPresenter {
    private static final String TAG = SharePresenter.class.getName();

    private final ShareContract.MapView mapView;
    private final ShareContract.PhotoView photoView;
    private final ShareContract.ViewModel shareViewModel;
    private final ShareContract.GraphicView graphicView;
    private final ShareContract.Activity lifeCycleController;
    private final ShareContract.TabViewContainer tabViewContainer;
    private final IImageDelegate imageDelegate;
    private final ITripRepository shareTripRepository;
    private final ShareAnalyticsDelegate analyticsDelegate;
    private final CameraManager cameraManager;
    //Once the preview has been found crammed, it stays downscaled
    private boolean downscaleGraphicPreview = false;
    /**
     * Lets onDestroy cancel all tracked subscriptions with one call; RxJava disposes anything
     * added after that at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public SharePresenter(ShareContract.Activity lifeCycleController, ShareContract.PhotoView photoView,
                          ShareContract.MapView mapView, ShareContract.GraphicView graphicView,
                          ShareContract.TabViewContainer tabViewContainer, ITripRepository shareTripRepository,
                          ShareContract.ViewModel shareViewModel, IImageDelegate imageDelegate,
                          ShareAnalyticsDelegate analyticsDelegate, CameraManager cameraManager) {
        this.lifeCycleController = lifeCycleController;
        this.photoView = photoView;
        this.mapView = mapView;
        this.graphicView = graphicView;
        this.tabViewContainer = tabViewContainer;
        this.shareTripRepository = shareTripRepository;
        this.shareViewModel = shareViewModel;
        this.imageDelegate = imageDelegate;
        this.analyticsDelegate = analyticsDelegate;
        this.cameraManager = cameraManager;
        // Runs inside the constructor, so every field above must be assigned first, because init
        // immediately calls into the views and the camera manager.
        init();
    }

    //region ShareContract.ActivityPresenter

    @Override
    public View getStartView() {
        return tabViewContainer.getRootView();
    }

    @Override
    public void logViewEvent() {
        analyticsDelegate.logViewEvent();
    }

    @Override
    public void onBackPressed() {
        analyticsDelegate.onBackPressed();
        // Removes the temporary image that onShareClicked may have written, before leaving the
        // screen.
        deleteShareImage();
    }

    @Override
    public void onPause() {
        analyticsDelegate.onPause();
    }

    @Override
    public void onResume() {
        analyticsDelegate.onResume();
    }

    @Override
    public void onDestroy() {
        analyticsDelegate.onDestroy();
        disposables.dispose();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        final ShareBundleAdapter adapter = new ShareBundleAdapter();
        // Records the visible tab in the model before it is written to the bundle, so the
        // factory's restore path can reopen that tab after a configuration change.
        shareViewModel.setLastTabPosition(tabViewContainer.getCurrentTab().getPosition());
        adapter.adaptModelToBundle(outState, shareViewModel);
    }

    @Override
    public void putAnalyticsAttribute(String key, String value) {
        analyticsDelegate.putAnalyticsAttribute(key, value);
    }

    @Override
    public void start() {
        getTripDataAndSelectTabForDisplay();
    }

    /**
     * Empty trip results become an error. The trip is stored before its UUID is used to fetch the
     * points, and the points are stored before the result is reduced to completion. For example, a
     * trip id of 0 fails in getTrip with "invalid trip id" and never reaches the repository.
     */
    protected Completable getTripData(long tripId) {
        return getTrip(tripId).switchIfEmpty(Single.error(new Exception("Could not get trip with id: " + tripId)))
                .doOnSuccess(this::setTripOnModel)
                .flatMap(trip -> getTripPoints(tripId, trip.getUuid()))
                .doOnSuccess(this::setTripPointsOnModel)
                .ignoreElement();
    }
    //endregion

    //region ShareContract.PhotoPresenter
    @Override
    public void onSwapCameraFaceClicked() {
        analyticsDelegate.onSwapCameraFaceClicked();

        // Camera actions do nothing until the camera manager reports that it is initialized.
        if (cameraManager.isCameraInitialized()) {
            cameraManager.toggleCameraFace();
            // Switching to the other camera can change whether a flash exists, so the flash
            // control is refreshed after the toggle.
            photoView.setFlashVisibility(cameraManager.isFlashAvailable());
        }
    }

    @Override
    public void onCaptureClicked(Context context) {
        analyticsDelegate.onCaptureClicked();

        if (cameraManager.isCameraInitialized()) {
            // Centers the spinner horizontally by taking half the preview width minus half the
            // spinner size; a 1080 px preview and a 96 px spinner give 540 - 48 = 492.
            photoView.showProgressSpinner((photoView.getCameraPreview().getWidth() / 2) -
                    (context.getResources().getDimensionPixelSize(R.dimen.sharing_camera_progressSpinner_size) / 2));
            cameraManager.takePicture();
        }
    }

    @Override
    public void onRetakeClicked() {
        analyticsDelegate.onRetakeClicked();
        photoView.showCameraPreview();
    }

    @Override
    public void onSaveClicked(View view) {
        analyticsDelegate.onSaveClicked();
        // Renders the given view to a bitmap and saves it under the trip title, so this depends on
        // start() having stored the trip; a snackbar confirms success.
        disposables.add(imageDelegate.createBitmap(view)
                .flatMap(bitmap -> imageDelegate.saveBitmap(bitmap, lifeCycleController.getActivity().getContentResolver(), shareViewModel.getTrip().getTitle()))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uri -> Snackbar.make(view, R.string.sharing_image_save_success, Snackbar.LENGTH_SHORT).show(),
                        this::onSavePhotoError));
    }

    @Override
    public void onShareClicked(View view) {
        analyticsDelegate.onShareClicked();

        // bitmapToUri returns a Maybe, so an empty result ends the chain with neither the success
        // nor the error handler running.
        disposables.add(imageDelegate.createBitmap(view)
                .flatMapMaybe(imageDelegate::bitmapToUri)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uri -> {
                            // The URI is kept on the model so deleteShareImage can remove the file
                            // later.
                            shareViewModel.setShareImageUri(uri);
                            UUID tripUuid = shareViewModel.getTrip().getUuid();
                            String shareContent = lifeCycleController.getActivity().getString(R.string.workouts_historicalTripShareDummyText);
                            // The share text comes from a string resource with the trip UUID
                            // formatted in through the image delegate.
                            shareContent = imageDelegate.getFormattedUrl(shareContent, tripUuid);
                            lifeCycleController.displayNativeShareSheet(uri, shareContent);
                        },
                        this::onSharePhotoError));
    }

    @Override
    public void onTabViewUpdated(ShareContract.TabView tabView, View photoPreview, View photoControl) {
        final int containerWidth = tabView.getRootView().getWidth();
        final int containerHeight = tabView.getRootView().getHeight();
        Log.d(TAG, "Tab view updated: " + containerWidth + ", " + containerHeight);

        ViewGroup.MarginLayoutParams graphicPreviewParams = (ViewGroup.MarginLayoutParams) photoPreview.getLayoutParams();

        // A square preview as wide as the container leaves height - width pixels for the controls.
        // For example, a 1080x1600 container has 520 px left, so a 600 px control is crammed; the
        // preview becomes 1600 - 600 - 16 - 16 = 968 px square when top and bottom margins are 16
        // px.
        if (photoControl.getHeight() > containerHeight - containerWidth) { // tab preview and control are crammed
            Log.d(TAG, "Tab preview is crammed");
            downscaleGraphicPreview = true;
            int previewSize = containerHeight - photoControl.getHeight() - graphicPreviewParams.topMargin - graphicPreviewParams.bottomMargin;
            tabView.setPreviewHeight(previewSize);
            tabView.setPreviewWidth(previewSize);
        } else if (!downscaleGraphicPreview) {
            Log.d(TAG, "Tab preview is NOT crammed");
            tabView.setPreviewHeight(containerWidth - graphicPreviewParams.leftMargin - graphicPreviewParams.rightMargin);
        }
    }

    @Override
    public void onCameraViewUpdated(int cameraViewHeight, int cameraViewWidth) {
        Log.d(TAG, "Camera view updated: " + cameraViewHeight + ", " + cameraViewWidth);
        // The control area gets what a square would leave over, width minus height; a camera view
        // 1080 wide and 810 high gives 270. The result is negative when the view is taller than it
        // is wide.
        photoView.setCameraControlLayoutHeight(cameraViewWidth - cameraViewHeight);
    }

    @Override
    public void onToggleFlashModeClicked() {
        analyticsDelegate.onToggleFlashModeClicked();

        if (cameraManager.isCameraInitialized()) {
            cameraManager.toggleFlashMode();
            // Updates the flash icon from the drawable tied to the newly selected flash mode.
            photoView.setFlashImageResource(cameraManager.getCurrentFlashMode().getDrawableRes());
        }
    }

    @Override
    public void onPhotoTaken(Bitmap bitmap) {
        // Crops with the camera's reported rotation and tells the delegate whether the front
        // camera took the picture, since front images are mirrored.
        disposables.add(imageDelegate.cropBitmap(bitmap, cameraManager.getPictureRotationDegrees(), cameraManager.getCurrentCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPhotoProcessed, this::onPhotoProcessingError));
    }

    /**
     * Sets the transformed image preview in place and shows it
     *
     * @param bitmap transformed bitmap image
     */
    private void onPhotoProcessed(Bitmap bitmap) {
        photoView.getPhotoPreviewImage().setImageBitmap(bitmap);
        photoView.showPhotoPreview();
    }

    private void onPhotoProcessingError(Throwable throwable) {
        // Every processing failure restarts the camera and goes back to the live preview, but only
        // an out-of-memory failure also shows a toast.
        cameraManager.restartCamera();
        photoView.showCameraPreview();

        Log.e(TAG, "Image could not be processed because of: \n" + Log.getStackTraceString(throwable));

        if (throwable instanceof BitmapProcessingOutOfMemoryException) {
            //TODO: Alert or action other than the toast
            final Context context = lifeCycleController.getActivity();
            Toast.makeText(context, context.getString(R.string.sharing_taking_photo_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab selectedTab) {
        // Swaps the visible tab content first, then logs the tab found from the tab's tag.
        tabViewContainer.setTabView(selectedTab);
        analyticsDelegate.logTabClickEvent(TabViewContainer.ShareTab.getTabByTag(selectedTab.getTag()));
    }

    /**
     * When there is a hero photo, it's loaded into a photo preview at the start.
     * When there is no hero photo, the camera will be displayed instead.
     */
    private void loadAndDisplayHeroPhoto() {
        StatusUpdate heroPhotoStatus = shareViewModel.getHeroPhoto();

        Log.d(TAG, heroPhotoStatus == null ? "No hero photo" : "Yes hero photo");
        // With no hero photo, the screen starts on the camera.
        if (heroPhotoStatus == null) {
            photoView.showCameraPreview();
        } else {
            // Sharing stays disabled until the photo finishes loading and onLoadPhotoSuccess turns
            // it back on; when no address is found it stays disabled.
            photoView.setIsShareEnabled(false);

            String heroPhotoAddress = getHeroPhotoAddress(heroPhotoStatus);

            if (heroPhotoAddress != null) {
                disposables.add(imageDelegate.loadIntoViewWithTransformation(heroPhotoAddress, photoView.getPhotoPreviewImage())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onLoadPhotoSuccess, throwable -> onLoadPhotoFailed()));
            }
            // The preview is shown right away, before the asynchronous load has finished.
            photoView.showPhotoPreview();
        }
    }

    /**
     * Returns the root view of the tab at the given position, or null for an unknown position.
     */
    @Override
    public View getViewByTabPosition(int position) {
        switch (position) {
            case 0:
                return photoView.getRootView();
            case 1:
                return mapView.getRootView();
            case 2:
                return graphicView.getRootView();
            default:
                return null;
        }
    }
    //endregion

    //region Helper Methods
    /**
     * Either return a local image uri when a user takes a photo using the app,
     * or returns the remote photo url.
     */
    private String getHeroPhotoAddress(StatusUpdate heroPhotoStatus) {
        // A local image URI taken in the app wins over the remote photo URL.
        String heroPhotoAddress =
                heroPhotoStatus.hasImageUri() ?
                        heroPhotoStatus.getImageUri() :
                        heroPhotoStatus.getPhotoUrl();
        return heroPhotoAddress;
    }

    /**
     * The tabs in ShareActivity need trip data before being able to display themselves.
     * Trip data is retrieved once and bound to all the tabs.
     * After trip data is retrieved, the last tab position is selected for display.
     */
    private void getTripDataAndSelectTabForDisplay() {
        // Trip data is fetched on the io scheduler and bound on the main thread. The last tab is
        // selected only after the views have the model. On error the failure is logged, a message
        // is shown and the activity is finished.
        disposables.add(getTripData(shareViewModel.getTripId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // The views get the model before a tab is selected, so whichever tab becomes
                    // visible already has trip data.
                    onViewModelInitialized();
                    tabViewContainer.selectTab(shareViewModel.getLastTabPosition());
                }, this::handleGetTripDataError));
    }

    private void handleGetTripDataError(Throwable throwable) {
        Log.e(TAG, "Could not get trip data", throwable);
        final Context context = lifeCycleController.getActivity();
        // The screen cannot work without a trip, so after a generic message the activity is
        // finished.
        Toast.makeText(context, context.getString(R.string.redeem_default_message), Toast.LENGTH_LONG).show();
        lifeCycleController.finish();
    }

    private void onLoadPhotoSuccess() {
        // Turns back on the share action that loadAndDisplayHeroPhoto disabled.
        photoView.setIsShareEnabled(true);
    }

    private void onLoadPhotoFailed() {
        final RKAlertDialogBuilder alertDialogBuilder = new RKAlertDialogBuilder(lifeCycleController.getActivity());
        alertDialogBuilder.setTitle(R.string.share_photo_error_title);
        alertDialogBuilder.setMessage(R.string.share_photo_error_message);
        alertDialogBuilder.setPositiveButton(R.string.global_ok, (dialogInterface, i) -> {
            lifeCycleController.finish();
        });
        // Not cancelable, so the only way out is OK, which finishes the activity.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }

    private void onSharePhotoError(Throwable throwable) {
        final Context context = lifeCycleController.getActivity();
        //TODO: Alert or action other than the toast
        Toast.makeText(context, context.getString(R.string.redeem_default_message), Toast.LENGTH_LONG).show();
        // Shows a generic message, then reports the failure to analytics.
        analyticsDelegate.logSharePhotoError(throwable);
    }

    private void onSavePhotoError(Throwable throwable) {
        final Context context = lifeCycleController.getActivity();
        //TODO: Alert or action other than the toast
        Toast.makeText(context, context.getString(R.string.redeem_default_message), Toast.LENGTH_LONG).show();
        // Same handling as for sharing, logged as a save failure instead.
        analyticsDelegate.logSavePhotoError(throwable);

    }

    private void init() {
        // The presenter is bound to every view before the view pager is built and the hero photo
        // is loaded, so callbacks made during those steps reach this instance.
        bindPresenterToViews();
        tabViewContainer.setUpViewPagerAndAdapter();
        // Registers this presenter with the camera manager so the manager can call back into the
        // photo presenter role.
        cameraManager.setPresenter(this);
        loadAndDisplayHeroPhoto();
        setCamerOptionsOnPhotoView();
    }

    private void bindPresenterToViews() {
        mapView.bindPresenter(this);
        photoView.bindPresenter(this);
        graphicView.bindPresenter(this);
        tabViewContainer.bindPresenter(this);
    }

    /**
     * Display formatted trip data in the tabs
     */
    private void onViewModelInitialized() {
        //bind the model to the views once data is received
        photoView.bindViewModel(shareViewModel);
        mapView.bindViewModel(shareViewModel);
        graphicView.bindViewModel(shareViewModel);
        //display the models on the views once the data is formatted
        photoView.display();
        // Display runs only after all three views are bound, because each display call reads the
        // shared model.
        mapView.display();
        graphicView.display();
    }

    private void setCamerOptionsOnPhotoView() {
        // The swap button is shown only when the device has a front-facing camera.
        photoView.setSwapCameraFaceVisibility(cameraManager.hasFrontFacingCamera());
    }

    protected Maybe<Trip> getTrip(long tripId) {
        // Ids of zero or below fail at once with an error instead of querying the repository.
        return tripId > 0 ? shareTripRepository.getTrip(shareViewModel.getTripId()) : Maybe.error(new Exception("invalid trip id"));
    }

    protected Single<List<TripPoint>> getTripPoints(long tripId, UUID tripUuid) {
        return shareTripRepository.getTripPoints(tripId, tripUuid);
    }

    protected void setTripOnModel(Trip trip) {
        shareViewModel.setTrip(trip);
    }

    protected void setTripPointsOnModel(List<TripPoint> tripPoints) {
        shareViewModel.setTripPoints(tripPoints);
    }

    public void deleteShareImage() {
        // Does nothing if no share image was created. The deletion runs on the io scheduler and is
        // not added to disposables, so onDestroy does not cancel it.
        if (shareViewModel.getShareImageUri() != null) {
            imageDelegate.deleteImageFile(shareViewModel.getShareImageUri().getPath())
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }

    //endregion
}
