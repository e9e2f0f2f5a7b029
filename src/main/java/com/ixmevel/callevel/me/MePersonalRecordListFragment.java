/*
 * Shows the user's personal records on the Me tab and lets them share one activity's records as an
 * image. Race record rows start as placeholders from getDefaultRacePRs, which also stores each
 * record type's list position in raceRecordIndexMap. getRacePRObservables later uses those
 * positions to place each loaded row, so getDefaultRacePRs has to run first. A tap on a section's
 * share button goes from onClick to sharePrs, which collects that section's row views and renders
 * them with PrToBitmapCreator. The bitmap then goes to startShareActivity, which opens a share
 * chooser and logs the event. onResume reloads bestActivityRecords before refreshing the list.
 */
package com.ixmevel.callevel.me;

import com.ixmevel.callevel.trips.model.PersonalRecordStat;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.database.managers.PersonalStatsManager;
import com.ixmevel.callevel.database.managers.RaceRecordsManager;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.listModel.ListItem;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.profile.MePersonalRecordListHeaderItem;
import com.ixmevel.callevel.profile.PersonalRecordListFragment;
import com.ixmevel.callevel.trips.model.PersonalRecordStat;
import com.ixmevel.callevel.profile.RaceRecordListItem;
import com.ixmevel.callevel.profile.RaceRecordsHeaderItem;
import com.ixmevel.callevel.raceRecords.ClimbRecord;
import com.ixmevel.callevel.raceRecords.DistanceRecord;
import com.ixmevel.callevel.raceRecords.RaceLengthRecord;
import com.ixmevel.callevel.raceRecords.RaceRecord;
import com.ixmevel.callevel.raceRecords.RaceRecordType;
import com.ixmevel.callevel.raceRecords.RaceType;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.web.RKURLCreator;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * This fragment displays the list of the user's PR's on "Me" tab
 */

public class MePersonalRecordListFragment extends PersonalRecordListFragment implements View.OnClickListener {

    /**
     * Race records shown by default; their fixed order decides each placeholder row's list
     * position.
     */
    private final List<RaceRecord> recordValues;
    /**
     * Maps a record type to its list position and is filled by getDefaultRacePRs; position 0 holds
     * the race header, so the first record sits at 1.
     */
    private final Map<RaceRecordType, Integer> raceRecordIndexMap;

    public MePersonalRecordListFragment() {
        super();
        raceRecordIndexMap = new HashMap<>();
        recordValues = Collections.unmodifiableList(Arrays.asList(new DistanceRecord(),
                new ClimbRecord(),
                new RaceLengthRecord(RaceType.FIVE_K),
                new RaceLengthRecord(RaceType.TEN_K),
                new RaceLengthRecord(RaceType.HALF_MARATHON),
                new RaceLengthRecord(RaceType.MARATHON)));
    }

    /**
     * Builds fresh row views from the adapter, passing no convertView, for positions prIndex
     * through prIndex+numbertoCapture inclusive. It therefore returns numbertoCapture+1 views: the
     * section header at prIndex plus the rows under it. For example, prIndex 4 with 3 records
     * gives positions 4, 5, 6 and 7.
     */
    private ArrayList<View> getPrViews(int numbertoCapture, int prIndex, ViewGroup parent){
        ArrayList<View> prViews = new ArrayList<>();
        for (int i = prIndex; i <= prIndex+numbertoCapture; i++){
            View v = getListAdapter().getView(i, null, parent);
            prViews.add(v);
        }
        return prViews;
    }

    /**
     * Counts only records with a non-null record date: four stats of which one has no date give 3.
     * An empty collection gives 0, so only the header at the clicked position is captured.
     */
    private int getTotalNumViewsForPrs(Collection<PersonalRecordStat> PRs) {
        int prCount = 0;
        for (PersonalRecordStat pr:PRs){
            if (pr.getRecordDate() != null){
                ++prCount;
            }
        }
        return prCount;
    }

    /**
     * Captures the header at index plus one row per dated record that bestActivityRecords holds
     * for the given activity.
     */
    private ArrayList<View> getViewsToCapure(int index, ActivityType activityType, ViewGroup parent) {
        return getPrViews(getTotalNumViewsForPrs(bestActivityRecords.get(activityType).values()), index, parent);
    }

    /**
     * Logs the event where the User has initiated the sharing of his/her PR to;
     * a social network or other medium consumable.
     */
    private void logShareEvent(ActivityType activityType) {
        Map<String, String> properties = new HashMap<>();
        properties.put("Activity Type", activityType.getName());

        // Only the custom string properties are sent; the loggable type and the typed event
        // properties are left absent.
        EventLogger.getInstance(getActivity()).logClickEvent("Personal Record Share Clicked",
                "Me Personal Record List",
                Optional.<LoggableType>absent(),
                Optional.<Map<String, String>>of(properties),
                Optional.<Map<EventProperty, String>>absent());
    }

    /**
     * The views are collected, and PrToBitmapCreator lays them out, right here on the calling
     * thread, because getPrSharingBitmap runs before subscribeOn applies. Only the drawing inside
     * its Observable runs on the io scheduler. The bitmap is delivered on the main thread, where
     * the chooser is started, and the subscription is bound to the fragment's lifecycle.
     */
    private void sharePrs(final ActivityType activityType, int index) {
        ArrayList<View> prViews = getViewsToCapure(index, activityType, getListView());

        LifecycleObservable.bindFragmentLifecycle(lifecycle(),
                new PrToBitmapCreator(getActivity(), prViews).getPrSharingBitmap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap prSharingBitmap) {
                        MePersonalRecordListFragment.this.startShareActivity(activityType, prSharingBitmap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // A failure while drawing is only logged, and no share chooser appears.
                        LogUtil.e("PersonalRecordListFragment", "Error binding to fragment lifecycle", e);
                    }
                });
    }

    /**
     * insertImage stores the bitmap in the shared image store and returns its URI as a string,
     * which becomes EXTRA_STREAM. The profile URL is the web host followed by user/<external
     * id>/fitnessReports/cardio, and it fills the placeholder in the share text resource.
     */
    private void startShareActivity(ActivityType activityType, Bitmap bitmapToShare) {
        String stringURIImagePath = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmapToShare, null, null);
        String rkWebProfileUrl = String.format(RKURLCreator.getWebHost() + "user/%1$d/fitnessReports/cardio", Long.valueOf(preferenceManager.getExternalUserId()));
        String shareText = String.format(getActivity().getResources().getString(R.string.me_personalRecords_shareText), rkWebProfileUrl);

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(stringURIImagePath));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getResources().getString(R.string.me_personalRecords_shareSubject));
        sharingIntent.setType("image/*");

        startActivity(Intent.createChooser(sharingIntent, getActivity().getResources()
                .getString(R.string.global_share)));
        // The event is logged right after the chooser is launched, whether or not the user then
        // picks a target.
        logShareEvent(activityType);
    }

    @Override
    public List<ListItem> getDefaultRacePRs() {
        final List<ListItem> defaultRaceRecords = new ArrayList<ListItem>();
        defaultRaceRecords.add(0, new RaceRecordsHeaderItem());

        // The header takes position 0, so the loop numbers records from 1. With the six records
        // here, DistanceRecord maps to 1 and the marathon to 6. Each row starts with null trips as
        // a placeholder.
        for (int i = 1; i <= recordValues.size(); i++) {
            RaceRecord record = recordValues.get(i - 1);
            raceRecordIndexMap.put(record.getRecordType(), i);
            defaultRaceRecords.add(new RaceRecordListItem(record, null));
        }

        return defaultRaceRecords;
    }

    @Override
    public ListItem getPersonalRecordListHeaderItem(ActivityType activityType) {
        return new MePersonalRecordListHeaderItem(activityType, this);
    }

    @Override
    public List<Pair<Observable<ListItem>, Integer>> getRacePRObservables() {
        final List<Pair<Observable<ListItem>, Integer>> racePrObservables = new ArrayList<Pair<Observable<ListItem>, Integer>>();

        // Each pair holds a row that loads its trips from the database and the list position where
        // it belongs. The position is looked up by record type in raceRecordIndexMap, so a type
        // that getDefaultRacePRs never placed yields a null position.
        for (final RaceRecord raceRecord : RaceRecordsManager.RECORD_VALUES) {
            Observable<ListItem> raceListItemObservable =
                    raceRecord.getDbTripsObservable(getContext()).map(trips -> new RaceRecordListItem(raceRecord, trips));
            racePrObservables.add(Pair.create(raceListItemObservable, raceRecordIndexMap.get(raceRecord.getRecordType())));
        }

        return racePrObservables;
    }

    @Override
    public void onClick(View v) {
        //When the onClick for the imagebutton (share) is triggered,
        //get the possition of the parent view, and use this value to find its type.
        // This is necessary in order to decide whether or not the it is of type "PersonalRecordCells"
        // If true, then it will go into the method to create a bitmap.
        int index = getListView().getPositionForView(v);
        int viewType = getListAdapter().getItemViewType(index);

        if(viewType == 0) { // its a PersonalRecordCell.
            // The button's tag carries the section's ActivityType, and the clicked position
            // becomes the first view captured.
            sharePrs((ActivityType) v.getTag(), index);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records are reloaded on every resume, so refresh works from the current stats.
        bestActivityRecords = PersonalStatsManager.getInstance(getActivity()).getPersonalRecords();
        refresh();
    }
}
