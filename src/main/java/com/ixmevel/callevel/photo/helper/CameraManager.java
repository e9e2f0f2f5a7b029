/*
 * Wraps the android.hardware.Camera API around a SurfaceView, driven by the surface callbacks
 * registered in the constructor. When the surface is created it opens the selected camera, chooses
 * 4:3 sizes, applies the flash mode, sets the display orientation, installs tap-to-focus and
 * starts the preview. Destroying the surface releases the camera. currentCameraId and
 * currentFlashMode outlive restarts, so toggling the camera face reopens the camera through
 * restartCamera, while toggling flash only rewrites parameters. A picture's JPEG bytes are decoded
 * and passed to the presenter, which must be set first; isSafeToTakePicture allows a single
 * capture per open.
 */
package com.ixmevel.callevel.photo.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.ixmevel.callevel.util.ListUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.share.ShareContract;
import com.ixmevel.callevel.ui.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages the capture and manipulation of the device camera.
 */
public class CameraManager implements ICameraManager, Camera.PictureCallback, SurfaceHolder.Callback {
    private static final String TAG = CameraManager.class.getSimpleName();

    /**
     * Flash options with their Camera.Parameters string value and control icon; getNextFlashMode
     * cycles AUTO to ON to OFF and back to AUTO.
     */
    public enum FlashMode {
        AUTO("auto", R.drawable.camera_control_flash_auto),
        ON("on", R.drawable.camera_control_flash_on),
        OFF("off", R.drawable.camera_control_flash_off);

        private String value;
        private int drawableRes;

        FlashMode(String value, int drawableRes) {
            this.value = value;
            this.drawableRes = drawableRes;
        }

        public String getValue() {
            return this.value;
        }

        public int getDrawableRes() {
            return this.drawableRes;
        }

        public FlashMode getNextFlashMode() {
            switch (this) {
                case AUTO:
                    return ON;
                case ON:
                    return OFF;
                case OFF:
                    return AUTO;
                default:
                    return AUTO;
            }
        }
    }

    private static final int PICTURE_SIZE_MAX_WIDTH = 10000;
    private static final int PREVIEW_SIZE_MAX_WIDTH = 10000;
    /**
     * Equals 1.333…; a 640x480 size matches exactly, since 640.0/480.0 rounds to the same double,
     * while 1920x1080 (1.777…) does not.
     */
    private static final double WIDTH_HEIGHT_RATIO = (double) 4/3;

    private Context applicationContext;
    private SurfaceView cameraPreview;
    private Camera camera;
    private CameraFocusMarker cameraFocusMarker;

    private int currentCameraId;
    private FlashMode currentFlashMode;

    /**
     * True only between a successful open and the first takePicture; releaseCamera clears it.
     */
    private boolean isSafeToTakePicture = false;
    private ShareContract.PhotoPresenter presenter;

    /**
     * The camera is not opened here; it opens in surfaceCreated once the holder reports a surface.
     * It starts on the back camera with flash set to AUTO.
     */
    public CameraManager(Context context, SurfaceView cameraPreview, CameraFocusMarker cameraFocusMarker) {
        applicationContext = context.getApplicationContext();
        this.cameraPreview = cameraPreview;
        this.cameraFocusMarker = cameraFocusMarker;
        cameraPreview.getHolder().addCallback(this);

        // Set default Camera settings
        currentCameraId = getBackFacingCameraId();
        currentFlashMode = FlashMode.AUTO;
    }

    /**
     * Returns the best picture size given the constraints of the device. For now, we are assuming
     * that we want the highest resolution available at a 4:3 width/height ratio
     * @param parameters the Camera's {@link android.hardware.Camera.Parameters}
     * @return the best available Camera.Size
     */
    private Camera.Size determineBestPictureSize(Camera.Parameters parameters) {

        // Get all the supported picture sizes for this device
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();

        Camera.Size bestPictureSize = determineBestSize(supportedPictureSizes, PICTURE_SIZE_MAX_WIDTH);

        return bestPictureSize;
    }

    /**
     * Returns the best preview size given the constraints of the device. For now, we are assuming
     * that we want the highest resolution available at a 4:3 width/height ratio
     * @param parameters the Camera's {@link android.hardware.Camera.Parameters}
     * @return the best available Camera.Size
     */
    private Camera.Size determineBestPreviewSize(Camera.Parameters parameters) {

        // Get all the supported preview sizes for this device
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();

        Camera.Size bestPreviewSize = determineBestSize(supportedPreviewSizes, PREVIEW_SIZE_MAX_WIDTH);

        return bestPreviewSize;
    }

    /**
     * Keeps the widest size with an exact 4:3 ratio: for 1920x1080, 1280x960 and 640x480 it
     * returns 1280x960. If nothing matches it takes the last entry, so the list must not be empty.
     */
    private Camera.Size determineBestSize(List<Camera.Size> sizes, int maxWidth) {

        Camera.Size bestSize = null;

        // Loop through all of the possible sizes and return the one
        // that has the highest resolution that still matches our width/height ratio
        for (Camera.Size size : sizes) {

            // Width to height ratio compared to the standard 4:3 in which our app optimizes for
            boolean isWidthHeightRatioMatch = (double) size.width / size.height == WIDTH_HEIGHT_RATIO;

            // Whether or not this size is larger than the largest size we've found yet
            boolean isLargerThanLargest = (bestSize == null) || size.width > bestSize.width;

            // The comparison is strictly greater, so among sizes of equal width the first one
            // listed is kept.
            if (isWidthHeightRatioMatch && isLargerThanLargest) {
                bestSize = size;
            }
        }

        // In the worst case, let's just grab the LAST available size from the list,
        // since this is typically the smallest size
        if (bestSize == null) {
            LogUtil.d(TAG, "cannot find the best camera size");
            int lastSizeIndex = sizes.size() - 1;

            bestSize = sizes.get(lastSizeIndex);
        }
        return bestSize;
    }

    /**
     * If no camera reports back-facing, the numeric value of CAMERA_FACING_BACK is returned as the
     * id.
     */
    private int getBackFacingCameraId() {
        int result = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * Falls back to the back camera id when the front-camera feature is missing or no front camera
     * is listed, so toggling the face then reopens the back camera.
     */
    private int getFrontFacingCameraId() {
        boolean hasFrontFacingCamera = hasFrontFacingCamera();

        if (hasFrontFacingCamera) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return i;
                }
            }
        }

        return getBackFacingCameraId();
    }

    /**
     * Handles only ACTION_DOWN while a camera is open. Returning true for it makes the view send
     * the rest of the gesture here, where those events return false.
     */
    private boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN || camera == null) {
            return false;
        }
        LogUtil.d(TAG, "Touch Event: " + event.getX() + ", " + event.getY());
        LogUtil.d(
                TAG,
                "Camera Sides - Left:" + cameraPreview.getLeft() +
                        ", Top:" + cameraPreview.getTop() +
                        ", Right:" + cameraPreview.getRight() +
                        ", Botttom:" + cameraPreview.getBottom()
        );
        LogUtil.d(TAG, "Camera Dimensions: " + cameraPreview.getWidth() + ", " + cameraPreview.getHeight());


        Camera.Parameters params = camera.getParameters();
        // A single focus rectangle derived from the touch point and rotated by the same degrees
        // used for the preview display.
        Camera.Area focusArea = CameraFocusHelper.getFocusAreaFromTouchPoint(
                event,
                cameraPreview,
                getPreviewRotationDegrees()
        );

        List<Camera.Area> areaList = new ArrayList<Camera.Area>();
        areaList.add(focusArea);


        // The focus marker, focus mode and focus area are set only when auto focus with areas is
        // supported; metering areas are checked separately below.
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)
                && params.getMaxNumFocusAreas() > 0) {
            cameraFocusMarker.focus(event.getX(), event.getY());
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            params.setFocusAreas(areaList);
        }

        if (params.getMaxNumMeteringAreas() > 0) {
            params.setMeteringAreas(areaList);
        }

        camera.setParameters(params);
        // Starts one auto-focus run on the chosen area; the null callback means the result is not
        // observed.
        camera.autoFocus(null);

        return true;
    }

    /**
     * Setup the camera Preview and camera Picture size
     */
    private void optimizePreviewAndPictureSize() {
        Camera.Parameters parameters = camera.getParameters();
        // Preview and picture sizes come from separate supported lists, so they can differ even
        // though both favour 4:3.
        Camera.Size previewSize = determineBestPreviewSize(parameters);
        Camera.Size pictureSize = determineBestPictureSize(parameters);

        parameters.setPreviewSize(previewSize.width, previewSize.height);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);

        LogUtil.d(TAG, "Setting preview size to: " + previewSize.width + ", " + previewSize.height);
        LogUtil.d(TAG, "Setting picture size to: " + pictureSize.width + ", " + pictureSize.height);

        camera.setParameters(parameters);
    }

    /**
     * Change the Camera's preview display orientation based on the camera and view rotation.
     */
    private void optimizePreviewRotation() {
        camera.setDisplayOrientation(getPreviewRotationDegrees());
    }

    /**
     * Clears the capture flag and nulls the field, so isCameraInitialized turns false and taps on
     * the preview are ignored.
     */
    private void releaseCamera() {
        if (camera == null) {
            return;
        }
        isSafeToTakePicture = false;
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    /**
     * Switch the camera to the CONTINUOUS_PICTURE focus mode when supported and set up
     * tap-to-focus on the preview.
     */
    private void setupFocusListener() {
        Camera.Parameters params = camera.getParameters();

        // Sets continuous-picture focus only if supported and not already active, which avoids a
        // needless setParameters call.
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                && !params.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(params);
        }

        // Replaces any earlier touch listener each time the camera opens, so only one is active.
        cameraPreview.setOnTouchListener((v, event) -> onTouchEvent(event));
    }

    /**
     * Apply the current flash mode to the Camera's parameters.
     */
    private void updateCameraParameters() {
        // With no camera open this does nothing, so a flash toggle before opening is only recorded
        // and applied on the next open.
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();

        // Set the flash mode
        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        if (!ListUtils.isEmpty(supportedFlashModes)) {
            if (supportedFlashModes.contains(currentFlashMode.getValue())) {
                parameters.setFlashMode(currentFlashMode.getValue());
            } else {

                // Fall back to the first item
                parameters.setFlashMode(supportedFlashModes.get(0));
            }
        }

        // Give the new Camera.Parameters the new config
        camera.setParameters(parameters);
    }

    public int getCurrentCameraId() {
        return currentCameraId;
    }

    public FlashMode getCurrentFlashMode() {
        return currentFlashMode;
    }

    /**
     * Uses the preview view's own rotation, mapping 90, 180 and 270 to themselves and any other
     * value to 0. For example, sensor orientation 90 with view rotation 0 gives 90. Front and back
     * cameras use the same formula here.
     */
    public int getPictureRotationDegrees() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int rotation;
        int degrees = 0;

        Camera.getCameraInfo(currentCameraId, info);
        rotation = (int) cameraPreview.getRotation();

        switch (rotation) {
            case 90:
                degrees = 90;
                break;
            case 180:
                degrees = 180;
                break;
            case 270:
                degrees = 270;
                break;
        }

        int result = (info.orientation - degrees + 360) % 360;

        return result;
    }

    /**
     * Back camera: sensor orientation 90 with view rotation 90 gives 0. Front camera: orientation
     * 270 with rotation 0 gives 270, then 360 − 270 = 90 to undo the mirrored preview.
     */
    public int getPreviewRotationDegrees() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int rotation;
        int degrees = 0;

        Camera.getCameraInfo(currentCameraId, info);
        rotation = (int) cameraPreview.getRotation();

        switch (rotation) {
            case 90:
                degrees = 90;
                break;
            case 180:
                degrees = 180;
                break;
            case 270:
                degrees = 270;
                break;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {
            // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }

        return result;
    }


    /**
     * Uses the application context held since construction, so the toast does not depend on a live
     * activity.
     */
    protected void handleCameraOpenError(int toastMessageId) {
        Toast.makeText(
                applicationContext,
                toastMessageId,
                Toast.LENGTH_LONG
        ).show();
    }

    public boolean hasFrontFacingCamera() {
        return applicationContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    public boolean isCameraInitialized() {
        return camera != null;
    }

    /**
     * Calls camera.getParameters directly, so the camera must already be open.
     */
    public boolean isFlashAvailable() {
        Camera.Parameters cameraParams = camera.getParameters();
        List<String> supportedFlashModes = cameraParams.getSupportedFlashModes();

        return !ListUtils.isEmpty(supportedFlashModes);
    }

    /**
     * The JPEG bytes are decoded to a Bitmap and passed to the presenter, so setPresenter must be
     * called before taking a picture.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);
        presenter.onPhotoTaken(photo);
    }

    /**
     * Reopens the camera with the current id by calling surfaceCreated directly, so the preview
     * surface is expected to still exist.
     */
    public void restartCamera() {
        releaseCamera();
        surfaceCreated(cameraPreview.getHolder());
    }

    public void setPresenter(ShareContract.PhotoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.d(TAG, "Surface changed: " + format + ", width: " + width + ", height: " + height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            // Camera.open throws a RuntimeException when the camera is in use or unavailable; the
            // general error toast is shown and setup stops.
            camera = Camera.open(currentCameraId);
        } catch (RuntimeException e) {
            handleCameraOpenError(R.string.sharing_open_camera_general_error);
            return;
        }

        isSafeToTakePicture = true;

        if (!isCameraInitialized()) {
            handleCameraOpenError(R.string.sharing_open_camera_access_error);
            return;
        }

        // Sizes, flash, orientation and focus are configured before the preview display is
        // attached and the preview is started.
        optimizePreviewAndPictureSize();
        updateCameraParameters();
        optimizePreviewRotation();
        setupFocusListener();

        try {
            camera.setPreviewDisplay(cameraPreview.getHolder());
        } catch (IOException e) {
            // A failure here is only logged, and startPreview still runs.
            LogUtil.e(TAG, e.getMessage());
        }

        // Start rendering what's on the camera's image preview sensor
        camera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (!isCameraInitialized()) {
            return;
        }

        releaseCamera();
    }

    @Override
    public void takePicture() {
        // Allows one capture per open: the flag stays false until the camera is reopened, so later
        // calls do nothing.
        if (isSafeToTakePicture) {
            camera.takePicture(null, null, null, this);
            isSafeToTakePicture = false;
        }
    }

    @Override
    public void toggleCameraFace() {
        // With back id 0 and front id 1, the id swaps 0 to 1 and 1 to 0. Without a front camera it
        // stays on the back id, but the camera is still restarted.
        currentCameraId = (currentCameraId == getBackFacingCameraId()) ? getFrontFacingCameraId() : getBackFacingCameraId();
        restartCamera();
    }

    @Override
    public void toggleFlashMode() {
        // Only the parameters are rewritten, and the preview keeps running.
        currentFlashMode = currentFlashMode.getNextFlashMode();
        updateCameraParameters();
    }
}
