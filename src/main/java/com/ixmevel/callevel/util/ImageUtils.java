/*
 * Helpers that turn picked image URIs into file paths and byte data. A URI resolves to a
 * filesystem path through a chain of fallbacks: the file path itself, the MediaStore data column,
 * a document-id lookup, and finally a downloaded temporary copy, stopping at the first non-empty
 * result. getDegree turns an orientation string into an angle that createRotatedBitmap applies.
 * scaleImage loads an image and recompresses it at falling quality until it fits the configured
 * upload size.
 */
package com.ixmevel.callevel.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.preference.RKPreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import com.ixmevel.callevel.logging.log.LogUtil;

public class ImageUtils {

    /**
     * Returns null, not the original, when degree is 0; otherwise the original is recycled, so the
     * caller must use only the returned bitmap.
     */
    public static Bitmap createRotatedBitmap(Bitmap original, float degree) throws IOException{
        Bitmap rotatedBitmap = null;
        if (degree != 0){
            Matrix matrix = new Matrix();
            matrix.preRotate(degree);
            rotatedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
            original.recycle();
        }
        return rotatedBitmap;
    }

    /**
     * Matches the string form of an integer, for example "6" gives 90 and "8" gives 270; any other
     * value gives 0, and a null orientation throws NullPointerException.
     */
    public static float getDegree(String orientation){
        return orientation.equals(Integer.toString(6)) ? 90 : orientation.equals(Integer.toString(3)) ? 180 : orientation.equals(Integer.toString(8)) ? 270 : 0;
    }

    /**
     * Two lookups: read the first column of the document row, take its id suffix, then query
     * MediaStore images by that id for the data column; null if either step finds nothing.
     */
    private static String getImagePathFromDocumentURI(Uri contentUri, Context activityContext){
        // external view URI from some storage provider
        String photoId = null;
        Cursor photoIdCursor = activityContext.getContentResolver().query(contentUri, null, null, null, null);
        if(photoIdCursor != null){
            try{
                if(photoIdCursor.moveToFirst()){
                String photoColumnIdString = photoIdCursor.getString(0);
                // Keeps text after the last colon, for example "image:42" gives "42"; with no
                // colon lastIndexOf is -1, so the whole string is kept.
                photoId = photoColumnIdString.substring(photoColumnIdString.lastIndexOf(":")+1);
                }
            }finally{
                photoIdCursor.close();
            }
        }
        if(photoId != null){
            Cursor cursor = activityContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{photoId}, null);
            String photoPath = null;
            if(cursor != null && cursor.getCount() > 0){
                try{
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    photoPath = cursor.getString(columnIndex);
                }finally{
                    cursor.close();
                }
                return photoPath;
            }else{
                if(cursor != null){
                    cursor.close();
                }
                return null;
            }
        }else{
            return null;
        }
    }

    /**
     * Each later step runs only when rva is still null or empty; a URI with no scheme throws
     * NullPointerException at the equals call.
     */
    public static String getRealPathFromURI(Context activityContext, Uri contentUri){
        String rva = null;
        String scheme = contentUri.getScheme();

        if (scheme.equals(ContentResolver.SCHEME_FILE)) {
            // local file path
            rva = contentUri.getPath();
        }else{
            final String[] column = { MediaStore.Images.Media.DATA };

            Cursor cursor = activityContext.getContentResolver().query(contentUri,
                    column, null, null, null);
            if(cursor != null){
                try{
                    int columnIndex = cursor.getColumnIndex(column[0]);
                    // getColumnIndex returns -1 when the provider lacks the data column, leaving
                    // rva null for the fallbacks below.
                    if(columnIndex != -1) {
                        cursor.moveToFirst();
                        rva = cursor.getString(columnIndex);
                    }
                }finally{
                    cursor.close();
                }
            }
        }

        if(TextUtils.isEmpty(rva)){
            // The document-id lookup is tried only for content URIs, since file URIs were already
            // resolved directly above.
            if(ContentResolver.SCHEME_CONTENT.equals(scheme)){
                String imagePath = getImagePathFromDocumentURI(contentUri, activityContext);
                if(!TextUtils.isEmpty(imagePath)){
                    rva = imagePath;
                }
            }
        }
        if(TextUtils.isEmpty(rva)) {
            // Fall back to a downloaded temporary copy of the image
            rva = DownloadUtil.downloadTempImageAndGetUriPath(activityContext, contentUri);
        }
        return rva;
    }

    /**
     * Scale an image by reducing the quality of the image enough to get it below the max file size
     * @param imageUri the uri of the image to scale
     * @param context the context of the requesting activity
     * @param bitmapFormat the format used to compress the image
     * @return A byte array of the data resulting from the scaling
     * @throws IOException
     */
    public static byte[] scaleImage(Uri imageUri, Context context, Bitmap.CompressFormat bitmapFormat)
            throws IOException {
        byte[] data = null;
        try {
            // get() blocks the calling thread until Glide has decoded the image.
            Bitmap originalBitmap = Glide.with(context).asBitmap()
                    .load(imageUri)
                    .submit()
                    .get();

            if(originalBitmap == null) {
                Log.w("ImageUtils", "Will not process null bitmap");
            } else {
                int quality = 100;
                ByteArrayOutputStream baos = null;
                // Starting at Integer.MAX_VALUE forces at least one compression for any upload
                // limit below that value.
                int dataSize = Integer.MAX_VALUE;
                RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context);
                // Quality steps 100, 95, and so on down to 0, at most 21 passes. For example, if
                // 100 yields 3 MB and 95 yields 1.8 MB against a 2 MB limit, the loop stops after
                // the second pass with the 95 output. If nothing fits, the quality 0 output is
                // returned even though it is over the limit.
                while (quality >= 0 && dataSize > preferenceManager.getMaxFileUploadSize()) {
                    baos = new ByteArrayOutputStream();
                    originalBitmap.compress(bitmapFormat, quality, baos);
                    dataSize = baos.size();
                    quality -= 5;
                }
                data = baos.toByteArray();
                baos.close();
                originalBitmap.recycle();
            }
        } catch (Exception e) {
            LogUtil.w("ImageUtils", "Caught exception serializing data", e);
        }
        return data;
    }
}
