/*
 * Holds one sponsored-workout promotion, built either from the server's JSON object or from a
 * Parcel when it is passed between Android components. The dialog reads its text, button labels,
 * attributed description and density-matched banner URL for display. When the user accepts, optIn
 * turns the embedded workout JSON into a saved Workout, records it in preferences as both the
 * selected workout and the promotion workout, reports the decision to the server and posts a
 * SponsoredWorkoutEvent. optOut only reports the decision. The Parcel constructor and
 * writeToParcel share one fixed field order that both must keep in step.
 */
package com.ixmevel.callevel.model;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;

import com.ixmevel.callevel.coaching.Workout;
import com.ixmevel.callevel.coaching.WorkoutRepetition;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.eventbus.SponsoredWorkoutEvent;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.promotions.PromotionManager;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Promotion implements Parcelable {
    public String Id = null;
    public String title = null;
    public String description = null;
    /**
     * Maps each placeholder text found in description to the text shown in bold in its place; see
     * getAttributedDescription.
     */
    public Map<String, String> descriptionReplacements = null;
    public String confirmButtonText = null;
    public String declineButtonText = null;
    /**
     * Keys are density bucket names from xxxhdpi down to ldpi, and values are image URLs;
     * getBannerUrl picks one of them.
     */
    public Map<String, String> bannerURL = null;
    /**
     * Workout definition with string fields name, options, repetitions and intervals. It stays
     * null when the JSON has no workout key, and optIn needs it set.
     */
    public JsonObject workoutObject = null;
    public Date startDate = null;
    public Date endDate = null;

    public Promotion() { }

    /**
     * The keys _id, titleText, descriptionText, descriptionReplacements, bannerUrls, startTime and
     * finishTime must all be present, because each get result is dereferenced. The keys workout,
     * confirmButtonText and declineButtonText may be absent.
     */
    public Promotion(JsonObject jsonPromotion) {
        Id = jsonPromotion.get("_id").getAsString();
        title = jsonPromotion.get("titleText").getAsString();
        description = jsonPromotion.get("descriptionText").getAsString();
        JsonElement workout = jsonPromotion.get("workout");
        if (workout != null) {
            workoutObject = workout.getAsJsonObject();
        }
        // descriptionReplacements
        descriptionReplacements = new HashMap<String, String>();
        JsonObject replacementsMap = jsonPromotion.get("descriptionReplacements").getAsJsonObject();
        if (replacementsMap != null) {
            for(Map.Entry<String,JsonElement> entry : replacementsMap.entrySet()) {
                Object key = entry.getKey();
                String replacementValue = entry.getValue().getAsString();

                if (replacementValue != null) {
                    descriptionReplacements.put((String)key, replacementValue);
                }
            }
        }

        // Button labels stay null when the keys are missing; the dialog then keeps its layout's
        // default labels.
        if (jsonPromotion.has("confirmButtonText")) {
            confirmButtonText = jsonPromotion.get("confirmButtonText").getAsString();
        }

        if (jsonPromotion.has("declineButtonText")) {
            declineButtonText = jsonPromotion.get("declineButtonText").getAsString();
        }

        bannerURL = new HashMap<String, String>();
        JsonObject bannerMap = jsonPromotion.get("bannerUrls").getAsJsonObject();
        if (bannerMap != null) {
            for(Map.Entry<String,JsonElement> entry : bannerMap.entrySet()) {
                Object key = entry.getKey();
                String bannerValue = entry.getValue().getAsString();
                if (bannerValue != null) {
                    bannerURL.put((String)key, bannerValue);
                }
            }
        }

        // startTime and finishTime are read as epoch milliseconds, which is the unit Date expects.
        Long startTime = jsonPromotion.get("startTime").getAsLong();
        if (startTime != null) {
            startDate = new Date(startTime);
        }
        Long endTime = jsonPromotion.get("finishTime").getAsLong();
        if (endTime != null) {
            endDate = new Date(endTime);
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later value.
     */
    public Promotion(Parcel in) {
        Id = in.readString();
        title = in.readString();
        description = in.readString();
        descriptionReplacements = in.readHashMap(String.class.getClassLoader());
        confirmButtonText = in.readString();
        declineButtonText = in.readString();
        bannerURL = in.readHashMap(String.class.getClassLoader());
        // The workout travels as its JSON text and is parsed back here; a null string restores a
        // null workoutObject.
        String workoutJson = in.readString();
        workoutObject = workoutJson == null ? null : new JsonParser().parse(workoutJson).getAsJsonObject();
        startDate = new Date(in.readLong());
        endDate = new Date(in.readLong());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeMap(descriptionReplacements);
        dest.writeString(confirmButtonText);
        dest.writeString(declineButtonText);
        dest.writeMap(bannerURL);
        // Requires startDate and endDate to be set, since each is dereferenced.
        dest.writeString(workoutObject == null ? null : workoutObject.toString());
        dest.writeLong(startDate.getTime());
        dest.writeLong(endDate.getTime());
    }

    public static final Parcelable.Creator<Promotion> CREATOR
            = new Parcelable.Creator<Promotion>() {
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    /**
     * Replaces each key with its replacement value wrapped in bold tags, turns newlines into line
     * breaks, then parses the result as HTML. For example, the description "Pace {p}" followed by
     * a newline and "Go", with {p} mapped to 6:00, becomes "Pace <b>6:00</b><br>Go". Keys are
     * replaced in the map's iteration order, and description must be non-null.
     */
    public Spanned getAttributedDescription() {
        String newDescription = new String(description);
        for(String replacement : descriptionReplacements.keySet()) {
            newDescription = newDescription.replace(replacement, "<b>" + descriptionReplacements.get(replacement) + "</b>");
        }
        newDescription = newDescription.replace("\n", "<br>");
        return Html.fromHtml(newDescription);
    }

    /**
     * Walks the buckets from densest to least dense and returns the first whose threshold the
     * screen meets and whose key exists, so a lower bucket is the fallback when a denser one is
     * missing. At 420 dpi with only xhdpi and hdpi keys, xxhdpi fails the 480 test and xhdpi is
     * returned. ldpi matches at any density. At 200 dpi with only an xhdpi key, no bucket
     * qualifies and an empty string is returned, which the dialog treats as no banner.
     */
    public String getBannerUrl(DisplayMetrics metrics) {
        if (metrics.densityDpi >= 640 && bannerURL.containsKey("xxxhdpi")) {
            return bannerURL.get("xxxhdpi");
        } else if (metrics.densityDpi >= 480 && bannerURL.containsKey("xxhdpi")) {
            return bannerURL.get("xxhdpi");
        } else if (metrics.densityDpi >= 320 && bannerURL.containsKey("xhdpi")) {
            return bannerURL.get("xhdpi");
        } else if (metrics.densityDpi >= 240 && bannerURL.containsKey("hdpi")) {
            return bannerURL.get("hdpi");
        } else if (metrics.densityDpi >= 160 && bannerURL.containsKey("mdpi")) {
            return bannerURL.get("mdpi");
        } else if (bannerURL.containsKey("ldpi")) {
            return bannerURL.get("ldpi");
        }

        return "";
    }

    // Creates a workout from the promotion, saves it and makes it the selected workout
    public void optIn(final Activity activity) {
        // The workout is created through the database manager, filled in from workoutObject and
        // then saved. workoutObject must be non-null and hold all four fields.
        Workout wrk = DatabaseManager.openDatabase(activity).createNewWorkout(true);
        wrk.setName(title);
        // De-serialize the workout
        String workoutName = workoutObject.get("name").getAsString();
        String workoutOptions = workoutObject.get("options").getAsString();
        String workoutRepetitions = workoutObject.get("repetitions").getAsString();
        String workoutIntervals = workoutObject.get("intervals").getAsString();

        wrk.setName(workoutName);
        wrk.deserializeOptions(workoutOptions);
        wrk.addSerializedIntervals(workoutIntervals);
        // repetitions is stored as a string and must parse as an integer, or parseInt throws.
        wrk.setRepetition(new WorkoutRepetition(Integer.parseInt(workoutRepetitions)));
        DatabaseManager.openDatabase(activity).saveWorkout(wrk);

        // clearSponsoredWorkout later uses the promotion workout id to delete this workout. The
        // scheduled class and target pace are reset at the same time as the new workout is
        // selected.
        RKPreferenceManager prefs = RKPreferenceManager.getInstance(activity);
        prefs.setScheduledClassId(-1L);
        prefs.setWorkoutId(wrk.getId());
        prefs.setPromotionWorkoutId(wrk.getId());
        prefs.setTargetPace(null);

        // Choice 0 reports the user's acceptance to the server.
        makePromotionDecisionRequest(activity, 0);

        // The event is posted from the UI thread whatever thread optIn runs on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().post(new SponsoredWorkoutEvent());
            }
        });
    }

    /**
     * Sends choice 1; nothing is created or stored locally.
     */
    public void optOut(Activity activity) {
        makePromotionDecisionRequest(activity, 1);
    }

    /**
     * choice 0 means opt in and 1 means opt out, matching optIn and optOut. Caching is turned off
     * for this request. Success is ignored; a failure is logged through
     * PromotionManager.logDecisionFailure with the opt-in flag derived from choice.
     */
    private void makePromotionDecisionRequest(final Activity activity, int choice) {
        final Promotion promotion = this;
        final boolean optedIn = (choice == 0);
        RKWebClient webClient = new RKWebClient(activity.getApplicationContext());
        webClient.setUseCache(false);

        webClient.buildRequest().joinSponsoredWorkout(this.Id, choice, new Callback<WebServiceResponse>() {
            @Override
            public void success(WebServiceResponse webServiceResponse, Response respnse) {}

            @Override
            public void failure(RetrofitError retrofitError) {
                PromotionManager.logDecisionFailure(activity, promotion, optedIn);
            }
        });
    }
}
