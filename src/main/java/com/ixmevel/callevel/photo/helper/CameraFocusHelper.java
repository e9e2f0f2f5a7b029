package com.ixmevel.callevel.photo.helper;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.ixmevel.callevel.util.NumberUtils;
import com.ixmevel.callevel.logging.log.LogUtil;

/**
 * Turns a touch on the camera preview into a focus area in Camera.Area coordinates.
 */
public class CameraFocusHelper {
    private static final String TAG = CameraFocusHelper.class.getName();

    // Camera Focus specific constants
    public static final int SPEC_MIN = -1000;
    public static final int SPEC_MAX = 1000;

    /**
     * 200 units is a tenth of the 2000-unit span.
     */
    private static final int DEFAULT_FOCUS_DIAMETER = 200;
    /**
     * Camera.Area weights range from 1 to 1000, so this is the maximum.
     */
    private static final int DEFAULT_FOCUS_WEIGHT = 1000;


    /**
     * Convert touch position x:y to {@link android.hardware.Camera.Area} position -1000:-1000 to 1000:1000.
     * @param touchX x coordinate of the user's touch
     * @param touchY y coordinate of the user's touch
     * @param previewWidth the total width of the preview SurfaceView
     * @param previewHeight the total height of the preview SurfaceView
     * @param focusDiameter the diameter of the square that touchX and touchY create. Determines how
     *                      "wide" the focus area is. This will help determine the edges of the focus
     *                      rectangle.
     * @return a new {@link Rect} representing the focus area for the camera, or null if the touch
     *         lies outside the preview.
     */
    protected static Rect calculateRectTouch(
            final float touchX,
            final float touchY,
            final int previewWidth,
            final int previewHeight,
            final int focusDiameter
    ) {
        // Bounds are exclusive at width and height: on a 1080-wide preview, x = 1080 is already
        // outside.
        if (touchX < 0 || touchY < 0 || touchX >= previewWidth || touchY >= previewHeight) {
            return null;
        }

        int focusRadius = focusDiameter / 2;

        // Scales into the 2000-unit span and shifts it. For example, x = 540 on width 1080 gives
        // 0.5 * 2000 - 1000 = 0, and x = 0 gives -1000.
        int centerX = (int) (((touchX / previewWidth) * (SPEC_MAX - SPEC_MIN)) + SPEC_MIN);
        int centerY = (int) (((touchY / previewHeight) * (SPEC_MAX - SPEC_MIN)) + SPEC_MIN);

        // Clipping shrinks the rect near an edge instead of moving it. Center 950 with radius 100
        // gives left 850 and right 1000, not 1050.
        int left = clip(centerX - focusRadius);
        int top = clip(centerY - focusRadius);
        int right = clip(centerX + focusRadius);
        int bottom = clip(centerY + focusRadius);

        return new Rect(left, top, right, bottom);
    }

    private static int clip(int val) {
        return NumberUtils.clipToBounds(val, SPEC_MIN, SPEC_MAX).intValue();
    }

    /**
     * Builds a focus Area around the touch with the default diameter and weight. It is rotated
     * opposite to the preview display rotation.
     */
    public static Camera.Area getFocusAreaFromTouchPoint(
            MotionEvent event,
            SurfaceView cameraPreview,
            int previewRotationDegress
    ) {
        // A touch that slid past the edge is held to the nearest point inside the preview.
        Rect focusRect = calculateRectTouch(
                Math.max(0f, Math.min(event.getX(), cameraPreview.getWidth() - 1)),
                Math.max(0f, Math.min(event.getY(), cameraPreview.getHeight() - 1)),
                cameraPreview.getWidth(),
                cameraPreview.getHeight(),
                DEFAULT_FOCUS_DIAMETER
        );

        // Rotate the focusRect based on the camera's orientation on the main display.
        // Instead of rotating the opposite way about the origin for anything other than 0 and 180,
        // the rectangle is flipped over an axis.
        Rect focusRectRotated = reflectRectAboutAxis(
                focusRect,
                360 - previewRotationDegress
        );

        // Debug statement
        LogUtil.d(
                TAG,
                "Focusing on rectangle left:" + focusRect.left +
                        ", top:" + focusRect.top +
                        ", right:" + focusRect.right +
                        ", bottom:" + focusRect.bottom
        );
        LogUtil.d(
                TAG,
                "Rotated rectangle left:" + focusRectRotated.left +
                        ", top:" + focusRectRotated.top +
                        ", right:" + focusRectRotated.right +
                        ", bottom:" + focusRectRotated.bottom
        );

        Camera.Area area = new Camera.Area(
                focusRectRotated,
                DEFAULT_FOCUS_WEIGHT
        );

        return area;
    }

    private static Rect reflectRectAboutAxis(Rect originalRect, int rotationDegrees) {
        // The modulo maps 360 to 0. Branches: under 90 no change, under 180 mirror x, under 270
        // mirror both axes, otherwise mirror y.
        rotationDegrees = rotationDegrees % 360;

        if (rotationDegrees < 90) {
            return new Rect(
                    originalRect.left,
                    originalRect.top,
                    originalRect.right,
                    originalRect.bottom
            );
        } else if (rotationDegrees < 180) {
            // Negating swaps which side is smaller, so left and right trade places to keep left <=
            // right. Left -100 and right 300 become left -300 and right 100.
            return new Rect(
                    originalRect.right * -1,
                    originalRect.top,
                    originalRect.left * -1,
                    originalRect.bottom
            );
        } else if (rotationDegrees < 270) {
            return new Rect(
                    originalRect.right * -1,
                    originalRect.bottom * -1,
                    originalRect.left * -1,
                    originalRect.top * -1
            );
        } else {
            return new Rect(
                    originalRect.left,
                    originalRect.bottom * -1,
                    originalRect.right,
                    originalRect.top * -1
            );
        }
    }
}
