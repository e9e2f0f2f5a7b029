/*
 * Shows a rating prompt and then a follow-up step in the same layout. shouldShowFragment uses
 * stored preferences, the user id and the trip count to decide whether the prompt appears.
 * Checking one of five toggles logs the rating, then either closes the dialog for a middle rating
 * or switches to a promoter path, which opens the store listing, or a detractor path, which opens
 * a support page. The shouldLogOtherDismiss flag is shared by every exit path, so a plain
 * "dismiss" is logged only when no specific action was logged.
 */
package com.ixmevel.callevel.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.core.type.RateAppStatusType;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.core.util.VersionUtils;
import com.ixmevel.callevel.database.managers.TripManager;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.rate.RateAppCampaignVersion;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class NPSDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    @BindView(R.id.confirmButton) Button confirmButton;
    @BindView(R.id.cancelButton) Button cancelButton;
    @BindView(R.id.textView) TextView headerText;
    @BindView(R.id.headerImageView) ImageView imageView;
    @BindView(R.id.closeButton) ImageButton closeButton;

    /**
     * Chooses the follow-up content and what confirm does; it starts true and is set by
     * ratingSelected before showNextStep reads it.
     */
    private boolean promoter = true;
    /**
     * The toggle checked most recently; ratingSelected maps its id to a rating.
     */
    private CompoundButton selectedButton = null;
    /**
     * True while no specific outcome has been logged; each explicit action clears it, so onDismiss
     * or the close button logs "dismiss" only for an exit that is otherwise unlogged.
     */
    private boolean shouldLogOtherDismiss = true;
    private CompoundButton.OnCheckedChangeListener ratingListener = (buttonView, isChecked) -> {
        if (isChecked) {
            // Remember the checked rating button and handle the rating right away.
            selectedButton = buttonView;
            ratingSelected();
        }
    };

    /**
     * The order of ids sets the rating: index i is rating i + 1, so rateButton4 is rating 4.
     */
    private final List<Integer> buttonIds = new ArrayList<>();

    // Last digit of the user id that may see the dialog on each day of the week.
    private static Map<Integer, List<Integer>> dayOfWeekUserIDs = new HashMap<>();
    static {
        // Each digit 0 to 9 appears under exactly one day, so every user is eligible on one
        // weekday; Monday, Saturday and Sunday each take two digits.
        dayOfWeekUserIDs.put(Calendar.MONDAY, Arrays.asList(0, 1));
        dayOfWeekUserIDs.put(Calendar.TUESDAY, Collections.singletonList(2));
        dayOfWeekUserIDs.put(Calendar.WEDNESDAY, Collections.singletonList(3));
        dayOfWeekUserIDs.put(Calendar.THURSDAY, Collections.singletonList(4));
        dayOfWeekUserIDs.put(Calendar.FRIDAY, Collections.singletonList(5));
        dayOfWeekUserIDs.put(Calendar.SATURDAY, Arrays.asList(6, 7));
        dayOfWeekUserIDs.put(Calendar.SUNDAY, Arrays.asList(8, 9));
    }

    public NPSDialogFragment() {
        buttonIds.add(R.id.rateButton1);
        buttonIds.add(R.id.rateButton2);
        buttonIds.add(R.id.rateButton3);
        buttonIds.add(R.id.rateButton4);
        buttonIds.add(R.id.rateButton5);
    }

    public static NPSDialogFragment newInstance() {
        return new NPSDialogFragment();
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.rate.app");

    }

    /**
     * Does nothing when the view is gone, and skips ids with no matching view.
     */
    private void hideRatingButtons () {
        View v = getView();
        if (v != null) {
            for (Integer id : buttonIds) {
                View button = v.findViewById(id);
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Example: rateButton2 gives index 1, logs rating 2 and shows the detractor step; rateButton3
     * gives index 2, logs rating 3 and closes at once with the dismiss flag cleared. An id not in
     * the list gives -1, logs nothing and also closes.
     */
    private void ratingSelected() {
        if (selectedButton != null) {
            int result = buttonIds.indexOf(selectedButton.getId());
            if (result >= 0) {
                logNPSResult(result + 1);
            }
            if (result == 0 || result == 1) {
                promoter = false;
                showNextStep();
            } else if (result == 3 || result == 4) {
                promoter = true;
                showNextStep();
            } else {
                shouldLogOtherDismiss = false;
                dismiss();
            }
        }
    }

    /**
     * Rating toggles and their labels are hidden, then the image, header and button texts are
     * swapped for the promoter or detractor path.
     */
    private void showNextStep() {
        hideRatingButtons();

        View v = getView();

        if (v != null) {
            v.findViewById(R.id.notLikely).setVisibility(View.GONE);
            v.findViewById(R.id.likely).setVisibility(View.GONE);
        }

        if (promoter) {
            imageView.setImageResource(R.drawable.nps_review);
            headerText.setText(getString(R.string.nps_promoter));
            cancelButton.setText(getString(R.string.nps_later));
            // The tag tells the cancel listener that this is "Later"; the detractor branch sets no
            // tag here, so cancelling there leaves the flag set and onDismiss logs "dismiss".
            cancelButton.setTag("nps_later");
            confirmButton.setText(getString(R.string.nps_sure));
        } else {
            imageView.setImageResource(R.drawable.nps_support);
            headerText.setText(getString(R.string.nps_detractor));
            cancelButton.setText(getString(R.string.nps_no_thanks));
            confirmButton.setText(getString(R.string.nps_contact));
        }

        cancelButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove the default title.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.npsdialog_fragment, container, false);
        ButterKnife.bind(this, view);

        cancelButton.setOnClickListener(v -> {
            if (v.getTag() != null && v.getTag().equals("nps_later")) {
                // Pressing "Later" is logged as a remind dismissal.
                logRemindDismiss();
                shouldLogOtherDismiss = false;
            }
            dismiss();
        });
        // Clearing the flag first keeps onDismiss from adding a "dismiss" event after the rate or
        // support event.
        confirmButton.setOnClickListener(v -> {
            shouldLogOtherDismiss = false;
            if (promoter) {
                rateApp();
                dismiss();
            } else {
                getHelp();
                dismiss();
            }
        });

        for (Integer id : buttonIds) {
            ToggleButton button = (ToggleButton) view.findViewById(id);
            if (button != null) {
                button.setOnCheckedChangeListener(ratingListener);
            }
        }

        closeButton = view.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);
        // Posted so it runs after layout, when getHitRect returns the button's laid-out bounds.
        view.post(() -> {
            // Extend the close button's touch area by 20px on every side.
            Rect delegateArea = new Rect();
            ImageButton delegate = closeButton;
            delegate.getHitRect(delegateArea);
            int offset = 20;
            delegateArea.top -= offset;
            delegateArea.bottom += offset;
            delegateArea.left -= offset;
            delegateArea.right += offset;
            TouchDelegate expandedArea = new TouchDelegate(delegateArea, delegate);
            // The TouchDelegate is installed on the direct parent, and only when that parent is a
            // View; the parent then sends touches inside the enlarged rectangle to the button.
            if (View.class.isInstance(delegate.getParent())) {
                ((View) delegate.getParent()).setTouchDelegate(expandedArea);
            }
        });

        return view;
    }

    /**
     * Calendar.getInstance uses the default time zone, so the weekday follows the device clock.
     * Example: user id 1234 has last digit 4 and is eligible only on Thursdays. A negative id
     * gives a negative remainder, which matches no list entry.
     */
    protected static boolean designatedDayOfTheWeek(long userId, Date today) {
        Calendar now = Calendar.getInstance();
        now.setTime(today);
        int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
        int lastDigit = (int) (userId % 10);

        List<Integer> allowedLastUserDigits = dayOfWeekUserIDs.get(dayOfWeek);
        return allowedLastUserDigits.contains(lastDigit);
    }

    @Override
    public void onClick(View v) {
        // The close button logs "dismiss" itself and clears the flag, so the onDismiss that
        // follows does not log it again.
        if (shouldLogOtherDismiss) {
            logOtherDismiss();
            shouldLogOtherDismiss = false;
        }
        //Allows the dialog to close when the close button is tapped.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        prefManager.setLastAppReviewVersion();
        prefManager.setLastDateNpsShown((new Date()).getTime());
        if (shouldLogOtherDismiss) {
            logOtherDismiss();
        }
    }

    @Override
    public void onPause() {
        //Once the fragment goes into the background set last
        //review version number to that of current active APP version.
        super.onPause();
        prefManager.setLastAppReviewVersion();
    }

    /**
     * To show the NPSDialogFragment
     * @return whether the NPSDialogFragment should be shown
     */
    public static Single<Boolean> shouldShowFragment(
            final Context context
    ) {
        // All three local checks must pass before the trip count is queried. Example: a new major
        // version, no earlier showing (-1) and the matching weekday lead to the query, which
        // yields true only for five or more trips.
        boolean newVersionSinceNPS = newVersionSinceLastNPS(context);
        long timeSinceReview = RKPreferenceManager.getInstance(context).getLastDateNpsShown();

        boolean sufficientTimeHasPassed = (timeSinceReview == -1 || sufficientTimePassedSinceLastReview(timeSinceReview));
        boolean isDesignatedDayOfTheWeek = designatedDayOfTheWeek(RKPreferenceManager.getInstance(context).getUserId(), new Date());

        if (newVersionSinceNPS && sufficientTimeHasPassed && isDesignatedDayOfTheWeek) {
          return TripManager.getInstance(context).getTotalTripCountObservable().map(numTrips -> numTrips > 4);
        } else {
            return Single.just(false);
        }
    }

    /**
     * Adds 60 calendar days to the last shown time and requires now to be strictly after that. If
     * the prompt was shown on day 0, it becomes eligible again only after day 60 at the same time
     * of day.
     */
    private static boolean sufficientTimePassedSinceLastReview(long timeSinceLastReview)
    {
        Calendar dateOfLastReview = Calendar.getInstance();
        dateOfLastReview.setTimeInMillis(timeSinceLastReview);
        dateOfLastReview.add(Calendar.DATE, 60);
        Date minimumDateOfNextReview = dateOfLastReview.getTime();
        Date today = new Date();
        return today.after(minimumDateOfNextReview);
    }

    /**
     * True whenever the stored review version differs from the current major version string.
     */
    private static boolean newVersionSinceLastNPS(
            final Context context
    ) {
        return !VersionUtils.getMajorVersionNumber(context).equals(RKPreferenceManager.getInstance(context).getLastAppReviewVersion());
    }

    private void getHelp() {
        logSupportDismiss();
        Intent supportIntent = new Intent(Intent.ACTION_VIEW);
        supportIntent.setData(Uri.parse("http://support.example"));
        startActivity(supportIntent);
    }

    /**
     * Everything is skipped when the fragment has no context. The rating goes to the server
     * asynchronously with a fresh random id and errors are only logged, while the local status is
     * set to RATED at once without waiting for that call.
     */
    private void rateApp() {
        logRateDismiss();

        Context context = getContext();

        if (context != null) {
            WebServiceFactory.INSTANCE.getRKWebService(context)
                    .setAppRating(RateAppStatusType.RATED.getValue(), RateAppCampaignVersion.NPS_POPUP.getValue(), UUID.randomUUID().toString())
                    .flatMap(WebServiceUtil.webResultValidationSingle()).subscribe(new RxUtils.LogErrorObserver(getClass().getName(), "Error setting app rating"));
            prefManager.setRateAppStatus(RateAppStatusType.RATED);
            try {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName())));
            } catch (ActivityNotFoundException e) {
                // No app on the device can open the store link.
            }
        }
    }

    private void logNeutralRatingDismiss() {
        logRateDismissClicked("neutral rating");
    }

    private void logOtherDismiss() {
        logRateDismissClicked("dismiss");
    }

    private void logRateDismiss() {
        logRateDismissClicked("rate");

    }

    /**
     * Every dismissal event shares the "Dismissed" name and the "app.rate.app" screen, and only
     * the clicked-thing property tells them apart.
     */
    private void logRateDismissClicked(String thing) {
        Map<EventProperty, String> eventProperties = new EnumMap<>(EventProperty.class);
        eventProperties.put(EventProperty.CLICKED_THING, thing);

        EventLoggerFactory.INSTANCE.getEventLogger()
                .logClickEvent("Dismissed", "app.rate.app", Optional.absent(), Optional.absent(), Optional.of(eventProperties));

    }

    private void logRemindDismiss() {
        logRateDismissClicked("remind");
    }

    private void logSupportDismiss() {
        logRateDismissClicked("support");
    }

    /**
     * result is the 1-based rating; a rating of 3 is also logged as a "neutral rating" dismissal,
     * because ratingSelected closes the dialog for it with the dismiss flag cleared.
     */
    private void logNPSResult(int result) {
        EventLoggerFactory.INSTANCE.getEventLogger()
                .logClickEvent("Rate App - Response", "app.rate.app", Optional.absent(), Optional.of(ImmutableMap.of("rating", Integer.toString(result))), Optional.of(ImmutableMap.of(EventProperty.CLICKED_THING, Integer.toString(result))));

        if (result == 3) {
            logNeutralRatingDismiss();
        }
    }
}
