package com.ixmevel.callevel.photo.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixmevel.callevel.pro.R;

/**
 * Custom view for displaying a circle + animation
 * at a specific location on the screen.
 * This is essentially a "focus ring" from a normal camera app.
 */
public class CameraFocusMarker extends FrameLayout {
    /**
     * The outer ring starts at 136% and shrinks to 100%.
     */
    private static final float FOCUS_MARKER_CONTAINER_SCALE_START = 1.36f;

    private FrameLayout focusMarkerContainer;
    private ImageView focusMarkerFill;

    public CameraFocusMarker(Context context) {
        super(context);
        inititalizeView();
    }

    public CameraFocusMarker(Context context, AttributeSet attrs) {
        super(context, attrs);
        inititalizeView();
    }

    public CameraFocusMarker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inititalizeView();
    }

    public CameraFocusMarker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inititalizeView();
    }

    private void inititalizeView() {
        // The layout is inflated into this view and must contain both ids looked up below.
        LayoutInflater.from(getContext()).inflate(R.layout.camera_focus_marker, this);
        focusMarkerContainer = (FrameLayout) findViewById(R.id.camera_focus_marker_container);
        focusMarkerFill = (ImageView) findViewById(R.id.camera_focus_marker_fill);

        // Set default opacity to hidden (the marker is only visible during animation)
        focusMarkerContainer.setAlpha(0f);
    }

    /**
     * Animates a "focus ring" from our layout file at a specific location.
     * This acts as an indicator to the user about where they touched, and how
     * the camera is focusing given that touch.
     * @param touchX the x coordinate of the user's touch
     * @param touchY the y coordinate of the user's touch
     */
    public void focus(final float touchX, final float touchY) {
        // Cast to int, since the subtraction yields a float
        final int x =  (int) (touchX - (focusMarkerContainer.getWidth() / 2));
        final int y =  (int) (touchY - (focusMarkerContainer.getWidth() / 2));

        // Set the translation of the focus to make sure it's centered exactly where you click
        focusMarkerContainer.setTranslationX(x);
        focusMarkerContainer.setTranslationY(y);

        // Cancel running animations and reset the marker to its starting state
        focusMarkerContainer.animate().setListener(null).cancel();
        focusMarkerFill.animate().setListener(null).cancel();
        focusMarkerFill.setScaleX(0);
        focusMarkerFill.setScaleY(0);
        focusMarkerFill.setAlpha(1f);
        focusMarkerContainer.setScaleX(FOCUS_MARKER_CONTAINER_SCALE_START);
        focusMarkerContainer.setScaleY(FOCUS_MARKER_CONTAINER_SCALE_START);
        focusMarkerContainer.setAlpha(1f);

        // Timeline: shrink over 330 ms, wait 750 ms, then fade over 800 ms, about 1.9 s in all.
        // The animator keeps its start delay between runs, so the delay is reset to 0 here or the
        // 750 ms from the last fade would also delay the shrink.
        focusMarkerContainer.animate()
                .scaleX(1).scaleY(1).setStartDelay(0).setDuration(330)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        focusMarkerContainer.animate().alpha(0).setStartDelay(750).setDuration(800)
                                .setListener(null).start();
                    }
                })
                .start();

        // Animate the inner circle so it appears as if it's expanding
        focusMarkerFill.animate().scaleX(1).scaleY(1).setDuration(330)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        focusMarkerFill.animate().alpha(0).setDuration(800).setListener(null).start();
                    }
                })
                .start();
    }

}
