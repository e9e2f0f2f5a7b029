/*
 * Serves a week of daily weather forecasts for a point, reading the local daily_forecast table
 * first and calling the web service only when a day from today to the end of the week has no
 * usable row. One shared instance keeps the database and application context, which are set up on
 * the first getInstance call. The read path queries the table, counts the uncovered days, and on
 * any gap fetches from the API, pads the uncovered days with empty forecasts and inserts every
 * result. Cursor rows become DailyForecast objects through dailyForecastAtCursor and the nullable
 * column helpers, and clearStaleWeatherData prunes rows far from the current time.
 */
package com.ixmevel.callevel.database.managers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.ixmevel.callevel.core.database.SQLDatabase;
import android.location.Location;

import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Temperature;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.database.tables.DailyForecastTable;
import com.ixmevel.callevel.weather.DailyForecast;
import com.ixmevel.callevel.api.responses.ForecastResponse;
import com.ixmevel.callevel.weather.WeatherIcon;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WeatherManager {

    private static final String TAG = "WeatherManager";

    /**
     * These three fields start null and are filled together by initialize. Every query and insert
     * below assumes getInstance has already run at least once.
     */
    private SQLDatabase database;
    private DatabaseManager databaseManager;
    private Context context;

    /**
     * The holder class builds the single instance on first access. initialize is still needed
     * afterwards to attach the database.
     */
    private static class WeatherManagerInstanceHolder {
        private static WeatherManager INSTANCE = new WeatherManager();
    }

    private WeatherManager() {
    }

    /**
     * Each call goes through initialize, but only the first call's context takes effect. Later
     * calls return the same configured instance.
     */
    public static WeatherManager getInstance(Context context) {
        return WeatherManagerInstanceHolder.INSTANCE.initialize(context);
    }

    private WeatherManager initialize(Context appContext) {
        // databaseManager doubles as the "already initialized" flag, so the database is opened
        // only once.
        if (databaseManager == null) {
            databaseManager = DatabaseManager.openDatabase(appContext);
            database = databaseManager.getDatabase();
            // The application context is stored rather than the caller's context, so an Activity
            // passed in is not kept alive by the singleton.
            context = appContext.getApplicationContext();
        }
        return this;
    }

    public Completable clearStaleWeatherData() {
        return Completable.fromAction(() -> {
            // Using a two-week window for this
            String[] whereArgs = new String[]{ Long.toString(new Date().getTime()) };
            // 1209600000 ms is 14 days and abs() makes the window two-sided. With now at day 20,
            // rows for day 5 or day 35 are deleted, while rows from day 7 to day 33 stay.
            String where = "abs(? - day) > 1209600000";
            database.delete("daily_forecast", where,
                    whereArgs);
        });
    }

    public Observable<DailyForecast> getForecastForDaysAtLocation(final Date day,
                                                                  final Date today,
                                                                  final Location location) {
        if (location != null) {
            return getForecastForDaysAtLocation(day, today, location.getLatitude(),
                location.getLongitude());
        } else {
            // A null location fails the stream through onError instead of throwing, so subscribers
            // handle it like any other failure.
            return Observable.error(
                    new RuntimeException(
                            "Null location passed to getForecastForDaysAtLocation."));
        }

    }

    public Observable<DailyForecast> getForecastForDaysAtLocation(final Date day,
                                                                  final Date today,
                                                                  final double latitude,
                                                                  final double longitude) {
        // cache() is needed because this stream is subscribed twice: once by toList to find gaps
        // and again when it is returned on the all-present branch. Without it the SQLite query
        // would run twice.
        Observable<DailyForecast> cachedForecasts =
            queryWeeklyForecastForTimeAndLocation(day, latitude, longitude)
            .cache();

        // The list of cached rows is turned into the uncovered dates, and only how many there are
        // is kept. Their order does not matter here.
        return cachedForecasts.toList()
            .flatMapObservable(forecastList ->
                getMissingFutureDaysForWeek(day, today, forecastList)
            )
            .count()
            .flatMapObservable(missingDaysCount -> {
                // The cache is used only when every day from today through the end of the week is
                // covered. A single missing day refetches the whole week from the API, not just
                // that day.
                if (missingDaysCount == 0) {
                    return cachedForecasts;
                } else {
                    return getAndCacheForecastFromApi(day, today, latitude, longitude);
                }
            });
    }

    /** Queries for weekly forecasts from the database based on a time and location
     *
     * @param day Weekly forecasts within the week. The client will want to pass in a start of day time for
     *            the day at the start of the time period they want to query for
     * @param latitude/longitude Center point to fetch weekly forecasts for. Must be within a tight enough
     *                           radius of whatever the desired location is
     * @return An Observable of DailyForecasts matching the time and location provided
     */
    private Observable<DailyForecast> queryWeeklyForecastForTimeAndLocation(final Date day,
                                                                            final double latitude,
                                                                            final double longitude) {
        // The upper bound is exclusive, so the query covers day through day+6 inclusive.
        final Date oneWeekAfterDay = DateTimeUtils.dayByAddingDays(day, 7);
        return Observable.<Cursor>create(emitter -> {
            Date now = new Date();
            Date startOfDay = DateTimeUtils.getLocalDateAtMidnight(now);
            String[] whereArgs =
                new String[] { Long.toString(now.getTime()),
                               Long.toString(startOfDay.getTime()),
                               Long.toString(day.getTime()),
                               Long.toString(oneWeekAfterDay.getTime()) };

            // 43200000 ms is 12 hours. A row for today or later counts only if it was updated
            // within 12 hours of now. Rows for days before today's midnight are accepted at any
            // age, since they are no longer refreshed. Both branches are further limited to the
            // [day, day+7) range.
            String query = "((abs(last_update_time - ?) < 43200000) OR (day < ?))"
                         + " AND ((day >= ?)" +
                           " AND (day < ?))";
            // query for forecasts that were fetched within a certain window of now or are from prior to
            // the start of today
            Cursor cursor = database.query("daily_forecast",
                                           DailyForecastTable.ALL_COLUMNS,
                                           query,
                                           whereArgs,
                                           null,   // group by
                                           null,   // having
                                           null);  // order by
            emitter.onNext(cursor);
            emitter.onComplete();
        })
        .flatMap(cursor -> dailyForecastAtCursor(cursor))
        .filter(forecast -> {
            // The distance filter runs in memory after the SQL query, so every row in the date
            // range is read and then checked against the point.
            double distance =
                Distance.distHaversine(latitude, longitude,
                                       forecast.getLocationLatitude(),
                                       forecast.getLocationLongitude());
            // we're allowing a match with anything within 10 miles of the point,
            // 10 miles is ~16093.44 meters
            return distance <= 16093.44;
        });
    }

    /**
     * @param day Start of the week for which we want to determine which days are missing weather data.
     *            Pass in the start of the day
     * @param safeForecastList List of forecasts known to exist for the week
     * @return An Observable of the Dates from today until a week after day that have no forecast
     */
    private Observable<Date> getMissingFutureDaysForWeek(final Date day,
                                                         final Date today,
                                                         final List<DailyForecast> safeForecastList) {
        return Observable.create(emitter -> {
            // The range runs from the local midnight of the current clock time up to, but not
            // including, day+7. For example, with day set to Monday midnight and now Wednesday
            // 10:00, it yields Wednesday to Sunday, five dates. If day+7 is already in the past,
            // the set is empty and the caller uses the cache.
            Date weekFromStartDate = DateTimeUtils.dayByAddingDays(day, 7);
            Set<Date> daysInRange = new HashSet<>();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateTimeUtils.getLocalDateAtMidnight(new Date()));
            while (calendar.getTime().before(weekFromStartDate)){
                daysInRange.add(calendar.getTime());
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }

            // remove the days for which there are forecasts
            for (DailyForecast forecast : safeForecastList) {
                // Removal only works if this rounding returns the same millisecond value as the
                // Calendar midnights built above. A forecast stored a little off midnight still
                // clears its day.
                Date forecastDay = DateTimeUtils.getClosestLocalDateAtMidnight(forecast.getDay());
                daysInRange.remove(forecastDay);
            }

            // add whatever days are missing
            for (Date date : daysInRange) {
                // The dates come out in HashSet order, which is unspecified. The caller only
                // counts them.
                emitter.onNext(date);
            }
            emitter.onComplete();
        });
    }

    private Observable<DailyForecast> getAndCacheForecastFromApi(final Date day,
                                                                 final Date today,
                                                                 final double latitude,
                                                                 final double longitude) {

        // The API response goes through WebServiceUtil validation and a cast to ForecastResponse,
        // and is then split into single days. The days are gathered into a list so padding can see
        // all of them at once.
        return WebServiceFactory.INSTANCE.getRKWebService(context)
            .getWeatherForecast(Double.toString(latitude), Double.toString(longitude))
            .flatMap(WebServiceUtil.webResultValidationSingle())
            .cast(ForecastResponse.class)
            .flatMapObservable(forecastResponse -> getDailyForecastsFromWeeklyForecast(forecastResponse))
            .toList()
            .flatMapObservable(forecastList ->
                padEmptyForecastsForMissingFutureDays(day, today, forecastList, latitude, longitude))
            .flatMapSingle(fullForecast -> saveDailyForecast(fullForecast));
    }

    /**
     * Given a list of daily forecasts that are missing forecasts for days in the current week,
     * creates a list of all of the forecasts for the week, setting any of the list items that are
     * missing from forecastList as an empty, unsynced DailyForecast object.
     * @param forecastList Any set of completed daily forecasts for the given week
     * @return An Observable of DailyForecasts
     */
    private Observable<DailyForecast> padEmptyForecastsForMissingFutureDays(final Date day,
                                                                            final Date today,
                                                                            final List<DailyForecast> forecastList,
                                                                            final double latitude,
                                                                            final double longitude) {
        Date weekFromStartDate = DateTimeUtils.dayByAddingDays(day, 7);
        Set<Date> daysInRange = new HashSet<>();
        Calendar calendar = Calendar.getInstance();
        // Unlike the gap check, padding starts from the caller's today argument. The padded range
        // is today's local midnight up to day+7, exclusive.
        calendar.setTime(DateTimeUtils.getLocalDateAtMidnight(today));
        while (calendar.getTime().before(weekFromStartDate)){
            daysInRange.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        // Track the earliest lastUpdateTime of any of the completed forecasts.
        Date mostRecentLastUpdateTime = null;
        for (DailyForecast forecast : forecastList) {
            Date forecastDay = DateTimeUtils.getClosestLocalDateAtMidnight(forecast.getDay());
            daysInRange.remove(forecastDay);
            // The comparison keeps the earliest lastUpdateTime, even though the variable name
            // suggests the latest. Padded entries therefore never look newer than the oldest real
            // forecast.
            if(mostRecentLastUpdateTime == null || forecast.getLastUpdateTime().before(mostRecentLastUpdateTime)){
                mostRecentLastUpdateTime = forecast.getLastUpdateTime();
            }
        }

        // If we never pulled a forecast last update time is now.
        final Date lastUpdateTime = mostRecentLastUpdateTime == null ? new Date() : mostRecentLastUpdateTime;

        // Some of these will be empty spots that have to be unsynced
        Observable<DailyForecast> unsynced = Observable.fromIterable(daysInRange)
            .map(date -> new DailyForecast(date, latitude, longitude, lastUpdateTime));

        // The real forecasts come first, and the padding follows in HashSet order. Every item is
        // then saved by the caller, so padded days are inserted as rows too.
        return Observable.fromIterable(forecastList).mergeWith(unsynced);
    }

    private Observable<DailyForecast> getDailyForecastsFromWeeklyForecast(final ForecastResponse forecast) {
        return Observable.create(emitter -> {
            // A null response becomes onError rather than an empty stream, so the whole fetch
            // fails instead of padding a week of empty forecasts.
            if (forecast != null) {
                for (DailyForecast dailyForecast : forecast.getForecast()) {
                    emitter.onNext(dailyForecast);
                }
                emitter.onComplete();
            } else {
                emitter.onError(new RuntimeException("Null forecast object passed to getDailyForecastsFromWeeklyForecast"));
            }
        });
    }

    private Single<DailyForecast> saveDailyForecast(final DailyForecast forecast) {
        return Single.fromCallable(() -> {
            // Each call inserts a new row with no conflict handling. Older rows for the same day
            // are left in place, and the 12-hour query window and clearStaleWeatherData limit
            // which ones are read.
            database.insert("daily_forecast",
                    null,
                    forecast.getContentValues());
            // The same object is passed downstream, so the caller receives exactly what was
            // written.
            return forecast;
        });
    }

    private Observable<DailyForecast> dailyForecastAtCursor(final Cursor cursor) {
        return Observable.create(emitter -> {

            // A null cursor yields an empty stream that completes normally.
            if(cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    try {
                        // The icon, coordinates, day and last_update_time are read directly and
                        // are required. A missing column or bad value lands in the catch below.
                        // The other fields go through helpers that turn SQL NULL or any read error
                        // into null.
                        DailyForecast dailyForecast =
                                new DailyForecast(
                                        new Date(cursor.getLong(cursor.getColumnIndexOrThrow(
                                                "day"))),
                                        cursor.getDouble(cursor.getColumnIndexOrThrow(
                                                "loc_latitude")),
                                        cursor.getDouble(cursor.getColumnIndexOrThrow(
                                                "loc_longitude")),
                                        WeatherIcon.getIconFromString(cursor.getString(cursor.getColumnIndexOrThrow(
                                                "weather_icon"))),
                                        nullableDateFromCursor(cursor, "sunrise_time"),
                                        nullableDateFromCursor(cursor, "sunset_time"),
                                        nullableDoubleFromCursor(cursor, "precip_prob"),
                                        nullableTempFahrenheitFromCursor(cursor, "min_temp"),
                                        nullableTempFahrenheitFromCursor(cursor, "max_temp"),
                                        nullableTempFahrenheitFromCursor(cursor, "apparent_min_temp"),
                                        nullableTempFahrenheitFromCursor(cursor, "apparent_max_temp"),
                                        nullableTempFahrenheitFromCursor(cursor, "dew_point"),
                                        nullableDoubleFromCursor(cursor, "humidity"),
                                        new Date(cursor.getLong(cursor.getColumnIndexOrThrow(
                                                "last_update_time"))));
                        emitter.onNext(dailyForecast);
                    } catch(Exception e){
                        // A row that cannot be built is logged and skipped, so one bad row does
                        // not end the stream.
                        LogUtil.e(TAG, "Error creating DailyForecast", e);
                    }

                    cursor.moveToNext();
                }
                // The cursor is closed here after the last row, which is why the query method
                // hands it over without closing it.
                cursor.close();
            }

            emitter.onComplete();
        });
    }

    /**
     * Timestamps are stored as epoch milliseconds. SQL NULL, or any exception such as a missing
     * column, returns null after logging.
     */
    private static Date nullableDateFromCursor(final Cursor cursor, final String column) {
        try {
            return cursor.isNull(cursor.getColumnIndexOrThrow(column)) ? null :
                    new Date(cursor.getLong(cursor.getColumnIndexOrThrow(column)));
        } catch (Exception e) {
            LogUtil.e(TAG, "Error creating Date", e);
            return null;
        }
    }

    /**
     * Same pattern as the date helper, but it returns a boxed Double, so null can stand for an
     * absent precipitation or humidity value.
     */
    private static Double nullableDoubleFromCursor(final Cursor cursor, final String column) {
        try {
            return cursor.isNull(cursor.getColumnIndexOrThrow(column)) ? null :
                    cursor.getDouble(cursor.getColumnIndexOrThrow(column));
        } catch (Exception e) {
            LogUtil.e(TAG, "Error creating Date", e);
            return null;
        }
    }

    /**
     * Temperature columns are read as Fahrenheit values. NULL or a read error gives a null
     * Temperature instead of a zero reading.
     */
    private static Temperature nullableTempFahrenheitFromCursor(final Cursor cursor, final String columnName) {
        try {
            return cursor.isNull(cursor.getColumnIndexOrThrow(columnName)) ? null :
                    new Temperature(cursor.getDouble(cursor.getColumnIndexOrThrow(columnName)),
                            Temperature.TemperatureUnits.FAHRENHEIT);
        } catch (Exception e) {
            LogUtil.e(TAG, "Error creating Temperature", e);
            return null;
        }
    }
}
