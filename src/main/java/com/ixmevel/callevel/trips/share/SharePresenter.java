/*
 * Runs the trip share screen: one presenter serves the activity, the tab container and the photo,
 * map and graphic tabs, and binds itself to each in the constructor. Construction also sets up the
 * view pager, gives the camera manager this presenter and either loads the hero photo or shows the
 * live camera. start() then loads the trip and its points into the shared view model, and only
 * after that binds and displays the tabs and restores the last tab. Capture, crop, save and share
 * run as RxJava chains off the main thread, come back to it for view updates, and are mostly held
 * in one CompositeDisposable that onDestroy clears.
 */
package com.ixmevel.callevel.trips.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.photo.PhotoCropperUtils;
import com.ixmevel.callevel.photo.helper.CameraManager;
import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.trips.share.adapter.ShareBundleAdapter;
import com.ixmevel.callevel.trips.share.delgate.IImageDelegate;
import com.ixmevel.callevel.trips.share.delgate.exception.BitmapProcessingOutOfMemoryException;
import com.ixmevel.callevel.trips.share.repository.ITripRepository;
import com.ixmevel.callevel.trips.shareversiontwo.ShareAnalyticsDelegate;
import com.ixmevel.callevel.trips.shareversiontwo.view.TabViewContainer;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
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
 * Implements five contracts so the container and every tab talk to the same instance and the same
 * view model.
 */
public class SharePresenter implements ShareContract.ActivityPresenter,
        ShareContract.TabPresenter,
        ShareContract.PhotoPresenter,
        ShareContract.MapPresenter,
        ShareContract.GraphicPresenter {
    private static final String TAG = SharePresenter.class.getName();

    /**
     * The hosting activity: it supplies the Context for dialogs, toasts, strings and the content
     * resolver, and it is finished when the trip cannot be loaded or the hero photo dialog is
     * confirmed.
     */
    private final ShareContract.Activity lifeCycleController;
    private final ShareContract.PhotoView photoView;
    private final ShareContract.MapView mapView;
    private final ShareContract.GraphicView graphicView;
    private final ShareContract.TabViewContainer tabViewContainer;
    private final ITripRepository shareTripRepository;
    /**
     * State shared by all tabs; getTripData fills in the trip and its points before any tab is
     * bound to it.
     */
    private final ShareContract.ViewModel shareViewModel;

    private final IImageDelegate imageDelegate;
    private final ShareAnalyticsDelegate analyticsDelegate;
    private final CameraManager cameraManager;
    private final PhotoCropperUtils photoCropperUtils;
    /**
     * Created in init before the first subscription is added. clear() in onDestroy disposes what
     * it holds but leaves the container usable.
     */
    private CompositeDisposable disposables;
    /**
     * Once true it stays true, so later layouts that would have room no longer widen the preview
     * to full width, for any tab.
     */
    private boolean downscaleGraphicPreview = false; // Set once the preview has been shrunk to make room for the controls

    public SharePresenter(ShareContract.Activity lifeCycleController,
                          ShareContract.PhotoView photoView,
                          ShareContract.MapView mapView,
                          ShareContract.GraphicView graphicView,
                          ShareContract.TabViewContainer tabViewContainer,
                          ITripRepository shareTripRepository,
                          ShareContract.ViewModel shareViewModel,
                          IImageDelegate imageDelegate,
                          ShareAnalyticsDelegate shareAnalyticsDelegate,
                          CameraManager cameraManager,
                          PhotoCropperUtils photoCropperUtils) {
        this.lifeCycleController = lifeCycleController;
        this.photoView = photoView;
        this.mapView = mapView;
        this.graphicView = graphicView;
        this.tabViewContainer = tabViewContainer;
        this.shareTripRepository = shareTripRepository;
        this.shareViewModel = shareViewModel;
        this.imageDelegate = imageDelegate;
        this.analyticsDelegate = shareAnalyticsDelegate;
        this.cameraManager = cameraManager;
        this.photoCropperUtils = photoCropperUtils;

        // init runs inside the constructor, so every field above must be assigned first; the hero
        // photo load therefore starts before start() is ever called.
        init();
    }

    @SuppressLint("CheckResult")
    private void bindPresenterToViews(){
        mapView.bindPresenter(this);
        photoView.bindPresenter(this);
        graphicView.bindPresenter(this);
        tabViewContainer.bindPresenter(this);
    }

    /**
     * Prefers the local image URI over the remote photo URL; the caller skips loading when the
     * result is null.
     */
    private String getHeroPhotoAddress(StatusUpdate heroPhoto) {
        return heroPhoto.hasImageUri() ? heroPhoto.getImageUri() : heroPhoto.getPhotoUrl();
    }

    @SuppressLint("CheckResult")
    private void getTripDataAndSelectTabForDisplay(){
        // The restored tab is selected only after the trip and its points are on the model and the
        // views are bound to it. On failure the error is logged and the activity is finished, since
        // the tabs can never be bound to the model.
        disposables.add(
                getTripData(shareViewModel.getTripId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                                    onViewModelInitialized();
                                    tabViewContainer.selectTab(shareViewModel.getLastTabPosition());
                                },
                                this::handleGetTripDataError));
    }

    /**
     * Also reached for ids of zero or below and for trips the repository does not return, because
     * getTripData turns both into errors.
     */
    private void handleGetTripDataError(Throwable throwable) {
        LogUtil.e(TAG, "Could not get trip data", throwable);
        lifeCycleController.finish();
    }

    @SuppressLint("CheckResult")
    private void init(){
        // Must exist before loadAndDisplayHeroPhoto adds its subscription a few lines below.
        disposables = new CompositeDisposable();

        bindPresenterToViews();

        tabViewContainer.setUpViewPagerAndAdapter();

        // Gives the camera manager this presenter to call back into.
        cameraManager.setPresenter(this);

        loadAndDisplayHeroPhoto();
        setCamerOptionsOnPhotoView();
    }

    @SuppressLint("RestrictedApi")
    private void loadAndDisplayHeroPhoto() {
        StatusUpdate heroPhoto = shareViewModel.getHeroPhoto();
        LogUtil.d(TAG, heroPhoto == null ? "No hero photo" : "Yes hero photo");

        // With no hero photo the screen starts on the live camera; with one, sharing stays
        // disabled until the bitmap has been loaded and processed.
        if (heroPhoto == null) {
            photoView.showCameraPreview();
        } else {
            photoView.setIsShareEnabled(false);

            String heroPhotoAddress = getHeroPhotoAddress(heroPhoto);
            // With a null address nothing is loaded and sharing stays disabled, yet the photo
            // preview is still shown below.
            if(heroPhotoAddress != null) {
                disposables.add(imageDelegate.loadBitmapWithTransformation(heroPhotoAddress)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                bitmap -> {
                                    // The preview image and crop bitmap are set first, and only
                                    // then is sharing enabled.
                                    onPhotoProcessed(bitmap);
                                    onLoadPhotoSuccess();
                                },
                                e -> {
                                    LogUtil.e(TAG, "Error loading hero photo", e);
                                    // Shows a dialog that cannot be cancelled; its OK button
                                    // finishes the activity.
                                    onLoadPhotoFailed();
                                }
                        ));
            }

            // Runs at once, before the asynchronous load completes; onPhotoProcessed sets the
            // image later.
            photoView.showPhotoPreview();
        }
    }

    @SuppressLint("CheckResult")
    private void loadCroppedBitmapFromUri(Uri uri) {
        disposables.add(photoCropperUtils.loadBitmapFromUri(uri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPhotoProcessed,
                        e -> LogUtil.e(TAG,"Error while cropping photo", e)));
    }

    private void onLoadPhotoFailed() {
        new RKAlertDialogBuilder(lifeCycleController.getActivity())
                .setTitle(R.string.share_photo_error_title)
                .setMessage(R.string.share_photo_error_message)
                .setPositiveButton(R.string.global_ok, (dialog, which) -> lifeCycleController.finish())
                .setCancelable(false)
                .show();
    }

    private void onLoadPhotoSuccess() {
        photoView.setIsShareEnabled(true);
    }

    /**
     * Shared by hero photo loading, camera capture and cropping: sets the preview image, passes
     * the bitmap to setCropIntent, then switches to the preview.
     */
    private void onPhotoProcessed(Bitmap bitmap) {
        photoView.getPhotoPreviewImage().setImageBitmap(bitmap);
        photoView.setCropIntent(bitmap);
        photoView.showPhotoPreview();
    }

    /**
     * Every processing error restarts the camera and returns to the live preview; only an
     * out-of-memory processing error also shows a toast.
     */
    private void onPhotoProcessingError(Throwable throwable) {
        cameraManager.restartCamera();
        photoView.showCameraPreview();

        LogUtil.e(TAG, "Image could not be processed because of: \n", throwable);

        if (throwable instanceof BitmapProcessingOutOfMemoryException) {
            Context context = lifeCycleController.getActivity();
            Toast.makeText(context, context.getString(R.string.sharing_taking_photo_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Toasts with the activity context, then reports the error to analytics; onSharePhotoError
     * below does the same for sharing.
     */
    private void onSavePhotoError(Throwable throwable) {
        Context context = lifeCycleController.getActivity();
        Toast.makeText(context, context.getString(R.string.sharing_saving_photo_error), Toast.LENGTH_LONG).show();
        analyticsDelegate.logSavePhotoError(throwable);
    }

    private void onSharePhotoError(Throwable throwable) {
        Context context = lifeCycleController.getActivity();
        Toast.makeText(context, context.getString(R.string.sharing_sharing_photo_error), Toast.LENGTH_LONG).show();
        analyticsDelegate.logSharePhotoError(throwable);
    }

    /**
     * All three tabs are bound before any is displayed, so every display() call runs with the trip
     * and its points already on the model.
     */
    private void onViewModelInitialized(){
        photoView.bindViewModel(shareViewModel);
        mapView.bindViewModel(shareViewModel);
        graphicView.bindViewModel(shareViewModel);

        photoView.display();
        mapView.display();
        graphicView.display();
    }

    private void setCamerOptionsOnPhotoView() {
        // Visibility follows whether the camera manager reports a front-facing camera.
        photoView.setSwapCameraFaceVisibility(cameraManager.hasFrontFacingCamera());
    }

    /**
     * Removes the temporary image written by onShareClicked. The delete runs on io as a standalone
     * subscription not held in disposables, and nothing happens when no image was shared.
     */
    public void deleteShareImage() {
        if(shareViewModel.getShareImageUri() != null) {
            imageDelegate.deleteImageFile(shareViewModel.getShareImageUri().getPath())
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }

    @Override
    public View getStartView() {
        return tabViewContainer.getRootView();
    }

    /**
     * Only the sign of tripId is checked here; the repository is queried with the id held on the
     * view model, which is what getTripData is given.
     */
    protected Maybe<Trip> getTrip(long tripId) {
        if(tripId > 0) {
            return shareTripRepository.getTrip(shareViewModel.getTripId());
        } else {
            return Maybe.error(new Exception("invalid trip id"));
        }
    }

    /**
     * Trace: an empty Maybe becomes an error, so the activity is finished; otherwise the trip is
     * stored on the model, its uuid is used to fetch the points, and the points are stored too. If
     * the points fetch fails, the trip is already on the model.
     */
    protected Completable getTripData(long tripId) {
        return getTrip(tripId)
                .switchIfEmpty(Single.error(new Exception("Could not get trip with id: " + tripId)))
                .doOnSuccess(this::setTripOnModel)
                .flatMap(trip -> getTripPoints(tripId, trip.getUuid()))
                .doOnSuccess(this::setTripPointsOnModel)
                .ignoreElement();
    }

    protected Single<List<TripPoint>> getTripPoints(long tripId, UUID tripUuid) {
        return shareTripRepository.getTripPoints(tripId, tripUuid);
    }

    /**
     * Any position other than 0, 1 or 2 yields null.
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

    @Override
    public void logViewEvent(){
        analyticsDelegate.logViewEvent();
    }

    @Override
    public void onBackPressed(){
        analyticsDelegate.onBackPressed();
        // Leaving with back removes the temporary share image.
        deleteShareImage();
    }

    @Override
    public void onCameraViewUpdated(int width, int height) {
        LogUtil.d(TAG, "Camera view updated: " + width + ", " + height);

        // The controls get the height left after a square of the view's width: a 1080 by 1920 view
        // leaves 840 pixels.
        photoView.setCameraControlLayoutHeight(height - width);
    }

    @Override
    public void onCaptureClicked(Context context){
        analyticsDelegate.onCaptureClicked();
        // Without an initialized camera the click is only sent to analytics.
        if(cameraManager.isCameraInitialized()) {
            // Centres the spinner horizontally in the preview: half the preview width minus half
            // the spinner size, e.g. 1080/2 - 96/2 = 492 with integer division.
            int startingXValue = photoView.getCameraPreview().getWidth()/2 - context.getResources().getDimensionPixelSize(com.ixmevel.callevel.pro.R.dimen.sharing_camera_progressSpinner_size)/2;
            photoView.showProgressSpinner(startingXValue);
            cameraManager.takePicture();
        }
    }

    @Override
    public void onCropClicked(Bitmap bitmap) {
        // The spinner is shown on the main thread, the save runs on the io scheduler, and the
        // spinner is hidden on the main thread before the cropper opens. This requires the trip to
        // be loaded, because getTrip() is dereferenced directly, so nothing happens until it is.
        if (shareViewModel.getTrip() == null) {
            LogUtil.e(TAG, "Tried to crop without an initialized Trip");
            return;
        }
        // The bitmap is first saved under the trip title, then the saved URI is handed to the
        // cropper with its instruction text and overlay view; any error along the chain is only
        // logged.
        disposables.add(
                Completable.fromAction(photoView::showFullScreenSpinner)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .andThen(imageDelegate.saveBitmap(
                            bitmap,
                            lifeCycleController.getActivity().getContentResolver(),
                            shareViewModel.getTrip().getTitle(lifeCycleController.getActivity())))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(uri ->
                            photoView.hideFullScreenSpinner())
                    .flatMap(uri ->
                            photoCropperUtils.cropPhoto(uri,
                                lifeCycleController.getActivity().getString(R.string.share_activity_crop_photo_instructions),
                                photoView.getOverlayView()))
                    .subscribe(uri -> {
                                // loadCroppedBitmapFromUri only subscribes, so the spinner is
                                // hidden again right away, before the cropped bitmap arrives.
                                photoView.showFullScreenSpinner();
                                loadCroppedBitmapFromUri(uri);
                                photoView.hideFullScreenSpinner();
                            },
                            e -> LogUtil.e(TAG, "Error while cropping photo", e))
        );
    }

    @Override
    public void onDestroy(){
        // Disposes pending loads, saves and shares so their callbacks no longer update the views.
        disposables.clear();
        analyticsDelegate.onDestroy();
    }

    @Override
    public void onPause(){
        analyticsDelegate.onPause();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onPhotoTaken(Bitmap bitmap) {
        // cropBitmap gets the camera's current picture rotation and whether the current camera id
        // equals CAMERA_FACING_FRONT; the work runs on the computation scheduler.
        disposables.add(imageDelegate.cropBitmap(bitmap,
                cameraManager.getPictureRotationDegrees(),
                cameraManager.getCurrentCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPhotoProcessed, this::onPhotoProcessingError));
    }

    @Override
    public void onResume(){
        analyticsDelegate.onResume();
    }

    @Override
    public void onRetakeClicked(){
        analyticsDelegate.onRetakeClicked();

        // Only switches the view back; unlike onPhotoProcessingError, the camera is not restarted
        // here.
        photoView.showCameraPreview();
    }

    @Override
    @SuppressLint("CheckResult")
    public void onSaveClicked(View view){
        analyticsDelegate.onSaveClicked();
        // Renders the given view into a bitmap, saves it under the trip title on the computation
        // scheduler, and on success shows a short snackbar anchored to that view.
        disposables.add(imageDelegate.createBitmap(view)
                .flatMap(bitmap ->
                        imageDelegate.saveBitmap(
                                bitmap,
                                lifeCycleController.getActivity().getContentResolver(),
                                shareViewModel.getTrip().getTitle(lifeCycleController.getActivity())))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        uri -> Snackbar.make(
                                view,
                                R.string.sharing_image_save_success,
                                Snackbar.LENGTH_SHORT).show(),
                        this::onSavePhotoError));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        ShareBundleAdapter shareBundleAdapter = new ShareBundleAdapter();
        // The current tab is stored on the model before the model is written into the bundle;
        // start() later selects the model's last tab position.
        shareViewModel.setLastTabPosition(tabViewContainer.getCurrentTab().getPosition());
        shareBundleAdapter.adaptModelToBundle(outState, shareViewModel);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onShareClicked(View view){
        analyticsDelegate.onShareClicked();
        // Checked before any work, so a missing trip shows the share error toast and reports it to
        // analytics.
        if (shareViewModel.getTrip() == null) {
            LogUtil.e(TAG, "Tried to share without an initialized Trip");
            onSharePhotoError(new IllegalStateException("Tried to share without an initialized Trip"));
            return;
        }
        // The rendered view is written out through bitmapToUri; if that Maybe is empty, the chain
        // completes with no share sheet and no error.
        disposables.add(imageDelegate.createBitmap(view)
                .flatMapMaybe(bitmap -> imageDelegate.bitmapToUri(view.getContext(), bitmap))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        uri -> {
                            // Kept on the model so deleteShareImage can remove the file when back
                            // is pressed.
                            shareViewModel.setShareImageUri(uri);

                            // The share text comes from a string resource and the trip's uuid,
                            // formatted by the image delegate.
                            String encodedUrl = imageDelegate.getFormattedUrl(
                                    lifeCycleController.getActivity().getApplicationContext(),
                                    lifeCycleController.getActivity().getString(R.string.workouts_historicalTripShareDummyText),
                                    shareViewModel.getTrip().getUuid());

                            lifeCycleController.displayNativeShareSheet(uri, encodedUrl);
                        },
                        this::onSharePhotoError)
                );
    }

    @Override
    public void onSwapCameraFaceClicked(){
        analyticsDelegate.onSwapCameraFaceClicked();
        if(cameraManager.isCameraInitialized()) {
            cameraManager.toggleCameraFace();

            // Flash visibility is refreshed for the camera that is now active.
            photoView.setFlashVisibility(cameraManager.isFlashAvailable());
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tabViewContainer.setTabView(tab);
        // The tab's tag is mapped to a ShareTab for the analytics event.
        analyticsDelegate.logTabClickEvent(TabViewContainer.ShareTab.getTabByTag(tab.getTag()));
    }

    @Override
    public void onTabViewUpdated(ShareContract.TabView tabView, View previewContainer, View controlsContainer) {
        int width = tabView.getRootView().getWidth();
        int height = tabView.getRootView().getHeight();
        LogUtil.d(TAG, "Tab view updated: " + width + ", " + height);

        ViewGroup.MarginLayoutParams rlParams = (ViewGroup.MarginLayoutParams) previewContainer.getLayoutParams();

        // Example: a 1080 by 1700 view with 700-pixel controls has 700 > 620, so it is crammed;
        // with 40-pixel top and bottom margins the preview becomes 1700 - 700 - 80 = 920 square.
        if (controlsContainer.getHeight() > height - width) { // If not enough room for square image and controls...
            LogUtil.d(TAG, "Tab preview is crammed");

            downscaleGraphicPreview = true;

            int desiredHeight = height - controlsContainer.getHeight() - rlParams.topMargin - rlParams.bottomMargin;
            tabView.setPreviewHeight(desiredHeight);
            tabView.setPreviewWidth(desiredHeight);
        } else if (!downscaleGraphicPreview) { // Otherwise, just make the square as wide as the screen...
            LogUtil.d(TAG, "Tab preview is NOT crammed");

            // Example: 1080 wide with 16-pixel side margins gives 1048; only the height is set
            // here.
            int desiredWidth = width - rlParams.leftMargin - rlParams.rightMargin;
            tabView.setPreviewHeight(desiredWidth);
        }
    }

    @Override
    public void onToggleFlashModeClicked(){
        analyticsDelegate.onToggleFlashModeClicked();
        if(cameraManager.isCameraInitialized()) {
            cameraManager.toggleFlashMode();

            // The button image follows the flash mode the manager reports after toggling.
            photoView.setFlashImageResource(cameraManager.getCurrentFlashMode().getDrawableRes());
        }
    }

    public void putAnalyticsAttribute(String key, String value){
        analyticsDelegate.putAnalyticsAttribute(key, value);
    }

    public void putInternalOnlyAnalyticsAttribute(EventProperty eventProperty, String analyticsAttributeValue) {
        analyticsDelegate.putInternalOnlyAnalyticsAttribute(eventProperty, analyticsAttributeValue);
    }

    protected void setTripOnModel(Trip trip) {
        shareViewModel.setTrip(trip);
    }

    protected void setTripPointsOnModel(List<TripPoint> tripPoints) {
        shareViewModel.setTripPoints(tripPoints);
    }

    @Override
    public void start(){
        // Trip loading starts here, not in the constructor; until it completes, the tabs are not
        // bound to the model.
        getTripDataAndSelectTabForDisplay();
    }
}
