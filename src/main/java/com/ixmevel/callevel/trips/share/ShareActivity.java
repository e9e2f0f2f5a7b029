/*
 * Packs the extras that ShareIntentAdapter reads, builds the presenter through
 * SharePresenterFactory with this activity as both context and view, and forwards lifecycle events
 * to it. displayNativeShareSheet is the presenter's way back into the activity.
 */
package com.ixmevel.callevel.trips.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.share.adapter.ShareIntentAdapter;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.ui.base.mvp.AbstractBaseActivity;

/**
 * The share screen of a trip: photo, map and graphic tabs built by the presenter, and the system
 * share sheet for the image the presenter makes.
 */
public class ShareActivity extends AbstractBaseActivity<ShareContract.ActivityPresenter> implements ShareContract.Activity {

    /**
     * heroPhoto may be null; as a Parcelable StatusUpdate it travels inside the intent itself.
     */
    public static Intent getStartingIntent(Context context, long tripId, @Nullable StatusUpdate heroPhoto,
                                           boolean hasMap, ShareOverlayMode overlayMode) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(ShareIntentAdapter.TRIP_KEY, tripId);
        intent.putExtra(ShareIntentAdapter.HERO_PHOTO_KEY, heroPhoto);
        intent.putExtra(ShareIntentAdapter.HAS_MAP, hasMap);
        intent.putExtra(ShareIntentAdapter.BUNDLE_EXTRA_OVERLAY_MODE, overlayMode);
        return intent;
    }

    @Override
    public ShareContract.ActivityPresenter createPresenter(Intent intent, Bundle savedInstanceState) {
        // The tab container, photo, map and graphic views are built from this context, so they
        // take the screen's (AppCompat) theme; the application context has none.
        return new SharePresenterFactory().create(this, intent, savedInstanceState, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each lifecycle hook runs super first and then the presenter, except saving state and
        // back, which call the presenter first.
        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        // The presenter writes into the bundle before super saves it, so its entries are part of
        // the saved state.
        presenter.onSaveInstanceState(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // The presenter sees the back press before super finishes the activity.
        presenter.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void displayNativeShareSheet(Uri uri, String textToShare) {
        // ACTION_SEND carries the image stream and the caption text, typed as image/png so
        // image-handling apps are offered.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
        shareIntent.setType("image/png");
        // Lets the chosen app read the uri for this send, which it could not open otherwise if the
        // uri belongs to this app.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // createChooser shows the system picker, titled with trips_share_title, on every share
        // instead of going to a remembered default app.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.trips_share_title)));
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }
}
