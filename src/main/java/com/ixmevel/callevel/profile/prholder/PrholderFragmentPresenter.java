/*
 * Drives the personal-records panel: each resume resets all six record slots to disabled, picks
 * unit icons from the metric preference, then queries the database once per race record. Each
 * query runs on the IO scheduler, drops empty trip lists, takes the first trip and, on the main
 * thread, routes it by record subtype to enable the matching slot with formatted text. All
 * subscriptions go into one CompositeDisposable, which is disposed on the next resume and on
 * destroy, so queries from an earlier resume cannot update the view. A click opens the record
 * screen and logs an analytics event.
 */
package com.ixmevel.callevel.profile.prholder;

import android.content.Context;

import com.ixmevel.callevel.database.managers.RaceRecordsManager;
import com.ixmevel.callevel.events.MeEvents.MeCTA;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.raceRecords.ClimbRecord;
import com.ixmevel.callevel.raceRecords.DistanceRecord;
import com.ixmevel.callevel.raceRecords.RaceLengthRecord;
import com.ixmevel.callevel.raceRecords.RaceRecord;
import com.ixmevel.callevel.trips.data.StatsForDisplay;
import com.ixmevel.callevel.trips.data.StatsFormatterFactory;
import com.ixmevel.callevel.trips.data.statsBuilder.TripStatsBuilder;
import com.ixmevel.callevel.trips.data.statsFormatter.StatsFormatter;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.ui.base.BaseFragmentPresenter;
import com.google.common.base.Optional;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

/**
 * Presenter for the PrHolder
 */

public class PrholderFragmentPresenter extends BaseFragmentPresenter<IPrholderView> {
    private static final String TAG = PrholderFragmentPresenter.class.getSimpleName();

    private final Context context;
    private final List<RaceRecord> records;
    private final EventLogger eventLogger;
    /**
     * Replaced on every onResume and null until the first one, hence the null checks before
     * disposing.
     */
    private CompositeDisposable compositeDisposable;

    public PrholderFragmentPresenter(IPrholderView fragmentInterface,
                                     Context context, EventLogger eventLogger) {
        super(fragmentInterface);
        this.context = context;
        // Shared static list; the presenter only iterates it, starting one database query per
        // entry.
        this.records = RaceRecordsManager.RECORD_VALUES;
        this.eventLogger = eventLogger;
    }

    /**
     * Navigation happens before logging; the event carries the achievements button type and null
     * as its second argument.
     */
    protected void onClick() {
        fragmentInterface.goToRecordActivity();
        EventNameAndProperties eventNameAndProperties = new ActionEventNameAndProperties
                .MeTabButtonPressed(MeCTA.ACHIEVEMENTS.getButtonType(), null);
        eventLogger.logEventExternal(eventNameAndProperties.getName(),
                eventNameAndProperties.getProperties());
    }

    @Override
    public void onDestroy() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        // Cancels queries still running from an earlier resume so their results cannot arrive
        // after the slots below have been reset.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        compositeDisposable = new CompositeDisposable();
        // Disable all records to start
        fragmentInterface.disableDistance();
        fragmentInterface.disableElevation();
        fragmentInterface.disableFivek();
        fragmentInterface.disableTenk();
        fragmentInterface.disableHalfMarathon();
        fragmentInterface.disableMarathon();

        // Update image icons based on units
        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context.getApplicationContext());
        if (preferenceManager.getMetricUnits()) {
            fragmentInterface.setMetricImages();
        } else {
            fragmentInterface.setImperialImages();
        }

        // Query DB for actual records
        loadRaceRecords();

    }

    /**
     * Look up DB for records and update stats.
     */
    private void loadRaceRecords() {
        for (RaceRecord record : records) {
            // An empty trip list is filtered out, so nothing is emitted and that slot stays
            // disabled; otherwise only the list's first trip is used. Errors are just logged.
            Disposable recordDisposable =
                    record.getDbTripsObservable(context)
                            .filter(tripList -> !tripList.isEmpty())
                            .map(tripList -> tripList.get(0))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(trip -> {
                                        // The formatter is chosen per trip from its activity type,
                                        // and the app locale is read as each result arrives.
                                        StatsFormatter formatter = StatsFormatterFactory.getFormatter(
                                                trip.getActivityType(), context);

                                        recordLoaded(
                                                record,
                                                trip,
                                                formatter,
                                                LocaleFactory.provider(context).getAppLocale());
                                    },
                                    error -> LogUtil.e(TAG, "PR failed to load"));

            // Kept in the shared set so onResume and onDestroy can cancel it.
            compositeDisposable.add(recordDisposable);

        }
    }

    /**
     * Dispatches on the runtime subtype; a record of any other type is ignored and its slot stays
     * disabled.
     */
    protected void recordLoaded(RaceRecord record, Trip trip, StatsFormatter formatter, Locale locale) {
        if (record instanceof ClimbRecord) {
            recordLoaded((ClimbRecord) record, trip);
        } else if (record instanceof DistanceRecord) {
            recordLoaded((DistanceRecord) record, trip, formatter, locale);
        } else if (record instanceof RaceLengthRecord) {
            recordLoaded((RaceLengthRecord) record, trip, formatter, locale);
        }
    }

    /**
     * Climb records need neither formatter nor stats; if the optional text is absent, the
     * elevation slot stays disabled.
     */
    private void recordLoaded(ClimbRecord record, Trip trip) {
        Optional<String> text = record.getOptionalRecordValueText(context, trip, 0);
        if (text.isPresent()) {
            fragmentInterface.enableElevation(text.get());
        }
    }

    /**
     * Unlike the climb case, the text is passed on unconditionally, so the distance slot is
     * enabled whenever a trip exists.
     */
    private void recordLoaded(DistanceRecord record, Trip trip, StatsFormatter formatter, Locale locale) {
        StatsForDisplay stats = formatter.getFormattedStats(TripStatsBuilder.INSTANCE.build(trip));
        fragmentInterface.enableDistance(
                record.getRecordValueText(context, trip, 0, stats, locale));
    }

    private void recordLoaded(RaceLengthRecord record, Trip trip, StatsFormatter formatter, Locale locale) {
        // Stats are built and formatted once and shared by whichever race-length slot the switch
        // picks.
        StatsForDisplay stats = formatter.getFormattedStats(TripStatsBuilder.INSTANCE.build(trip));
        // A race type outside these four cases enables nothing.
        switch (record.getRaceType()) {
            case FIVE_K:
                fragmentInterface.enableFivek(
                        record.getRecordValueText(context, trip, 0, stats, locale));
                break;
            case TEN_K:
                fragmentInterface.enableTenk(
                        record.getRecordValueText(context, trip, 0, stats, locale));
                break;
            case HALF_MARATHON:
                fragmentInterface.enableHalfMarathon(
                        record.getRecordValueText(context, trip, 0, stats, locale));
                break;
            case MARATHON:
                fragmentInterface.enableMarathon(
                        record.getRecordValueText(context, trip, 0, stats, locale));
                break;
        }
    }

}
