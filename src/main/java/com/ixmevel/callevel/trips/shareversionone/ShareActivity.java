/*
 * Builds a preview image of a saved trip, then lets the user share it through a chooser or save it
 * to the device's pictures. onCreate sizes the image from the screen width minus the center
 * container's margins. It then loads the trip, hero photo and map flag on an io thread, and on the
 * main thread builds one of three layouts: the hero photo, a lite-mode map with the route, or
 * stats over a poster background. Share and save both draw the inflated layout into a bitmap, and
 * only once it has a nonzero measured size. Saving first goes through the permissions facilitator,
 * which calls back into permissionsGranted; back navigation deletes the temp share file and logs
 * analytics.
 */
package com.ixmevel.callevel.trips.shareversionone;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmevel.callevel.MapRouteHelper;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.component.TripStatsHeaderView.TripStatsView;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.core.model.PointStatus;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.permissions.PermissionsCallbackInterface;
import com.ixmevel.callevel.permissions.PermissionsFacilitator;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.R2;
import com.ixmevel.callevel.trips.LoadBitmapTask;
import com.ixmevel.callevel.trips.WriteImageUtils;
import com.ixmevel.callevel.util.AsyncMapHandler;
import com.ixmevel.callevel.util.DisplayUtil;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.web.RKURLCreator;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.base.Optional;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ShareActivity extends BaseActivity implements PermissionsCallbackInterface {

    @BindView(R2.id.save_button)
    Button saveButton;

    @BindView(R2.id.center_layout)
    FrameLayout centerLayout;

    @BindView(R2.id.loading_view)
    View loadingView;

    /**
     * These views are assigned in setupShareView, which runs only after the database load
     * completes, so they stay null until then; isShareImageReady checks sharedImageLayout for this
     * reason.
     */
    @Nullable FrameLayout mapFragmentLayout;
    @Nullable MapFragment mapFragment;
    @Nullable GoogleMap googleMap;
    @Nullable View mapView;
    @Nullable ImageView shareBackground;
    @Nullable FrameLayout sharedImageLayout;
    @Nullable LinearLayout centerStats;
    @Nullable TripStatsView bottomStats;

    /**
     * Created on the first share press and reused by every later press in this activity;
     * backPressed deletes the file behind it.
     */
    private Uri tempSharedImageUri;
    /**
     * Screen width minus the center layout's horizontal margins, set in onCreate; photo layouts
     * use it as the longer edge, and the stats layout uses it as the height.
     */
    private int imageEdgeSizePx;

    /**
     * The same edge in dp; font sizes are derived from it, e.g. 360 dp gives a 90 sp center
     * distance and 21 sp bottom values.
     */
    private int imageEdgeSizeDp;
    private StatusUpdate heroPhoto;

    /**
     * True only when the intent's hasMap extra, the trip's shareMap setting of "1" and a point
     * status of HAS_POINTS all hold; tripPoints is loaded only in that case.
     */
    private boolean showMap;
    private ArrayList<TripPoint> tripPoints;
    private Trip trip;
    /**
     * Passed to getMapAsync in setupMapView; the operation registered there with
     * addDelayedOperation is what receives the map.
     */
    private AsyncMapHandler asyncMapHandler = new AsyncMapHandler();

    private static final String TAG = ShareActivity.class.getSimpleName();

    /**
     * The extra keys are read back in getInfoFromDatabase; the trip argument is the internal
     * database id, read with a default of -1, so only a positive id loads a trip.
     */
    public static Intent getStartingIntent(Context context, long trip, StatusUpdate heroPhoto, boolean hasMap) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("tripKey", trip);
        intent.putExtra("heroPhotoKey", heroPhoto);
        intent.putExtra("hasMap", hasMap);
        return intent;
    }

    /*
     * Logging Events
     */
    private void analyticsBackEvent() {
        // Logs three events for leaving by back: a preview view event with the button, a click
        // event, and a summary view event giving the close reason.
        Map<String, String> backPageEvent = new HashMap<>();
        backPageEvent.put("buttonClicked", "back");
        EventLogger.getInstance(this).logViewEvent("app.activity.summary.social.sharing.preview", Optional.of(LoggableType.SHARE), Optional.of(backPageEvent), Optional.absent());

        Map<EventProperty, String> backEventProperties = new EnumMap<>(EventProperty.class);
        backEventProperties.put(EventProperty.CLICKED_THING, "back button");
        EventLogger.getInstance(this).logClickEvent("social.sharing.preview.back.click", "social.sharing.preview", Optional.of(LoggableType.SHARE), Optional.absent(), Optional.of(backEventProperties));

        Map<String, String> closedMap = new HashMap<String, String>();
        closedMap.put("Share closed", "Back");
        EventLogger.getInstance(this).logViewEvent("app.activity.summary", Optional.of(LoggableType.SHARE), Optional.of(closedMap), Optional.absent());
    }
    /*
     *
     * UI Events
     */
    private void setupShareView() {
        // Runs on the main thread once getInfoFromDatabase completes; the layout starts as a
        // square of imageEdgeSizePx, and the stats and photo branches later resize it.
        int layoutId = R.layout.activity_share_shared_image;

        // Inflates the layout of the image that we share
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated against centerLayout only to resolve layout params; each branch attaches it
        // itself, and the photo branch does so only after a bitmap arrives.
        sharedImageLayout = (FrameLayout) inflater.inflate(layoutId, centerLayout, false);
        sharedImageLayout.setLayoutParams(new FrameLayout.LayoutParams(imageEdgeSizePx, imageEdgeSizePx, Gravity.CENTER));

        // get the View containers
        shareBackground = (ImageView) sharedImageLayout.findViewById(R.id.share_background);
        mapFragmentLayout = (FrameLayout) sharedImageLayout.findViewById(R.id.map_container);
        centerStats = (LinearLayout) sharedImageLayout.findViewById(R.id.center_stats_layout);
        bottomStats = (TripStatsView) sharedImageLayout.findViewById(R.id.trip_stats_view);

        Map<String, String> shareTypeMap = new HashMap<>();
        // A hero photo takes precedence over the map, and the map takes precedence over the
        // stats-only layout.
        if(heroPhoto != null){
          setupHeroPhotoView();
            shareTypeMap.put("Share Type", "photo");
        } else if(showMap) {
            setupMapView();
            shareTypeMap.put("Share Type", "map");
        } else {
            setupStatsOnly();
            shareTypeMap.put("Share Type", "stats");
        }

        EventLogger.getInstance(this).logViewEvent("app.activity.summary.social.sharing.preview", Optional.of(LoggableType.SHARE), Optional.of(shareTypeMap), Optional.absent());
    }

    /**
     * Two callbacks must both finish before setupMap can run: the layout listener supplies the
     * fragment's view, and the async callback supplies the GoogleMap. Whichever finishes second
     * sees the other's result and calls setupMap.
     */
    private void setupMapView() {
        centerStats.setVisibility(View.GONE);
        setupBottomStatsView(false);
        GoogleMapOptions options = new GoogleMapOptions();
        options.liteMode(true);
        // Try and add a Map to this view  using a lite mode.
        mapFragment = MapFragment.newInstance(options);
        getFragmentManager().beginTransaction().add(mapFragmentLayout.getId(), mapFragment).commit();

        mapFragmentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The fragment may not have created its view on the first layout pass, so the
                // listener is removed only once the view exists and otherwise fires again on later
                // passes.
                mapView = mapFragment.getView();
                if(mapView != null){
                    mapFragmentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mapView.setClickable(false);
                }
                if (mapView != null && googleMap != null) {
                    setupMap(googleMap);
                }
            }
        });

        // Requests the map; setupMap needs both googleMap and mapView, so the operation below only
        // calls it if the view is already known.
        mapFragment.getMapAsync(asyncMapHandler);
        asyncMapHandler.addDelayedOperation(map -> {
            googleMap = map;
            if(mapView != null){
                setupMap(googleMap);
            }
        });

        // the layout stays invisible until the map has been set up
        centerLayout.addView(sharedImageLayout);
        // INVISIBLE rather than GONE keeps the layout measured and laid out, so the global layout
        // listener still fires; setupMap makes it visible.
        sharedImageLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Draws the route for tripPoints through MapRouteHelper, then reveals the image and hides the
     * loading spinner.
     */
    private void setupMap(GoogleMap googleMap) {
        MapRouteHelper mapRouteHelper = new MapRouteHelper(googleMap, this);
        mapRouteHelper.initWithTrip(tripPoints, null, null);
        sharedImageLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * A local image URI is decoded by the task at the edge size and cropped in its onPostExecute;
     * otherwise the photo is downloaded off the main thread.
     */
    private void setupHeroPhotoView(){
        // try decoding a bitmap from a file Uri and crop it to the correct size
        if (heroPhoto.hasImageUri()) {
            Uri frameUri = Uri.parse(heroPhoto.getImageUri());
            new GetBitmapFromFileTask(imageEdgeSizePx, imageEdgeSizePx).execute(frameUri);
        } else {
            Maybe.create((MaybeEmitter<Bitmap> emitter) -> {
                // try getting the photo from the network
                Bitmap photo = getCroppedPhotoFromUrl();
                // getCroppedPhotoFromUrl returns null on a failed download, so the Maybe completes
                // empty; the subscriber has no completion handler, so no layout is added.
                if(photo != null){
                    emitter.onSuccess(photo);
                }
                // After onSuccess the Maybe has already terminated, so this call only has an
                // effect in the null case.
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(bitmap -> setupPhotoLayout(bitmap), e -> LogUtil.e(TAG, "Failed to decode image", e));
        }
    }

    private void setupStatsOnly(){
        // setup view to only contain stats logo and bg
        Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.share_poster_background);
        // Keeps the background's aspect ratio at a height of imageEdgeSizePx; multiplying before
        // dividing keeps integer precision, e.g. a 1000x1500 background at edge 900 gives
        // 1000*900/1500 = 600 px wide.
        int bgWidthPixels = background.getWidth() * imageEdgeSizePx / background.getHeight();
        sharedImageLayout.setLayoutParams(new FrameLayout.LayoutParams(bgWidthPixels, imageEdgeSizePx, Gravity.CENTER));

        ImageView bottomLogo = (ImageView) sharedImageLayout.findViewById(R.id.share_bottom_logo);
        // INVISIBLE keeps the logo's space in the layout while hiding it.
        bottomLogo.setVisibility(View.INVISIBLE);
        shareBackground.setImageBitmap(background);
        setupBottomStatsView(true);

        TextView centerDistanceText = (TextView) sharedImageLayout.findViewById(R.id.center_distance_text);
        TextView centerDistanceUnits = (TextView) sharedImageLayout.findViewById(R.id.center_distance_units);

        // update and format the larger center stats
        centerDistanceText.setText(bottomStats.getDistanceText());
        centerDistanceUnits.setText(bottomStats.getDistanceUnit().toUpperCase());
        // Integer division, e.g. at 360 dp the distance is 90 sp and the units are 70 sp.
        centerDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, imageEdgeSizeDp/4);
        centerDistanceUnits.setTextSize(TypedValue.COMPLEX_UNIT_SP, imageEdgeSizeDp/4 - 20);

        // Nothing here is asynchronous, so the spinner is hidden and the layout is attached at
        // once.
        loadingView.setVisibility(View.GONE);

        centerLayout.addView(sharedImageLayout);
    }

    /**
     * Called from both photo paths; the layout params are sized from the bitmap before the layout
     * is attached to centerLayout.
     */
    private void setupPhotoLayout(Bitmap bitmap){
        updateSharedLayoutParamsForPhoto(bitmap);
        shareBackground.setImageBitmap(bitmap);
        centerStats.setVisibility(View.GONE);
        setupBottomStatsView(false);

        // show the layout
        loadingView.setVisibility(View.GONE);
        centerLayout.addView(sharedImageLayout);
    }

    /**
     * The parameter shadows the centerLayout field; it is true only from setupStatsOnly. Sizes
     * derive from the dp edge, e.g. 340 dp gives values of 20 and units of 15.
     */
    private void setupBottomStatsView(Boolean centerLayout){
        bottomStats.bindTrip(trip);
        bottomStats.setTextLabelFontColors(ContextCompat.getColor(this, R.color.foregroundColor));

        // distance and units
        int textSize = imageEdgeSizeDp / 17;
        bottomStats.setValueFontSize(textSize);
        bottomStats.setUnitFontSize(textSize - 5);
        bottomStats.makeUnitsLowerCase();

        if(centerLayout){
            bottomStats.showShareStatsOnlyLayout();
        }
    }

    /**
     * Loads the hero photo from its URI at the edge size, then crops the result and builds the
     * photo layout before handing off to the superclass.
     */
    private class GetBitmapFromFileTask extends LoadBitmapTask {
        GetBitmapFromFileTask(int width, int height) {
            super(ShareActivity.this, width, height);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            Bitmap croppedPhoto = cropPhoto(result);
            setupPhotoLayout(croppedPhoto);
            super.onPostExecute(result);
        }
    }

    // Crops portrait photos to the centered 4x5 part of the image
    private Bitmap cropPhoto(Bitmap photo) {
        // Only portrait images are cropped; landscape and square bitmaps are returned unchanged.
        int photoWidth = photo.getWidth();
        int photoHeight = photo.getHeight();
        if (photoHeight > photoWidth) {
            // the photo is taller than it is wide
            int newHeight = Math.min(photoHeight, photoWidth * 1350 / 1080); // for portrait we have a 4x5 ratio
            int yOffset = (photoHeight - newHeight) / 2;
            Bitmap croppedPhoto = Bitmap.createBitmap(photo, 0, yOffset, photoWidth, newHeight);
            // When the crop spans the whole bitmap, e.g. 1000x1100 where the cap of 1250 exceeds
            // the height, createBitmap can return the same instance, so recycling it would destroy
            // the bitmap being returned.
            if (croppedPhoto != photo) {
                photo.recycle();
                photo = croppedPhoto;
            }
        }
        return photo;
    }

    /**
     * Runs on the io scheduler; any IOException while opening or reading the URL yields null,
     * which the caller treats as no photo.
     */
    private Bitmap getCroppedPhotoFromUrl() {
        Bitmap bitmap = null;
        try {
            InputStream stream = new URL(heroPhoto.getPhotoUrl()).openStream();
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            bitmap = cropPhoto(bitmap);
        } catch (IOException e) {
            Log.e(TAG, "Failed to decode bitmap: " + e.getMessage());
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Deferred: nothing runs until onCreate subscribes. The fields are written on an io thread,
     * and observeOn hands control to setupShareView on the main thread afterwards. A missing or
     * non-positive key leaves trip null and the other fields at their defaults.
     */
    private Completable getInfoFromDatabase() {
        // get trip obj
        return Completable.fromAction(() -> {
            final Intent intent = getIntent();
            long tripKey = intent.getLongExtra("tripKey", -1);
            final DatabaseManager databaseManager = DatabaseManager.openDatabase(this);
            if (tripKey > 0)
                trip = databaseManager.getTripByInternalId(tripKey);
            if (trip != null) {
                heroPhoto = intent.getParcelableExtra("heroPhotoKey");
                // The has check runs before get, so a trip without a shareMap setting
                // short-circuits instead of calling getAsString on a missing entry.
                showMap = intent.getBooleanExtra("hasMap", false)
                        && trip.getUserSettings().has("shareMap")
                        && trip.getUserSettings().get("shareMap").getAsString().equals("1")
                        && trip.getPointStatus() == PointStatus.HAS_POINTS;
                if (showMap) {
                    // Loads every listed point type for the trip, by both its id and its UUID, to
                    // draw the route in setupMap.
                    tripPoints = databaseManager.getTripPointsForTripIDByType(
                            trip.getTripId(),
                            trip.getUuid().toString(),
                            BaseTripPoint.PointType.StartPoint,
                            BaseTripPoint.PointType.PausePoint,
                            BaseTripPoint.PointType.ResumePoint,
                            BaseTripPoint.PointType.LapPoint,
                            BaseTripPoint.PointType.TripPoint,
                            BaseTripPoint.PointType.EndPoint,
                            BaseTripPoint.PointType.ManualPoint
                    );
                }
            }
        });
    }

    /**
     * The longer bitmap edge becomes imageEdgeSizePx and the other scales to match, e.g. 1080x1350
     * at edge 900 gives 900 high and 900*1080/1350 = 720 wide; a square takes the else branch.
     */
    private void updateSharedLayoutParamsForPhoto(Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        int photoWidth;
        int photoHeight;

        // the photo is taller than it is wide
        if (bitmapHeight > bitmapWidth) {
            photoHeight = imageEdgeSizePx;
            photoWidth = photoHeight * bitmapWidth / bitmapHeight;
        } else {
            photoWidth = imageEdgeSizePx;
            photoHeight = photoWidth * bitmapHeight / bitmapWidth;
        }

        sharedImageLayout.setLayoutParams(new FrameLayout.LayoutParams(photoWidth, photoHeight, Gravity.CENTER));
    }

    // Saves the image to the phones camera roll.
    // This version of savePhoto also supports API 29+
    public void continueToSavePhoto() {
        // Reached from permissionsGranted; returns silently if the layout has not been laid out
        // yet.
        if (!isShareImageReady()) {
            return;
        }
        Bitmap bitmap = getImageToShare();

        // On Q and above, the file is written through a MediaStore insert with a relative path,
        // without direct file access; the name is the current millis plus ".png", and DATE_ADDED
        // is in seconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            long imageUniqueStamp = System.currentTimeMillis();
            String externalCameraRoll = Environment.DIRECTORY_PICTURES + File.separator + "Callevel";

            ContentValues content = new ContentValues();
            content.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, (String.valueOf(imageUniqueStamp) + ".png"));
            content.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, externalCameraRoll);
            content.put(MediaStore.Images.ImageColumns.TITLE, trip.getTitle());
            content.put(MediaStore.Images.ImageColumns.DESCRIPTION, "");
            content.put(MediaStore.Images.ImageColumns.DATE_ADDED, imageUniqueStamp / 1000);
            content.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
            content.put(MediaStore.Images.ImageColumns.BUCKET_ID, externalCameraRoll);
            content.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, String.valueOf(imageUniqueStamp));

            ContentResolver resolver = getContentResolver();
            final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri uri = resolver.insert(contentUri, content);

            try {
                // Try-with-resources closes the stream; a null stream or a failed compress is
                // turned into an IOException so that both reach the cleanup below.
                try (OutputStream stream = resolver.openOutputStream(uri)) {
                    if (stream == null) {
                        throw new IOException("Failed to open output stream.");
                    }

                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                        throw new IOException("Failed to save bitmap.");
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "Failed to save bitmap on Android Q and above.");
                if (uri != null) {
                    // Don't leave an orphan entry in the MediaStore
                    resolver.delete(uri, null, null);
                }
                // Returning here skips the success snackbar and the save analytics.
                return;
            }
        } else {
            // Below Q, the PNG is written directly under Pictures/Callevel on external storage;
            // mkdir creates only that last directory.
            String externalRootDirectory = Environment.getExternalStorageDirectory().getPath();
            File externalDirectory = new File(externalRootDirectory + "/Pictures/Callevel");
            if (!externalDirectory.exists()) {
                externalDirectory.mkdir();
            }

            File image = new File(externalDirectory.getPath(), System.currentTimeMillis() + ".png");

            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(image);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            } catch (FileNotFoundException e) {
                LogUtil.e(TAG, "File not found.");
                // The file could not be opened, so this returns before the MediaStore insert and
                // the success message.
                return;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                        LogUtil.e(TAG, "Failed to close File Output Stream.");
                    }
                }
            }

            //adding to camera roll
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.TITLE, trip.getTitle());
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "");
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
            // The bucket id is the hash of the lowercased file path.
            values.put(MediaStore.Images.ImageColumns.BUCKET_ID, image.toString().toLowerCase(Locale.US).hashCode());
            values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, image.getName().toLowerCase(Locale.US));
            values.put("_data", image.getAbsolutePath());
            // Registers the written file by its absolute path through the _data column.
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        // Both branches reach this only after a successful write; the three events follow the same
        // pattern as the back and share handlers.
        Snackbar.make(saveButton, R.string.sharing_image_save_success, Snackbar.LENGTH_SHORT).show();

        Map<String, String> saveCameraRollMap = new HashMap<>();
        saveCameraRollMap.put("buttonClicked", "save to cameral roll");
        EventLogger.getInstance(this).logViewEvent("app.activity.summary.social.sharing.preview", Optional.of(LoggableType.SHARE), Optional.of(saveCameraRollMap), Optional.absent());

        Map<EventProperty, String> saveCameraRollEventProperties = new EnumMap<>(EventProperty.class);
        saveCameraRollEventProperties.put(EventProperty.CLICKED_THING, "save to camera roll button");
        EventLogger.getInstance(this).logClickEvent("social.sharing.preview.save.to.camera.roll.click", "social.sharing.preview", Optional.of(LoggableType.SHARE), Optional.absent(), Optional.of(saveCameraRollEventProperties));

        Map<String, String> closedMap = new HashMap<String, String>();
        closedMap.put("Share closed", "Save to camera roll");
        EventLogger.getInstance(this).logViewEvent("app.activity.summary", Optional.of(LoggableType.SHARE), Optional.of(closedMap), Optional.absent());
    }

    /*
    * Saving to Camera Roll Permissions
    */

    //handling permission request result from ActivityCompat.requestPermissions
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a granted share-image request makes the facilitator run the same permission set
        // again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //handling the save permissions again if permission was requested and granted
        if (PermissionsFacilitator.Permission.isShareImagePermissionRequestCode(requestCode) && permissionsFacilitator.checkPermission(requestCode)) {
            permissionsFacilitator.handleMultiplePermissionRequests(PermissionsFacilitator.shareImagePermissions);
        }
    }

    //saves the photo once the permissions are granted
    @Override
    public void permissionsGranted(List<PermissionsFacilitator.Permission> perm) {
        // The granted list is ignored; any grant reported here proceeds straight to the save.
        continueToSavePhoto();
    }

    /*
    *   Share image helper methods
    */
    private boolean isShareImageReady() {
        // The layout is null before setupShareView runs and has zero size until it is laid out, so
        // share and save presses during loading do nothing.
        return sharedImageLayout != null && sharedImageLayout.getWidth() > 0 && sharedImageLayout.getHeight() > 0;
    }

    private Bitmap getImageToShare() {
        //convert center media view into a bitmap image
        Bitmap imageToShare = Bitmap.createBitmap(sharedImageLayout.getWidth(), sharedImageLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imageToShare);
        sharedImageLayout.layout(sharedImageLayout.getLeft(), sharedImageLayout.getTop(), sharedImageLayout.getRight(), sharedImageLayout.getBottom());
        sharedImageLayout.draw(canvas);

        return imageToShare;
    }

    /**
     * Failures are only logged, and the boolean result of delete is not checked.
     */
    private void deleteTempFile(String filePath){
        try {
            File file = new File(filePath);
            file.delete();
        } catch (Exception ex) {
            LogUtil.e(TAG, "Failed to delete file.");
        }
    }

    /*
    * Button Handler
    */
    @OnClick(R2.id.save_button)
    public void handleSaveToCameraRollButtonPressed() {
        //handles permissions request
        permissionsFacilitator.handleMultiplePermissionRequests(PermissionsFacilitator.shareImagePermissions);
    }

    /**
     * Builds the share text by formatting the web host, "cardio/" and the trip UUID into a string
     * resource.
     */
    @OnClick(R2.id.share_button)
    public void handleShareButtonPressed() {
        if (!isShareImageReady()) {
            return;
        }
        //get image to share
        Bitmap imageToShare = getImageToShare();

        //Generate trip share text
        String urlFormat = RKURLCreator.getWebHost() + "cardio/%1$s";
        String shareUrl = String.format(urlFormat, trip.getUuid().toString());
        String shareStatusForm = getString(R.string.workouts_historicalTripShareDummyText);
        String shareStatus = String.format(shareStatusForm, shareUrl);

        //creating and setting temp image uri
        if (tempSharedImageUri == null) {
            // Written only on the first press; later presses reuse this file even though a new
            // bitmap is drawn each time.
            tempSharedImageUri = WriteImageUtils.writeToTempImageAndGetPathUri(imageToShare, Long.toString(System.currentTimeMillis()));
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, tempSharedImageUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareStatus);
        shareIntent.setType("image/png");

        // Sends the PNG and the text through the system chooser, then logs the share, the click
        // and the close reason.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.workouts_historicalTripShareTitle)));

        Map<String, String> sharePhotoEventMap = new HashMap<>();
        sharePhotoEventMap.put("buttonClicked", "share");
        EventLogger.getInstance(this).logViewEvent("app.activity.summary.social.sharing.preview", Optional.of(LoggableType.SHARE), Optional.of(sharePhotoEventMap), Optional.absent());

        Map<EventProperty, String> shareEventProperties = new EnumMap<>(EventProperty.class);
        shareEventProperties.put(EventProperty.CLICKED_THING, "share button");
        EventLogger.getInstance(this).logClickEvent("social.sharing.preview.share.click", "social.sharing.preview", Optional.of(LoggableType.SHARE), Optional.absent(), Optional.of(shareEventProperties));

        Map<String, String> closedMap = new HashMap<String, String>();
        closedMap.put("Share closed", "Social Network");
        EventLogger.getInstance(this).logViewEvent("app.activity.summary", Optional.of(LoggableType.SHARE), Optional.of(closedMap), Optional.absent());
    }

    /**
     * Shared by the toolbar home button and the system back button, so cleanup and logging happen
     * on either path.
     */
    private void backPressed() {
        //deleting temp shared image
        if (tempSharedImageUri != null) {
            deleteTempFile(tempSharedImageUri.getPath());
        }

        analyticsBackEvent();
    }

    /*
    * UI Callbacks
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);

        //calculating map image edge size
        int screenWidthPx = getResources().getDisplayMetrics().widthPixels;
        // Assumes centerLayout's params carry margins; they are read before any share view is
        // added.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) centerLayout.getLayoutParams();
        int totalMarginSize = layoutParams.leftMargin + layoutParams.rightMargin;

        // E.g. a 1080 px screen with 32 px margins on each side gives a 1016 px edge, which is
        // then converted to dp.
        imageEdgeSizePx = screenWidthPx - totalMarginSize;
        imageEdgeSizeDp = DisplayUtil.pxToDp(this, imageEdgeSizePx);

        // The subscription is not stored, so nothing disposes it when the activity goes away.
        getInfoFromDatabase()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(() -> setupShareView(), e -> LogUtil.e(TAG, "error loading info from database", e));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Only the cleanup is added here; the superclass still handles the navigation itself.
        if (itemId == android.R.id.home) {
            backPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The superclass runs first, then the temp file is deleted and the back analytics are
        // logged.
        super.onBackPressed();

        backPressed();
    }

    @Override
    public FragmentActivity getCallbackActivity() {
        return this;
    }
}
