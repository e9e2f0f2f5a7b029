/*
 * Callers build the launch intent with one of the callingIntent overloads, and onCreate reads the
 * same extras back into imageUri and frameShape and builds the whole layout in code. The layout
 * stacks the instructions, the picture (with the overlay on top when one can be loaded) and an OK
 * button. Pressing OK runs cropToFrame, which decodes the source picture again from imageUri
 * rather than taking it from the preview. It then finishes with RESULT_OK and the written file's
 * Uri, or with RESULT_CANCELED when any step failed.
 */
package com.ixmevel.callevel.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.common.base.Optional;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Shows the picture to crop with the caller's instructions and, when asked, the overlay that
 * {@link PhotoCropperUtilsImpl} saved to the files directory. Confirming crops the picture to the
 * frame (a centred square for {@link PhotoCropperFrameShape#CIRCULAR}), writes it to the cache
 * directory and returns its Uri; {@link #getUriCroppedBitmapFromIntent} reads it back.
 */
public class PhotoCropperActivity extends BaseActivity {
    private static final String TAG = PhotoCropperActivity.class.getSimpleName();

    /**
     * These keys are shared by callingIntent, onCreate and the result intent, so a key changed on
     * one side must be changed on the other.
     */
    private static final String EXTRA_IMAGE_URI = "photoCropper.imageUri";
    private static final String EXTRA_SHOW_OVERLAY = "photoCropper.showOverlay";
    private static final String EXTRA_INSTRUCTIONS = "photoCropper.instructions";
    private static final String EXTRA_OVERLAY_NAME = "photoCropper.overlayName";
    private static final String EXTRA_FRAME_SHAPE = "photoCropper.frameShape";
    private static final String EXTRA_CROPPED_URI = "photoCropper.croppedUri";

    public static Intent callingIntent(@NonNull Context context, @NonNull Uri imageUri, boolean showOverlay,
                                       @Nullable String instructions, @Nullable String overlayName) {
        // With no shape given, the frame is RECTANGULAR, so the picture is returned uncropped.
        return callingIntent(context, imageUri, showOverlay, instructions, overlayName, PhotoCropperFrameShape.RECTANGULAR);
    }

    public static Intent callingIntent(@NonNull Context context, @NonNull Uri imageUri, boolean showOverlay,
                                       @Nullable String instructions) {
        // A null overlay name means onCreate never loads an overlay, even when showOverlay is
        // true.
        return callingIntent(context, imageUri, showOverlay, instructions, null);
    }

    public static Intent callingIntent(@NonNull Context context, @NonNull Uri imageUri, boolean showOverlay,
                                       @Nullable String instructions, @Nullable String overlayName,
                                       @NonNull PhotoCropperFrameShape frameShape) {
        Intent intent = new Intent(context, PhotoCropperActivity.class);
        intent.putExtra(EXTRA_IMAGE_URI, imageUri);
        intent.putExtra(EXTRA_SHOW_OVERLAY, showOverlay);
        intent.putExtra(EXTRA_INSTRUCTIONS, instructions);
        intent.putExtra(EXTRA_OVERLAY_NAME, overlayName);
        // The shape travels as its enum name, and onCreate turns it back with valueOf.
        intent.putExtra(EXTRA_FRAME_SHAPE, frameShape.name());
        return intent;
    }

    /**
     * The Uri of the cropped picture in a result intent, or null when there is none (cancelled).
     */
    public static Uri getUriCroppedBitmapFromIntent(@Nullable Intent intent) {
        return intent == null ? null : intent.getParcelableExtra(EXTRA_CROPPED_URI);
    }

    /**
     * Set in onCreate and read by cropToFrame when OK is pressed.
     */
    private Uri imageUri;
    private PhotoCropperFrameShape frameShape;

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("Photo Cropper");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        imageUri = intent.getParcelableExtra(EXTRA_IMAGE_URI);
        String shape = intent.getStringExtra(EXTRA_FRAME_SHAPE);
        // A missing shape extra falls back to RECTANGULAR; a name that is not a constant makes
        // valueOf throw.
        frameShape = shape == null ? PhotoCropperFrameShape.RECTANGULAR : PhotoCropperFrameShape.valueOf(shape);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView instructions = new TextView(this);
        instructions.setGravity(Gravity.CENTER);
        instructions.setText(intent.getStringExtra(EXTRA_INSTRUCTIONS));
        root.addView(instructions);

        FrameLayout frame = new FrameLayout(this);
        ImageView photo = new ImageView(this);
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The preview is only for display: cropToFrame ignores this view's CENTER_CROP scaling and
        // works on the full decoded picture.
        photo.setImageURI(imageUri);
        frame.addView(photo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        String overlayName = intent.getStringExtra(EXTRA_OVERLAY_NAME);
        // Both the flag and a name are needed. A missing or unreadable file makes decodeFile
        // return null, and the screen then shows no overlay.
        if (intent.getBooleanExtra(EXTRA_SHOW_OVERLAY, false) && overlayName != null) {
            // PhotoCropperUtilsImpl saves the overlay as <name>.png in the files directory.
            Bitmap overlay = BitmapFactory.decodeFile(new File(getFilesDir(), overlayName + ".png").getAbsolutePath());
            if (overlay != null) {
                ImageView overlayView = new ImageView(this);
                overlayView.setImageBitmap(overlay);
                // Added after the photo, so it draws on top of it.
                frame.addView(overlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
        // A height of 0 with weight 1 gives the frame all the height left over by the instructions
        // and the button.
        root.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(this::onDoneClicked);
        root.addView(done);

        setContentView(root);
    }

    private void onDoneClicked(View view) {
        Uri cropped = cropToFrame();
        // Null means reading, decoding or writing failed; the result then has no data, which
        // getUriCroppedBitmapFromIntent reports as null.
        if (cropped == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_CROPPED_URI, cropped));
        }
        finish();
    }

    @Nullable
    private Uri cropToFrame() {
        // The stream is closed on every path, including the early return on a failed decode.
        try (InputStream in = getContentResolver().openInputStream(imageUri)) {
            Bitmap source = BitmapFactory.decodeStream(in);
            if (source == null) {
                return null;
            }
            Bitmap cropped = source;
            if (frameShape == PhotoCropperFrameShape.CIRCULAR) {
                // Example: a 4000x3000 picture gives side 3000 and offsets (500, 0), a centred
                // 3000x3000 square.
                int side = Math.min(source.getWidth(), source.getHeight());
                cropped = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
            }
            // The time in the name gives each crop its own file, so a new crop does not overwrite
            // a Uri an earlier caller still holds.
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The picture is saved as JPEG at quality 90, so transparency is not kept.
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return Uri.fromFile(file);
        } catch (Exception e) {
            LogUtil.e(TAG, "Error cropping photo", e);
            return null;
        }
    }
}
