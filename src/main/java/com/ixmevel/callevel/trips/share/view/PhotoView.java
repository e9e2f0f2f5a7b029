/*
 * Builds and runs the photo screen for sharing a trip. It inflates one layout, keeps references to
 * its views, and switches between a live camera state and a captured photo state. Each state shows
 * either the default overlay or the virtual-race overlay, chosen once by the mode given at
 * construction. Taps and layout passes are forwarded to a bound presenter, and trip data and the
 * race logo URL come from a bound view model. Both must be bound before the first layout pass, any
 * tap or display(), because those paths use the fields without null checks. onDestroy() ends the
 * logo subscription.
 */
package com.ixmevel.callevel.trips.share.view;

import android.content.Context;
import android.graphics.Bitmap;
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

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixmevel.callevel.component.TripStatsHeaderView.TripStatsView;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.photo.helper.CameraFocusMarker;
import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.trips.share.ShareContract;
import com.ixmevel.callevel.trips.share.ShareOverlayMode;
import com.ixmevel.callevel.trips.share.delgate.FontSizeDelegate;
import com.ixmevel.callevel.ui.FullScreenContentLoadingProgressBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class PhotoView implements ShareContract.PhotoView {
    private static final String TAG = PhotoView.class.getName();

    /**
     * Passed as the ratio argument to FontSizeDelegate.getFontSize together with the photo preview
     * container; the size it yields becomes the stats value font size.
     */
    public static final int EDGE_SIZE_TO_RATIO = 17;
    /**
     * Added to the value font size to get the unit font size, so a value size of 20 gives a unit
     * size of 15.
     */
    public static final int VALUE_UNIT_SIZE_DIFFERENCE = -5;

    private FontSizeDelegate fontSizeDelegate;
    private ShareContract.PhotoPresenter presenter;
    private ShareContract.ViewModel viewModel;
    /**
     * Created in init and holds only the race logo subscription started by showRaceLogo();
     * onDestroy() disposes it.
     */
    private CompositeDisposable disposables;

    private SurfaceView cameraPreview;
    private CameraFocusMarker cameraFocusMarker;
    private ProgressBar cameraPreviewProgressSpinner;
    private RelativeLayout cameraControlsLayout;
    private ImageButton cameraControlsFlash;
    private ImageButton cameraControlsSwapCameraFace;
    private FrameLayout photoPreviewContainer;
    private ImageView photoPreviewImage;
    private RelativeLayout photoControlsContainer;
    private Button shareButton;
    private View rootView;
    /**
     * Fixed at construction; decides which overlay pair the show methods reveal, which overlay
     * getOverlayView() returns and whether display() loads a race logo.
     */
    private final ShareOverlayMode shareOverlayMode;
    /**
     * Always the application context obtained from the constructor argument; used for resources
     * and font sizing.
     */
    private Context applicationContext;

    /**
     * Camera containers sit over the live preview and photo containers over the captured photo; in
     * each state the show methods make exactly one container of the active pair visible.
     */
    private View defaultOverlayContainerCamera;
    private View defaultOverlayContainerPhoto;
    private View vrOverlayContainerCamera;
    private View vrOverlayContainerPhoto;

    private AppCompatImageView vrLogoPhoto;
    private AppCompatImageView vrLogoCamera;

    /**
     * Each stays null when its overlay layout has no statsView; updateTripStatsView skips nulls.
     */
    private TripStatsView defaultOverlayCameraPreviewStats;
    private TripStatsView defaultOverlayPhotoPreviewStats;
    private TripStatsView vrOverlayCameraPreviewStats;
    private TripStatsView vrOverlayPhotoPreviewStats;

    // Cropping button
    private AppCompatImageView btnCrop;

    // Full screen progress spinner
    private FullScreenContentLoadingProgressBar fullScreenSpinner;

    public PhotoView(Context applicationContext, LayoutInflater layoutInflater, FontSizeDelegate fontSizeDelegate, ShareOverlayMode shareOverlayMode) {
        this.applicationContext = applicationContext.getApplicationContext();
        this.fontSizeDelegate = fontSizeDelegate;
        this.shareOverlayMode = shareOverlayMode;
        init(layoutInflater);
    }

    public void init(LayoutInflater layoutInflater) {
        // Inflated without a parent; callers attach it through getRootView().
        rootView = layoutInflater.inflate(com.ixmevel.callevel.pro.R.layout.share_photo_view, null);

        // Setup pointers to views
        cameraPreview = (SurfaceView) rootView.findViewById(com.ixmevel.callevel.pro.R.id.share_camera_preview);
        cameraFocusMarker = (CameraFocusMarker)rootView.findViewById(com.ixmevel.callevel.pro.R.id.share_camera_focus_marker);
        cameraPreviewProgressSpinner = (ProgressBar) rootView.findViewById(com.ixmevel.callevel.pro.R.id.share_camera_preview_progressSpinner);
        cameraControlsLayout = (RelativeLayout) rootView.findViewById(com.ixmevel.callevel.pro.R.id.share_camera_controls_layout);
        cameraControlsFlash = (ImageButton) rootView.findViewById(com.ixmevel.callevel.pro.R.id.share_camera_controls_flash);
        cameraControlsSwapCameraFace = (ImageButton) rootView.findViewById(com.ixmevel.callevel.pro.R.id.share_camera_controls_swapCameraFace);
        photoPreviewContainer = (FrameLayout) rootView.findViewById(com.ixmevel.callevel.pro.R.id.share_photo_preview_container);
        photoPreviewImage = (ImageView) rootView.findViewById(com.ixmevel.callevel.pro.R.id.share_photo_preview_image);
        photoControlsContainer = (RelativeLayout) rootView.findViewById(com.ixmevel.callevel.pro.R.id.share_photo_controls_container);
        shareButton = rootView.findViewById(com.ixmevel.callevel.pro.R.id.share_photo_controls_share);

        defaultOverlayContainerCamera = rootView.findViewById(com.ixmevel.callevel.pro.R.id.defaultOverlayCamera);
        defaultOverlayContainerPhoto = rootView.findViewById(com.ixmevel.callevel.pro.R.id.defaultOverlayPhoto);
        vrOverlayContainerCamera = rootView.findViewById(com.ixmevel.callevel.pro.R.id.vrOverlayCamera);
        vrOverlayContainerPhoto = rootView.findViewById(com.ixmevel.callevel.pro.R.id.vrOverlayPhoto);

        // The same vrLogo id exists in both VR containers, so each is searched separately; a
        // search from rootView would find only one of them.
        vrLogoCamera = vrOverlayContainerCamera.findViewById(com.ixmevel.callevel.pro.R.id.vrLogo);
        vrLogoPhoto = vrOverlayContainerPhoto.findViewById(com.ixmevel.callevel.pro.R.id.vrLogo);

        // A statsView is optional in every overlay, so the lookup is checked before the cast and
        // assignment.
        if (defaultOverlayContainerCamera.findViewById(com.ixmevel.callevel.pro.R.id.statsView) != null) {
            defaultOverlayCameraPreviewStats = (TripStatsView) defaultOverlayContainerCamera.findViewById(com.ixmevel.callevel.pro.R.id.statsView);
        }

        if (defaultOverlayContainerPhoto.findViewById(com.ixmevel.callevel.pro.R.id.statsView) != null) {
            defaultOverlayPhotoPreviewStats = (TripStatsView) defaultOverlayContainerPhoto.findViewById(com.ixmevel.callevel.pro.R.id.statsView);
        }

        if (vrOverlayContainerCamera.findViewById(com.ixmevel.callevel.pro.R.id.statsView) != null) {
            vrOverlayCameraPreviewStats= (TripStatsView) vrOverlayContainerCamera.findViewById(com.ixmevel.callevel.pro.R.id.statsView);
        }

        if (vrOverlayContainerPhoto.findViewById(com.ixmevel.callevel.pro.R.id.statsView) != null) {
            vrOverlayPhotoPreviewStats = (TripStatsView) vrOverlayContainerPhoto.findViewById(com.ixmevel.callevel.pro.R.id.statsView);
        }

        btnCrop = rootView.findViewById(com.ixmevel.callevel.pro.R.id.btnCrop);
        fullScreenSpinner = rootView.findViewById(com.ixmevel.callevel.pro.R.id.fullScreenLoadingSpinner);

        // Setup listeners for click events
        setOnClickListeners();

        // Must exist before display() runs, since showRaceLogo() adds to it.
        disposables = new CompositeDisposable();

        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        // Global layout listeners run on every layout pass and are never removed, so the presenter
        // receives the root size again after each relayout, including the ones that
        // setPreviewWidth and setPreviewHeight request.
        viewTreeObserver.addOnGlobalLayoutListener(() -> presenter.onCameraViewUpdated(rootView.getWidth(), rootView.getHeight()));
        // Runs on the same passes as the listener above, reporting the photo container and
        // controls container to the presenter.
        viewTreeObserver.addOnGlobalLayoutListener(() -> presenter.onTabViewUpdated(this, photoPreviewContainer, photoControlsContainer));

        // Make sure the full screen spinner starts hidden
        hideFullScreenSpinner();
    }

    @Override
    public void display() {
        // One size drives both font sizes: value text uses it directly and unit text uses it plus
        // VALUE_UNIT_SIZE_DIFFERENCE.
        int size = fontSizeDelegate.getFontSize(photoPreviewContainer, applicationContext, EDGE_SIZE_TO_RATIO);

        updateTripStatsView(defaultOverlayCameraPreviewStats, size, size + VALUE_UNIT_SIZE_DIFFERENCE);
        updateTripStatsView(defaultOverlayPhotoPreviewStats, size, size + VALUE_UNIT_SIZE_DIFFERENCE);
        updateTripStatsView(vrOverlayCameraPreviewStats, size, size + VALUE_UNIT_SIZE_DIFFERENCE);
        updateTripStatsView(vrOverlayPhotoPreviewStats, size, size + VALUE_UNIT_SIZE_DIFFERENCE);

        // Only the virtual-race mode has a logo to fetch; the default overlays need nothing more.
        if (shareOverlayMode == ShareOverlayMode.VIRTUAL_RACE) {
            showRaceLogo();
        }
    }

    @Override
    public void onDestroy() {
        // After this, RxJava disposes anything later added to the composite at once, so a later
        // display() call would not load the logo.
        disposables.dispose();
    }

    @Override
    public void showCameraPreview() {
        // Every container's visibility is set explicitly, so the result does not depend on the
        // previous state; showPhotoPreview() is the mirror image.
        cameraPreview.setVisibility(View.VISIBLE);
        cameraControlsLayout.setVisibility(View.VISIBLE);
        // Hides any spinner that showProgressSpinner() made visible.
        cameraPreviewProgressSpinner.setVisibility(View.GONE);
        photoPreviewContainer.setVisibility(View.GONE);

        // Hide the crop button while the camera is shown
        btnCrop.setVisibility(View.GONE);

        photoControlsContainer.setVisibility(View.GONE);
        defaultOverlayContainerPhoto.setVisibility(View.GONE);
        vrOverlayContainerPhoto.setVisibility(View.GONE);

        // Only the camera overlay of the active mode is shown; the photo overlays were hidden
        // above.
        if (shareOverlayMode == ShareOverlayMode.VIRTUAL_RACE) {
            vrOverlayContainerCamera.setVisibility(View.VISIBLE);
            defaultOverlayContainerCamera.setVisibility(View.GONE);
        } else {
            vrOverlayContainerCamera.setVisibility(View.GONE);
            defaultOverlayContainerCamera.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean isCameraPreviewShown() {
        // isShown() also checks every ancestor, so this is false while rootView is detached or a
        // parent is hidden, even if the preview itself is VISIBLE.
        return cameraPreview.isShown();
    }

    @Override
    public void showPhotoPreview() {
        cameraPreview.setVisibility(View.GONE);
        cameraControlsLayout.setVisibility(View.GONE);
        cameraPreviewProgressSpinner.setVisibility(View.GONE);
        // The spinner is hidden here too, so a capture that ends in the photo state leaves no
        // spinner behind.
        photoPreviewContainer.setVisibility(View.VISIBLE);

        // Show the crop button in photo preview
        btnCrop.setVisibility(View.VISIBLE);

        photoControlsContainer.setVisibility(View.VISIBLE);
        defaultOverlayContainerCamera.setVisibility(View.GONE);
        vrOverlayContainerCamera.setVisibility(View.GONE);

        if (shareOverlayMode == ShareOverlayMode.VIRTUAL_RACE) {
            vrOverlayContainerPhoto.setVisibility(View.VISIBLE);
            defaultOverlayContainerPhoto.setVisibility(View.GONE);
        } else {
            vrOverlayContainerPhoto.setVisibility(View.GONE);
            defaultOverlayContainerPhoto.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgressSpinner(int yPotistion) {
        // The cast requires the spinner's parent to be a RelativeLayout; any other layout params
        // would throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)cameraPreviewProgressSpinner.getLayoutParams();
        // The margin is set before the spinner is made visible, so the layout that the visibility
        // change triggers places it at this offset.
        layoutParams.topMargin = yPotistion;
        cameraPreviewProgressSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void setFlashImageResource(int res) {
        cameraControlsFlash.setImageResource(res);
    }

    @Override
    public void setFlashVisibility(boolean visible) {
        cameraControlsFlash.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSwapCameraFaceVisibility(boolean visible) {
        cameraControlsSwapCameraFace.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPreviewWidth(int width) {
        LogUtil.d(TAG, "Preview size width: " + width);

        // A new width requests layout, which fires the global layout listeners again; the equality
        // check keeps a repeated identical width from requesting further passes.
        if (width != photoPreviewContainer.getLayoutParams().width) {
            photoPreviewContainer.getLayoutParams().width = width;
            photoPreviewContainer.requestLayout();
        }
    }

    @Override
    public void setPreviewHeight(int height) {
        LogUtil.d(TAG, "Preview size height: " + height);

        // Same guard as setPreviewWidth, applied to the height.
        if (height != photoPreviewContainer.getLayoutParams().height) {
            photoPreviewContainer.getLayoutParams().height = height;
            photoPreviewContainer.requestLayout();
        }
    }

    @Override
    public void setCameraControlLayoutHeight(int height) {
        // Same guard, for the camera controls bar, so repeated equal heights cause no extra layout
        // passes.
        if (height != cameraControlsLayout.getLayoutParams().height) {
            cameraControlsLayout.getLayoutParams().height = height;
            cameraControlsLayout.requestLayout();
        }
    }

    @Override
    public SurfaceView getCameraPreview() {
        return cameraPreview;
    }

    @Override
    public ImageView getPhotoPreviewImage() {
        return photoPreviewImage;
    }

    @Override
    public View getOverlayView() {
        // Returns only a photo-state overlay, never a camera one, selected by the fixed overlay
        // mode.
        if (shareOverlayMode == ShareOverlayMode.VIRTUAL_RACE) {
            return vrOverlayContainerPhoto;
        } else {
            return defaultOverlayContainerPhoto;
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public CameraFocusMarker getCameraFocusMarker() {
        return cameraFocusMarker;
    }

    @Override
    public void setIsShareEnabled(Boolean isEnabled) {
        // The Boolean is unboxed here, so a null argument throws NullPointerException.
        shareButton.setEnabled(isEnabled);
    }

    @Override
    public void bindViewModel(ShareContract.ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void bindPresenter(ShareContract.PhotoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setCropIntent(Bitmap bitmap) {
        // Replaces any earlier crop listener, so a tap always crops the bitmap from the most
        // recent call; before the first call, btnCrop has no listener from this class.
        btnCrop.setOnClickListener(v -> didTapCrop(bitmap));
    }

    @Override
    public void showFullScreenSpinner() {
        fullScreenSpinner.show();
    }

    @Override
    public void hideFullScreenSpinner() {
        fullScreenSpinner.hide();
    }

    private void didTapCrop(Bitmap bitmap) {
        presenter.onCropClicked(bitmap);
    }

    private void showRaceLogo() {
        // The URL is fetched on the IO scheduler and delivered on the main thread, where Glide may
        // start loading into the views.
        disposables.add(viewModel.virtualEventLogoUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(logoUrl -> {
                    loadImageUrlInView(logoUrl, vrLogoCamera);
                    loadImageUrlInView(logoUrl, vrLogoPhoto);
                }, throwable -> {
                    LogUtil.e(TAG, "", throwable);
                    loadPlaceholderImageInView(vrLogoCamera);
                    loadPlaceholderImageInView(vrLogoPhoto);
                }));
    }

    private void setOnClickListeners() {
        // Flash and swap-face buttons are found again by id; they are the same views held in
        // cameraControlsFlash and cameraControlsSwapCameraFace.
        rootView.findViewById(com.ixmevel.callevel.pro.R.id.share_camera_controls_capture).setOnClickListener(v -> onCaptureClicked(v.getContext()));
        rootView.findViewById(com.ixmevel.callevel.pro.R.id.share_camera_controls_swapCameraFace).setOnClickListener(v -> onSwapCameraFaceClicked());
        rootView.findViewById(com.ixmevel.callevel.pro.R.id.share_camera_controls_flash).setOnClickListener(v -> onToggleFlashModeClicked());
        rootView.findViewById(com.ixmevel.callevel.pro.R.id.share_photo_controls_retake).setOnClickListener(v -> onRetakeClicked());
        rootView.findViewById(com.ixmevel.callevel.pro.R.id.share_photo_controls_share).setOnClickListener(v -> onShareClicked());
        rootView.findViewById(com.ixmevel.callevel.pro.R.id.share_photo_controls_save).setOnClickListener(v -> onSaveClicked());
    }

    private void updateTripStatsView(TripStatsView tripStatsView, float valueSize, float unitSize) {
        // Overlays without a statsView have a null field here and are skipped.
        if (tripStatsView == null) {
            return;
        }
        // Each call binds the view model's current trip, so display() refreshes all four stats
        // views with the same trip.
        tripStatsView.bindTrip(viewModel.getTrip());
        tripStatsView.setTextLabelFontColors(applicationContext.getResources().getColor(R.color.foundationLightest));
        tripStatsView.setValueFontSize(valueSize);
        tripStatsView.setUnitFontSize(unitSize);
        // The DP_8 dimension is converted to pixels and truncated to int by the cast.
        tripStatsView.setBottomMargin((int)applicationContext.getResources().getDimension(R.dimen.DP_8));
        tripStatsView.setTextLabelTypeface();
    }

    private void onCaptureClicked(Context context) {
        // Passes the clicked view's context, not the stored application context.
        presenter.onCaptureClicked(context);
    }

    private void onSwapCameraFaceClicked() {
        presenter.onSwapCameraFaceClicked();
    }

    private void onToggleFlashModeClicked() {
        presenter.onToggleFlashModeClicked();
    }

    private void onRetakeClicked() {
        presenter.onRetakeClicked();
    }

    /**
     * Public, unlike the other tap handlers; passes the photo preview container to the presenter.
     */
    public void onShareClicked() {
        presenter.onShareClicked(photoPreviewContainer);
    }

    public void onSaveClicked() {
        // Gives the presenter the same container as onShareClicked().
        presenter.onSaveClicked(photoPreviewContainer);
    }

    private void loadImageUrlInView(String imageUrl, AppCompatImageView imageView) {
        // Glide.with(rootView) ties the request to the view's lifecycle; if the URL fails to load,
        // the flag drawable is shown instead, with the same corner rounding.
        Glide.with(rootView)
                .load(imageUrl)
                .error(R.drawable.ic_race_flag)
                .transform(new RoundedCorners(applicationContext.getResources().getDimensionPixelSize(R.dimen.DP_12)))
                .into(imageView);
    }

    private void loadPlaceholderImageInView(AppCompatImageView imageView) {
        // Loads the flag drawable directly with the same DP_12 corner radius, so the fallback
        // matches a loaded logo's shape.
        Glide.with(rootView)
                .load(R.drawable.ic_race_flag)
                .transform(new RoundedCorners(applicationContext.getResources().getDimensionPixelSize(R.dimen.DP_12)))
                .into(imageView);
    }

}
