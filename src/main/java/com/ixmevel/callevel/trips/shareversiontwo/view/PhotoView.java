/*
 * Builds the photo page of the share screen from one inflated layout and switches it between two
 * modes: a live camera viewfinder with capture, flash and camera-swap controls, and a
 * captured-photo preview with retake, save and share controls. The constructor inflates the layout
 * and binds every view, but the presenter and view model arrive later through bindPresenter and
 * bindViewModel. Both must be set before the first layout pass and before display runs. Clicks and
 * layout passes are forwarded to the presenter, and the public setters and show methods resize the
 * containers and toggle which mode's views are visible.
 */
package com.ixmevel.callevel.trips.shareversiontwo.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.OnClick;

import com.ixmevel.callevel.component.TripStatsHeaderView.TripStatsView;
import com.ixmevel.callevel.photo.helper.CameraFocusMarker;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.shareversiontwo.ShareContract;
import com.ixmevel.callevel.trips.shareversiontwo.delgate.FontSizeDelegate;
import com.ixmevel.callevel.trips.shareversiontwo.wrapper.ButterKnifeWrapper;

public class PhotoView implements ShareContract.PhotoView {

    private static final String TAG = PhotoView.class.getCanonicalName();

    private ImageButton cameraControlsFlash;
    private RelativeLayout cameraControlsLayout;
    private RelativeLayout photoControlsContainer;
    private ImageButton cameraControlsSwapCameraFace;
    private CameraFocusMarker cameraFocusMarker;
    private SurfaceView cameraPreview;
    private View rootView;

    private FrameLayout photoPreviewContainer;
    private ImageView photoPreviewImage;

    /**
     * Only the application context is kept, not the one passed in; it supplies colors, dimensions
     * and the font-size calculation.
     */
    private Context applicationContext;

    private ShareContract.PhotoPresenter presenter;
    private ShareContract.ViewModel viewModel;

    // Camera preview components
    private ProgressBar cameraPreviewProgressSpinner;
    private ImageView cameraPreviewLogo;
    private TripStatsView cameraPreviewStats;
    private Button shareButton;

    // Photo preview components
    private ImageView photoPreviewLogo;
    private TripStatsView photoPreviewStats;

    //challenges
    private ImageView cameraPreviewChallengeOverlayLogo;
    private ImageView photoPreviewChallengeOverlayLogo;
    /**
     * Set once in the constructor. It decides whether the challenge overlay logo appears in
     * whichever mode is shown.
     */
    private boolean showGlobal5KOverlay;

    private FontSizeDelegate fontSizeDelegate;

    public PhotoView(Context context,
                     LayoutInflater inflater,
                     ButterKnifeWrapper butterKnifeWrapper,
                     FontSizeDelegate fontSizeDelegate,
                     boolean showGlobal5KOverlay) {
        this.applicationContext = context.getApplicationContext();
        this.fontSizeDelegate = fontSizeDelegate;
        this.showGlobal5KOverlay = showGlobal5KOverlay;
        // Inflation and lookup finish here, so the view fields are filled once construction
        // returns, as long as the layout contains each id.
        init(inflater, butterKnifeWrapper);
    }

    /**
     * Styles either stats view the same way: it binds the view model's current trip, uses white
     * labels and the given value and unit sizes, lowercases the units and adds a small bottom
     * margin. It reads viewModel, so bindViewModel must run first.
     */
    private void updateTripStatsView(TripStatsView tripStatsView, float valueTextSize, float unitsTextSize) {
        tripStatsView.bindTrip(viewModel.getTrip());
        tripStatsView.setTextLabelFontColors(applicationContext.getResources().getColor(R.color.header_white));
        tripStatsView.setValueFontSize(valueTextSize);
        tripStatsView.setUnitFontSize(unitsTextSize);
        tripStatsView.makeUnitsLowerCase();
        tripStatsView.setBottomMargin(((int) applicationContext.getResources().getDimension(R.dimen.spacing_small)));
        tripStatsView.setTextLabelTypeface();
    }

    public void bindPresenter(ShareContract.PhotoPresenter presenter) {
        this.presenter = presenter;
    }

    public void bindViewModel(ShareContract.ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void display() {
        // The delegate is given the preview container, the context and 17 as its base value; the
        // size it returns is shared by both stats views.
        int textSize = fontSizeDelegate.getFontSize(photoPreviewContainer, applicationContext, 17);

        // Units are drawn 5 smaller than values. For example, a returned size of 17 gives values
        // at 17 and units at 12.
        updateTripStatsView(cameraPreviewStats, textSize, textSize - 5);
        updateTripStatsView(photoPreviewStats, textSize, textSize - 5);
    }

    @Override
    public CameraFocusMarker getCameraFocusMarker() {
        return cameraFocusMarker;
    }

    @Override
    public SurfaceView getCameraPreview() {
        return cameraPreview;
    }


    public ImageView getPhotoPreviewImage() {
        return photoPreviewImage;
    }

    @Override
    public View getRootView() {
        return rootView;
    }


    public void init(LayoutInflater inflater, ButterKnifeWrapper butterKnifeWrapper) {
        // Inflated without a parent; getRootView hands this root to the caller to attach.
        rootView = inflater.inflate(R.layout.share_photo_view, null);

        // Binding attaches the @OnClick handlers below to their views, so it has to follow
        // inflation.
        butterKnifeWrapper.bind(this, rootView);

        // Capture view components
        cameraPreview = butterKnifeWrapper.findById(rootView, R.id.viewfinder_surface_view);
        cameraFocusMarker = butterKnifeWrapper.findById(rootView, R.id.camera_focus_marker);

        cameraPreviewProgressSpinner = butterKnifeWrapper.findById(rootView, R.id.camera_preview_progress_spinner);
        cameraPreviewLogo = butterKnifeWrapper.findById(rootView, R.id.camera_preview_logo);
        cameraPreviewStats = butterKnifeWrapper.findById(rootView, R.id.camera_preview_stats);

        // Camera Controls
        cameraControlsLayout = butterKnifeWrapper.findById(rootView, R.id.camera_controls_layout);

        cameraControlsFlash = butterKnifeWrapper.findById(rootView, R.id.camera_controls_flash);

        cameraControlsSwapCameraFace = butterKnifeWrapper.findById(rootView, R.id.camera_controls_swap_camera_face);

        // Preview view components
        photoPreviewContainer = butterKnifeWrapper.findById(rootView, R.id.photo_preview_container);
        photoPreviewImage = butterKnifeWrapper.findById(rootView, R.id.photo_preview_image);

        photoPreviewLogo = butterKnifeWrapper.findById(rootView, R.id.photo_preview_logo);
        photoPreviewStats = butterKnifeWrapper.findById(rootView, R.id.photo_preview_stats);

        photoControlsContainer = butterKnifeWrapper.findById(rootView, R.id.photo_controls_container);

        cameraPreviewChallengeOverlayLogo = butterKnifeWrapper.findById(rootView, R.id.camera_global5k_logo_container);
        photoPreviewChallengeOverlayLogo = butterKnifeWrapper.findById(rootView, R.id.photo_global5k_logo_container);

        shareButton = butterKnifeWrapper.findById(rootView, R.id.share_photo_share_menu_item);

        // Global layout listeners fire on every layout pass, not only the first, so the presenter
        // gets fresh root sizes each time. The presenter field is read when the callback runs, so
        // it must be bound before the first layout.
        final ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(() -> {
            presenter.onCameraViewUpdated(rootView.getWidth(), rootView.getHeight());
        });

        // On each layout pass, this hands the presenter this view, the preview container and the
        // photo controls container.
        viewTreeObserver.addOnGlobalLayoutListener(() -> {
            presenter.onTabViewUpdated(this, photoPreviewContainer, photoControlsContainer);
        });
    }

    @Override
    public boolean isCameraPreviewShown() {
        // isShown is true only when the surface and all its ancestors are visible and attached, so
        // it is false in photo mode and before rootView is attached.
        return cameraPreview.isShown();
    }

    /**
     * Passes the clicked view's own context to the presenter, not applicationContext.
     */
    @OnClick(R.id.camera_controls_capture)
    public void onCaptureClicked(View view) {
        presenter.onCaptureClicked(view.getContext());
    }

    @OnClick(R.id.photo_preview_retake)
    public void onRetakeClicked(View view) {
        presenter.onRetakeClicked();
    }

    @OnClick(R.id.photo_preview_save)
    public void onSaveClicked() {
        // Save and share both pass the whole preview container, not only the image view.
        presenter.onSaveClicked(photoPreviewContainer);
    }

    @OnClick(R.id.share_photo_share_menu_item)
    public void onShareClicked() {
        presenter.onShareClicked(photoPreviewContainer);
    }


    @OnClick(R.id.camera_controls_swap_camera_face)
    public void onSwapCameraFaceClicked(View view) {
        presenter.onSwapCameraFaceClicked();
    }

    @OnClick(R.id.camera_controls_flash)
    public void onToggleFlashModeClicked(View view) {
        presenter.onToggleFlashModeClicked();
    }

    /**
     * The height is written only when it changes. Each requestLayout causes another layout pass,
     * and with it another round of the global layout callbacks registered in init.
     */
    public void setCameraControlLayoutHeight(int height) {
        if (height != cameraControlsLayout.getLayoutParams().height) {
            cameraControlsLayout.getLayoutParams().height = height;
            cameraControlsLayout.requestLayout();
        }
    }

    @Override
    public void setFlashImageResource(int resourceId) {
        cameraControlsFlash.setImageResource(resourceId);
    }

    @Override
    public void setFlashVisibility(boolean visible) {
        cameraControlsFlash.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIsShareEnabled(Boolean shouldEnable) {
        // The Boolean is unboxed for setEnabled, so a null argument throws NullPointerException.
        shareButton.setEnabled(shouldEnable);
    }

    public void setPreviewHeight(int height) {

        Log.d(TAG, "Preview size height: " + height);

        // Uses the same change-only guard as setCameraControlLayoutHeight, for the same reason.
        if (height != photoPreviewContainer.getLayoutParams().height) {
            photoPreviewContainer.getLayoutParams().height = height;
            photoPreviewContainer.requestLayout();
        }
    }

    public void setPreviewWidth(int width) {

        Log.d(TAG, "Preview size width: " + width);

        // Width gets the same guard, so equal values cause no extra layout pass.
        if (width != photoPreviewContainer.getLayoutParams().width) {
            photoPreviewContainer.getLayoutParams().width = width;
            photoPreviewContainer.requestLayout();
        }
    }

    @Override
    public void setSwapCameraFaceVisibility(boolean visible) {
        cameraControlsSwapCameraFace.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * Camera mode shows the viewfinder, controls, logo and stats. It hides the spinner and every
     * photo-mode view, including the photo challenge logo.
     */
    @Override
    public void showCameraPreview() {
        cameraPreview.setVisibility(View.VISIBLE);
        cameraControlsLayout.setVisibility(View.VISIBLE);
        cameraPreviewLogo.setVisibility(View.VISIBLE);
        cameraPreviewStats.setVisibility(View.VISIBLE);
        cameraPreviewProgressSpinner.setVisibility(View.GONE);

        photoPreviewContainer.setVisibility(View.GONE);
        photoControlsContainer.setVisibility(View.GONE);
        photoPreviewLogo.setVisibility(View.GONE);
        photoPreviewStats.setVisibility(View.GONE);
        photoPreviewChallengeOverlayLogo.setVisibility(View.GONE);

        // The camera challenge logo is set both ways here because an earlier call may have left it
        // in either state.
        if (showGlobal5KOverlay) {
            cameraPreviewChallengeOverlayLogo.setVisibility(View.VISIBLE);
        } else {
            cameraPreviewChallengeOverlayLogo.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPhotoPreview() {
        cameraPreview.setVisibility(View.GONE);
        cameraControlsLayout.setVisibility(View.GONE);
        cameraPreviewLogo.setVisibility(View.GONE);
        cameraPreviewStats.setVisibility(View.GONE);
        cameraPreviewProgressSpinner.setVisibility(View.GONE);

        photoPreviewContainer.setVisibility(View.VISIBLE);
        photoControlsContainer.setVisibility(View.VISIBLE);
        photoPreviewLogo.setVisibility(View.VISIBLE);
        photoPreviewStats.setVisibility(View.VISIBLE);
        cameraPreviewChallengeOverlayLogo.setVisibility(View.GONE);

        // The photo challenge logo follows the same flag that showCameraPreview applies to the
        // camera logo.
        if (showGlobal5KOverlay) {
            photoPreviewChallengeOverlayLogo.setVisibility(View.VISIBLE);
        } else {
            photoPreviewChallengeOverlayLogo.setVisibility(View.GONE);
        }
    }

    /**
     * Places the spinner topMargin pixels from the top and shows it. The cast requires the
     * spinner's parent to be a RelativeLayout. Either show method hides the spinner again.
     */
    @Override
    public void showProgressSpinner(int topMargin) {
        ((RelativeLayout.LayoutParams)cameraPreviewProgressSpinner.getLayoutParams()).topMargin = topMargin;
        cameraPreviewProgressSpinner.setVisibility(View.VISIBLE);
    }

}
