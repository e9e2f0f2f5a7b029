/*
 * Builds a share presenter and all of its collaborators for one activity instance. The model is
 * filled from the saved bundle on recreation or from the launch intent on first launch, and in
 * both cases the distance unit is then taken from preferences. The views share one inflater,
 * view-binding wrapper and font size delegate. The camera manager is built on the photo view's
 * preview and focus marker, so the photo view must exist first. The presenter constructor then
 * runs its init wiring.
 */
package com.ixmevel.callevel.trips.shareversiontwo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.ixmevel.callevel.base.mvp.factory.AbstractPresenterFactory;
import com.ixmevel.callevel.photo.helper.CameraManager;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.shareversiontwo.adapter.ShareBundleAdapter;
import com.ixmevel.callevel.trips.shareversiontwo.adapter.ShareIntentAdapter;
import com.ixmevel.callevel.trips.shareversiontwo.delgate.FontSizeDelegate;
import com.ixmevel.callevel.trips.shareversiontwo.delgate.ImageDelegate;
import com.ixmevel.callevel.trips.shareversiontwo.model.ShareViewModel;
import com.ixmevel.callevel.trips.shareversiontwo.repository.ShareTripRepository;
import com.ixmevel.callevel.trips.shareversiontwo.view.GraphicView;
import com.ixmevel.callevel.trips.shareversiontwo.view.MapView;
import com.ixmevel.callevel.trips.shareversiontwo.view.PhotoView;
import com.ixmevel.callevel.trips.shareversiontwo.view.TabViewContainer;
import com.ixmevel.callevel.trips.shareversiontwo.wrapper.ButterKnifeWrapper;
import com.ixmevel.callevel.trips.shareversiontwo.wrapper.ResourcesCompatWrapper;
import com.ixmevel.callevel.util.AsyncMapHandler;

public class SharePresenterFactory extends AbstractPresenterFactory<ShareContract.ActivityPresenter, ShareContract.Activity> {
    public ShareContract.ActivityPresenter create(Context context, Intent intent, Bundle savedInstanceState, ShareContract.Activity activity) {
        final ShareContract.ViewModel shareViewModel = new ShareViewModel();
        // A non-null bundle means the activity is being recreated, so the model is rebuilt from
        // saved state, including the last tab position, instead of from the intent.
        if (savedInstanceState != null) {
            //Config change
            new ShareBundleAdapter().adaptBundleToModel(shareViewModel, savedInstanceState);
        } else {
            //First launch
            new ShareIntentAdapter().adaptIntentToModel(shareViewModel, intent);
        }
        // Applied after either restore path, so the distance unit always follows the current
        // preference rather than any saved value.
        shareViewModel.setDistanceUnit(RKPreferenceManager.getInstance(context).getDistanceUnits());

        final FontSizeDelegate fontSizeDelegate = new FontSizeDelegate();
        final AsyncMapHandler asyncMapHandler = new AsyncMapHandler();
        final LayoutInflater layoutInflaterCompat = LayoutInflater.from(context);
        final ButterKnifeWrapper butterKnifeWrapper = new ButterKnifeWrapper();
        final ResourcesCompatWrapper resourcesCompatWrapper = new ResourcesCompatWrapper();
        final MapView mapView = new MapView(context, asyncMapHandler, layoutInflaterCompat, butterKnifeWrapper, fontSizeDelegate);
        // The photo view is told at creation whether to show the overlay, based on the model's
        // flag.
        final ShareContract.PhotoView photoView = new PhotoView(context, layoutInflaterCompat, butterKnifeWrapper, fontSizeDelegate, shareViewModel.hasShowGlobal5KOverlay());
        final GraphicView graphicView = new GraphicView(context, layoutInflaterCompat, butterKnifeWrapper, resourcesCompatWrapper, fontSizeDelegate);
        // The tab container receives the negation of hasMap, so it knows when the trip has no map.
        final TabViewContainer tabViewContainer = new TabViewContainer(context, !shareViewModel.hasMap());
        final ShareTripRepository tripRepository = new ShareTripRepository(context);
        final ImageDelegate imageDelegate = new ImageDelegate(context);
        //TODO:Should this be created from somewhere else or in the singleton method?
        final CameraManager cameraManager = new CameraManager(context, photoView.getCameraPreview(), photoView.getCameraFocusMarker());
        // Analytics receives the same model, photo view, tab container and camera manager as the
        // presenter, so both work from the same state.
        final ShareAnalyticsDelegate analyticsDelegate = ShareAnalyticsDelegate.ShareAnalyticsDelegateFactory.create(context, photoView, shareViewModel, tabViewContainer, cameraManager);

        // Constructing the presenter runs its init, which binds views, sets up the pager and
        // starts hero photo loading before this method returns.
        return new SharePresenter(activity, photoView, mapView, graphicView, tabViewContainer, tripRepository, shareViewModel,
                imageDelegate, analyticsDelegate, cameraManager);
    }
}
