/*
 * Turns images from content URIs, views, pictures and camera bitmaps into JPEG upload bytes,
 * multipart parts, temp-file URIs or MediaStore entries. The byte paths decode through Glide's
 * blocking FutureTarget and then lower the compression quality in steps of 5 until the output fits
 * a byte limit, so they must run off the main thread. The Rx-returning methods do nothing until
 * they are subscribed. Path lookup falls back step by step, from the URI itself to the MediaStore
 * DATA column, then the document id, and last a temp copy made by DownloadUtil.
 */
package com.ixmevel.callevel.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory;
import com.ixmevel.callevel.api.retrofit.RKByteMultipartConverter;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.WriteImageUtils;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.UUID;

import okhttp3.MultipartBody;

public class PhotoUtils {

    private static final String TAG = PhotoUtils.class.getName();

    /**
     * Gets File from Uri
     */
    @NonNull
    public static MultipartBody.Part getFileForImageUri(@NonNull Uri uri, Context context) throws SerializationException {
        // Uses the fixed form-field name "picture" for the part.
        return getFileForImageUri(uri, "picture", context);
    }

    /**
     * Gets File from Uri
     */
    @NonNull
    public static MultipartBody.Part getFileForImageUri(@NonNull Uri uri, String name, Context context) throws SerializationException {
        // The content type is fixed because getByteArrayForImage always compresses to JPEG,
        // whatever the source format.
        final String contentType = "image/jpeg";
        final byte[] data = getByteArrayForImage(uri, context);

        return RKByteMultipartConverter.toMultiPartFile(name, contentType, data);
    }

    /**
     * Convert View to Bitmap.
     */
    public static Single<Bitmap> createBitmap(View view) {
        // The callable runs only on subscription, on whatever scheduler the caller picks. A view
        // with zero width or height makes Bitmap.createBitmap throw, and the Single then fails.
        return Single.fromCallable(() -> {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Re-lays out the view at its current bounds before drawing it onto the canvas of the
            // same size.
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            view.draw(canvas);

            return bitmap;
        });
    }

    /*
     * Convert Picture to Bitmap to Uri
     */
    public static Maybe<Uri> pictureToUri(Picture picture) {
        return Single.fromCallable(() -> createBitmapFromPicture(picture))
                .flatMapMaybe(PhotoUtils::bitmapToUri);
    }

    public static Bitmap createBitmapFromPicture(Picture picture) {
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Fills the canvas white first, so areas the picture leaves transparent come out white
        // instead of transparent.
        canvas.drawColor(Color.WHITE);
        canvas.drawPicture(picture);
        return bitmap;
    }

    public static Maybe<Uri> bitmapToUri(Bitmap bitmap) {
        return Maybe.create(emitter -> {
            // The current time in milliseconds is used as the file name, so two calls in the same
            // millisecond get the same name.
            Uri imageUri = WriteImageUtils.writeToTempImageAndGetPathUri(bitmap, Long.toString(System.currentTimeMillis()));

            if (imageUri != null) {
                emitter.onSuccess(imageUri);
            }

            // After onSuccess a Maybe is already terminated and this call has no effect. It only
            // matters when no URI was written, so the Maybe then completes empty instead of
            // failing.
            emitter.onComplete();
        });
    }

    /**
     * Gets a byte array from Uri
     */
    @NonNull
    public static byte[] getByteArrayForImage(@NonNull Uri uri, Context context) throws SerializationException {
        try {
            //grab the bitmap
            final FutureTarget<Bitmap> target = Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .submit();
            // Blocks until Glide has decoded the URI, so the caller must be on a background
            // thread.
            final Bitmap bitmap = target.get();

            if (bitmap == null) {
                // Thrown inside the try, so the catch below wraps it again as "Error scaling
                // bitmap" with this as the cause.
                throw new SerializationException("Could not scale bitmap image.");
            }

            final RKPreferenceManager pm = RKPreferenceManager.getInstance(CalleVelApplication.getCallevelApplication());

            //now recompress the bitmap
            int imageQuality = 100;
            ByteArrayOutputStream baos = null;
            int outSize = Integer.MAX_VALUE;
            // There are at most 21 passes (quality 100, 95, …, 0), and the last stream made is the
            // one returned. For example, with a 500000-byte limit, 900000 bytes at quality 100 and
            // 450000 at 95, the loop stops after the second pass and returns the quality-95 bytes.
            // If even quality 0 is too big, those bytes are returned anyway.
            while (imageQuality >= 0 && outSize > pm.getMaxFileUploadSize()) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, imageQuality, baos);

                outSize = baos.size();
                imageQuality = imageQuality - 5;
            }
            // The bitmap is released to Glide, which may still hold it in its cache. The caller
            // only gets the bytes.
            Glide.with(context).clear(target);

            return baos.toByteArray();
        } catch (Exception e) {
            //something parsing the bitmap went wrong :(
            LogUtil.e(TAG, "Error scaling bitmap", e);
            throw new SerializationException("Error scaling bitmap", e);
        }
    }

    /**
     * Does the same quality-lowering loop as getByteArrayForImage, but with a caller-chosen format
     * and limit. It returns null instead of throwing when the bitmap is null or any step fails.
     */
    public static byte[] scaleImage(Uri uri, Context context, Bitmap.CompressFormat format, int maxDataSizeInBytes) {
        ByteArrayOutputStream bao = null;
        byte[] bytes = null;

        //Convert bitmap to byte array
        try {

            FutureTarget<Bitmap> target = Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .submit();
            Bitmap bitmap = target.get();

            if (bitmap == null) {
                LogUtil.w(TAG, "Will not process null bitmap");
            } else {
                int imageQuality = 100;
                int outSize = Integer.MAX_VALUE;
                while (imageQuality >= 0 && outSize > maxDataSizeInBytes) {
                    bao = new ByteArrayOutputStream();
                    bitmap.compress(format, imageQuality, bao);

                    outSize = bao.size();
                    imageQuality = imageQuality - 5;
                }

                // Only reached with a non-null bitmap, where the loop has run at least once
                // whenever the limit is below Integer.MAX_VALUE.
                bytes = bao.toByteArray();
                bao.close();
                Glide.with(context).clear(target);
            }

        } catch (Exception e) {
            LogUtil.w(TAG, "Caught exception serializing data", e);
        }

        return bytes;
    }

    /**
     * Gets Path
     */
    public static String getRealPathFromURI(final Context context, final Uri contentUri) {
        // The result may be a plain file path or, from the last fallback, a "file:" URI string of
        // a temp copy, or null when even that copy fails.
        String path = null;
        String scheme = contentUri.getScheme();

        // For a file URI the path is already in the URI, so no query is needed.
        if (scheme.equals(ContentResolver.SCHEME_FILE)) {
            path = contentUri.getPath();
        } else {
            //get the real name of the uri
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor != null) {
                try {
                    int column_index = cursor.getColumnIndex(proj[0]);
                    if (column_index != -1) {
                        // Only the first row is read; a URI naming one image is expected to yield
                        // one row.
                        cursor.moveToFirst();
                        path = cursor.getString(column_index);
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        //If the uri doesn't point to a legit Gallery file or is not from the Gallery, check if the uri path has legit file
        if (TextUtils.isEmpty(path) && ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Reached when the DATA column is missing or empty, as with document-provider URIs
            // that are not direct MediaStore entries.
            path = getImagePathFromDocumentURI(contentUri, context);
        }

        //Fallback case - if the path is still empty, download the image to a temp file
        if (TextUtils.isEmpty(path)) {
            // Copies the content into a single fixed-name temp file in the external cache, so each
            // call overwrites the previous copy.
            path = DownloadUtil.downloadTempImageAndGetUriPath(context, contentUri);
        }

        return path;
    }

    /**
     * Resolves a document URI in two queries: the first reads the document id, and the second
     * looks that id up in the MediaStore images table to read its DATA path. It returns null if
     * either step finds nothing.
     */
    private static String getImagePathFromDocumentURI(Uri imageUri, Context context) {
        //To load image from DocumentUri, get the document id from the uri.
        String selectedImagePath = null;
        String documentId = null;
        Cursor imageCursor = context.getContentResolver().query(imageUri, null, null, null, null);
        if (imageCursor != null) {
            try {
                if (imageCursor.moveToFirst()) {
                    //the document id is read from column 0
                    documentId = imageCursor.getString(0);
                }
                //Documents are prefixed with : (eg: image:_dsdes_sd_csds), we need the _dsdes_sd_csds part.
                if (documentId != null) {
                    // Keeps the part after the last colon, e.g. "image:42" gives "42". An id
                    // without a colon is kept whole, since lastIndexOf returns -1 and substring(0)
                    // is the full string.
                    documentId = documentId.substring(documentId.lastIndexOf(":") + 1);
                }
            } finally {
                imageCursor.close();
            }
        }

        if (documentId != null) {
            //now that we have the documentId, we can use it to get the legit file path.
            Cursor selectedImageCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{documentId}, null);
            // An empty result is closed without being read, so moveToFirst is only called when
            // there is a row.
            if (selectedImageCursor != null && selectedImageCursor.getCount() > 0) {
                try {
                    selectedImageCursor.moveToFirst();
                    int columnIndex = selectedImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    selectedImagePath = selectedImageCursor.getString(columnIndex);
                } catch (Exception e) {
                    LogUtil.e(TAG, "Error extracting path", e);
                } finally {
                    selectedImageCursor.close();
                }
            } else if (selectedImageCursor != null) {
                selectedImageCursor.close();
            }
        }

        return selectedImagePath;
    }

    public static String getFormattedUrl(Context context, String baseUrl, UUID tripUuid) {
        // baseUrl must hold one format specifier for the link. For example, "See %s" gives "See "
        // + webHost + "cardio/" + the UUID; no separator is added after the web host.
        return String.format(baseUrl, String.format(AppEnvironmentProviderFactory.create(context).getWebHost() + "cardio/%1$s", tripUuid.toString()));
    }

    /**
     * Save the photo into the MediaStore
     *
     * @param bitmap   the bitmap to save.
     * @param resolver the ContentResolver
     * @return the Uri of the saved image
     */
    public static Single<Uri> savePhoto(Bitmap bitmap, ContentResolver resolver, String title) {
        return Single.fromCallable(() -> {
            Uri uri;

            // From Android Q on, apps write through MediaStore with a relative path instead of a
            // raw file path; older versions write the file first and then register it by its
            // absolute path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                long timestamp = System.currentTimeMillis();
                String relativePath = Environment.DIRECTORY_PICTURES + File.separator + "Callevel";

                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, timestamp + ".png");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
                values.put(MediaStore.MediaColumns.TITLE, title);
                values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "");
                // DATE_ADDED is stored in seconds, hence the division of the millisecond
                // timestamp.
                values.put(MediaStore.Images.ImageColumns.DATE_ADDED, timestamp / 1000);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.BUCKET_ID, relativePath);
                values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, String.valueOf(timestamp));

                // create a new Uri and write the bitmap into it
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream output = resolver.openOutputStream(uri)) {
                    if (output == null) {
                        throw new IOException("Failed to open output stream.");
                    }
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                        throw new IOException("Failed to save bitmap.");
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "Failed to save bitmap on Android Q and above.");
                    // Removes the half-made MediaStore row so a failed write leaves no empty
                    // entry, then rethrows so the Single errors.
                    if (uri != null) {
                        resolver.delete(uri, null, null);
                    }
                    throw e;
                }
            } else {
                // Default Image Directory
                String imageStorageDir;

                imageStorageDir = Environment.getExternalStorageDirectory().getPath() + "/Pictures/Callevel";

                File file = new File(imageStorageDir);

                //if directory doesn't exist, create the directory
                if (!file.exists()) {
                    // mkdir creates only the last folder, so this relies on the Pictures folder
                    // already existing.
                    file.mkdir();
                }

                file = new File(file.getPath(), System.currentTimeMillis() + ".png");

                // first save the file correctly
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // On older versions the compress result is not checked, so the row is still
                    // inserted even if nothing was written.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (FileNotFoundException e) {
                    LogUtil.e(TAG, "File not found.");
                    throw e;
                } finally {
                    try {
                        out.close();
                    } catch (Exception e) {
                        LogUtil.e(TAG, "Failed to close File Output Stream.");
                    }
                }

                //add it to the gallery
                ContentValues values = new ContentValues();

                values.put(MediaStore.MediaColumns.TITLE, title);
                values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "");
                values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
                // The bucket id here is the hash of the lower-cased full file path, while the Q
                // branch stores the relative path string.
                values.put(MediaStore.Images.Media.BUCKET_ID, file.toString().toLowerCase(Locale.US).hashCode());
                values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getName().toLowerCase(Locale.US));
                // "_data" is the raw path column; MediaStore reads the image from the file that
                // already exists at this path.
                values.put("_data", file.getAbsolutePath());

                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }

            return uri;
        });
    }

    @NonNull
    public static Bitmap reflectAboutYAxis(Bitmap originalCameraOutputImage) {
        Matrix m = new Matrix();
        // Mirror the image horizontally (about the Y axis).
        m.preScale(-1f, 1f);
        // Returns a new mirrored bitmap and leaves the input unchanged; the false flag turns off
        // filtering for the transform.
        return Bitmap.createBitmap(originalCameraOutputImage, 0, 0, originalCameraOutputImage.getWidth(), originalCameraOutputImage.getHeight(), m, false);
    }
    @NonNull
    public static Bitmap rotateAndTruncateBottomOfPictureIntoSquare(Bitmap originalCameraOutputImage, int totalRotation) throws OutOfMemoryError {
        final int firstQuarter = 90;
        final int secondQuarter = 180;
        final int thirdQuarter = 270;
        final int fullCircle = 360;

        // Only the remainder decides the crop, so 450 behaves like 90. A negative rotation gives a
        // negative remainder and falls into the first branch.
        int modRotation = totalRotation % fullCircle;
        int topLeftXValue = 0;
        int topLeftYValue = 0;
        int actualWidth = 0;
        int actualHeight = 0;

        // Rotations below 90 keep the top square with side equal to the width, which needs width ≤
        // height, or createBitmap throws.
        if (modRotation < firstQuarter) {
            topLeftXValue = 0;
            topLeftYValue = 0;
            actualWidth = originalCameraOutputImage.getWidth();
            actualHeight = originalCameraOutputImage.getWidth();
        } else if (modRotation < secondQuarter) {
            topLeftXValue = 0;
            topLeftYValue = 0;
            actualWidth = originalCameraOutputImage.getHeight();
            actualHeight = originalCameraOutputImage.getHeight();
        } else if (modRotation < thirdQuarter) {
            topLeftXValue = 0;
            topLeftYValue = originalCameraOutputImage.getHeight() - originalCameraOutputImage.getWidth();
            actualWidth = originalCameraOutputImage.getWidth();
            actualHeight = originalCameraOutputImage.getWidth();
        } else {
            // Rotations from 270 on keep the right-hand square. For example, a 1500×1000 image
            // gives x = 500 and side 1000.
            topLeftXValue = originalCameraOutputImage.getWidth() - originalCameraOutputImage.getHeight();
            topLeftYValue = 0;
            actualWidth = originalCameraOutputImage.getHeight();
            actualHeight = originalCameraOutputImage.getHeight();
        }

        Matrix m = new Matrix();
        // The full totalRotation is applied to the cropped square, not the remainder; for
        // rotations this is the same turn.
        m.postRotate(totalRotation);

        LogUtil.d(TAG, "Image rotation: " + totalRotation);

        return Bitmap.createBitmap(originalCameraOutputImage, topLeftXValue, topLeftYValue, actualWidth, actualHeight, m, false);
    }

    /**
     * Despite its name, the argument is used as a plain file path. The Completable completes even
     * when the delete fails; it only logs the result.
     */
    public static Completable deleteImageFile(String tempPictureUri) {
        Completable fileDeleteCompletable = Completable.fromAction(() -> {
            File imgFile = new File(tempPictureUri);
            if (imgFile.delete()) {
                LogUtil.d(TAG, "File deleted at path: " + tempPictureUri);
            } else {
                LogUtil.d(TAG, "File could not be deleted at path: " + tempPictureUri);
            }
        });
        return fileDeleteCompletable;
    }
}
