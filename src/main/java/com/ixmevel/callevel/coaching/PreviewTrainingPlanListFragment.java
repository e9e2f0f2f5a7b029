/*
 * Shows the training plans stored in the local database as a list with an elite section and a free
 * section, and opens a preview screen for the plan the user taps. Each onResume reads the fragment
 * arguments, starts AsyncTrainingPlanLoader, and registers for the training-plan sync broadcast.
 * The loader fetches scheduled classes off the main thread, filters them by plan type, sorts them
 * by visibility tier and installs a TrainingPlansAdapter. A sync broadcast reloads the list and
 * may show an error dialog. Separately, onStart subscribes to the RX workouts enrollment state,
 * which decides whether a list tap first asks to leave the current plan, and the category cell
 * above the list launches the RX workouts flow.
 */
package com.ixmevel.callevel.coaching;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.training.rxWorkouts.RXWorkoutsFirstTimeExperienceActivity;
import com.ixmevel.callevel.coaching.rxWorkouts.RXWorkoutsOnboardingActivity;
import com.ixmevel.callevel.ui.header.OneLineCellHeaderLeftRightText;
import com.ixmevel.callevel.component.OneLineCellHeaderLeftTextRightIcon;
import com.ixmevel.callevel.component.TwoLineCell;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.RXWorkoutsManager;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.eliteSignup.EliteSignupActivity;
import com.ixmevel.callevel.eliteSignup.EliteSignupDisplayView;
import com.ixmevel.callevel.eliteSignup.PostEliteSignupPage;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.eventlogging.localytics.TrainingEvents;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.io.sync.TrainingPlanPullSync;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Relies on the parent class for the list view and for setListAdapter, getListAdapter and
 * putAnalyticsAttribute.
 */
public class PreviewTrainingPlanListFragment extends AbstractTrainingPlanListFragment {

    private static final String TAG = "PreviewTrainingPlanListFragment";

    /**
     * Analytics source taken from the arguments in onResume; it falls back to UNKNOWN when absent.
     */
    private TrainingEvents.AttributeValues source;

    /**
     * Plan type used to filter the list; AsyncTrainingPlanLoader filters only when this is greater
     * than zero, so zero shows every scheduled class.
     */
    private long trainingPlanTypeId;

    private View mainView;

    /**
     * Holds the last sync-result dialog so onPause can dismiss it.
     */
    private AlertDialog dialog;

    /**
     * Set in onStart and unsubscribed in onStop; it is absent until the first onStart.
     */
    private Optional<Subscription> enrollmentSubscription = Optional.absent();

    /**
     * The category cell and its header share clickListener; both open the RX workouts flow.
     */
    private TwoLineCell planCategoryTestCell;
    private OneLineCellHeaderLeftRightText planCategoryTestCellHeader;

    private static String RX_WORKOUTS_CLICKED = "RX Workouts Clicked";
    /**
     * The cast to Parcelable selects the Parcelable overload of putExtra for the purchase channel.
     */
    private Intent getFTEIntent(){
        Intent intent =  new Intent(getActivity(), RXWorkoutsFirstTimeExperienceActivity.class);
        intent.putExtra("extraPurchaseChannel", (Parcelable) PurchaseChannel.RX_WORKOUTS_PLAN_LIST_UPSELL);
        return intent;
    }
    private Intent getOnboardingIntent(){
        return new Intent(getActivity(), RXWorkoutsOnboardingActivity.class);
    }

    /**
     * Chooses the RX workouts screen from the start point the manager reports: FTE opens the
     * first-time experience, ONBOARDING opens onboarding.
     */
    private Intent getRXWorkoutsCTAIntent(){
        Intent intent;
        switch(RXWorkoutsManager.getInstance(getActivity()).rxWorkoutsStartPoint(getActivity())){
            case FTE:
                intent =getFTEIntent();
                break;
            case ONBOARDING:
                intent = getOnboardingIntent();
                break;
            // Any other start point sends the user to elite signup, which returns to the RX
            // workouts onboarding page afterwards.
            default:
                intent = getRXWorkoutsUpsellEliteIntent(PostEliteSignupPage.RX_WORKOUTS_ONBOARDING);
        }
        return intent;
    }

    private Intent getRXWorkoutsUpsellEliteIntent(PostEliteSignupPage completionPage){
        return EliteSignupActivity.create(getActivity(), PurchaseChannel.RX_WORKOUTS_PLAN_LIST_UPSELL, EliteSignupDisplayView.RX_WORKOUTS, completionPage);
    }

    /**
     * Stores the source and plan type in the arguments Bundle so they survive fragment recreation;
     * onResume reads them back.
     */
    public static PreviewTrainingPlanListFragment newInstance(TrainingEvents.AttributeValues source, long trainingPlanTypeId){
        PreviewTrainingPlanListFragment fragment = new PreviewTrainingPlanListFragment();
        Bundle args = new Bundle();
        args.putSerializable("source", source);
        args.putLong("trainingPlanTypeId", trainingPlanTypeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adapts a flat model that mixes section-header placeholders with ScheduledClass rows. The
     * header positions are worked out once in the constructor, and the model never changes
     * afterwards.
     */
    protected class TrainingPlansAdapter implements ListAdapter {
        /**
         * Holds the Integer 0 placeholders for headers and the ScheduledClass objects in display
         * order.
         */
        private List<Object> dataModel = new ArrayList<>();
        /**
         * Index of the free header; it stays 0 when no ALL_USERS class exists.
         */
        private int freeHeaderPosition;
        /**
         * Index of the elite header, or -1 when there are no elite classes.
         */
        private int eliteHeaderPosition = -1;

        /**
         * Maps each scheduled class id to the number of sessions in its training class, so getView
         * needs no database query.
         */
        private final Map<Long, Integer> sessions = new HashMap<Long, Integer>();

        /**
         * Does a database query per class on the calling thread, and onPostExecute runs on the
         * main thread. The list must already be sorted elite-first, because the header index
         * arithmetic depends on that order.
         */
        public TrainingPlansAdapter(List<ScheduledClass> trainingClasses) {
            DatabaseManager dbManager = DatabaseManager.openDatabase(getActivity());
            for (ScheduledClass sc : trainingClasses) {
                Integer numSessions = dbManager.getNumTrainingSessions(sc.getTrainingClass().getId());
                sessions.put(sc.getId(), numSessions);
            }
            addHeadersToListModel(trainingClasses);
        }

        /**
         * For each class, adds a header placeholder before the first ELITE_USERS row and before
         * the first ALL_USERS row. Example: classes [e1, e2, f1] give [0, e1, e2, 0, f1], with
         * eliteHeaderPosition 0 and freeHeaderPosition 2+1+0 = 3. With only free classes,
         * eliteHeaderPosition stays -1 and freeHeaderPosition is 0+1-1 = 0.
         */
        private void addHeadersToListModel(List<ScheduledClass> sc){
            if(sc.size() > 0){
                boolean addAHeaderPlaceholder = true;
                for(int i=0; i<sc.size(); i++){
                    ScheduledClass scToHeader = sc.get(i);
                    // Raising eliteHeaderPosition from -1 to 0 both marks the header as placed and
                    // records index 0. That index is correct only when the first class is elite.
                    if((eliteHeaderPosition < 0) && (scToHeader.getTrainingClass().getVisibilityTier() == TrainingClass.VisibilityTier.ELITE_USERS)){
                        dataModel.add(0);
                        eliteHeaderPosition++;
                    }
                    // Only the first ALL_USERS class gets a header; the flag stops any more.
                    if((scToHeader.getTrainingClass().getVisibilityTier() == TrainingClass.VisibilityTier.ALL_USERS) && addAHeaderPlaceholder) {
                        dataModel.add(0); //inserting a place holder. We will populate this place holder later
                        addAHeaderPlaceholder = false;
                        // The header sits after the i classes already added plus the elite
                        // placeholder. When there is no elite header, adding eliteHeaderPosition
                        // (-1) cancels the +1.
                        freeHeaderPosition = i+1+eliteHeaderPosition;
                    }
                    dataModel.add(scToHeader);
                }
            }
        }
        private OneLineCellHeaderLeftRightText getFreeSectionHeaderListItem(ViewGroup parent){
            return (OneLineCellHeaderLeftRightText) getActivity().getLayoutInflater().inflate(R.layout.one_line_cell_header_with_left_and_right_text, parent, false);
        }
        private OneLineCellHeaderLeftTextRightIcon getEliteSectionHeaderListView(ViewGroup parent){
            return (OneLineCellHeaderLeftTextRightIcon) getActivity().getLayoutInflater().inflate(R.layout.one_line_cell_header_with_left_text_and_right_icon, parent, false);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Makes both header rows unclickable, so ListView never passes a header position to
            // onListItemClick, which casts the item to ScheduledClass.
            return (position != freeHeaderPosition && position != eliteHeaderPosition);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // The data set never changes, so observers are not tracked
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // The data set never changes, so observers are not tracked
        }

        @Override
        public int getCount() {
            return dataModel.size();
        }

        @Override
        public Object getItem(int position) {
            return dataModel.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id; hasStableIds holds only because the model never
            // changes after construction.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public int getViewTypeCount() {
            return 3; //list items, free header item, elite header item
        }

        @Override
        public int getItemViewType(int position) {
            // The elite header is checked first. When there are no free classes,
            // freeHeaderPosition stays 0, which is also the elite header index, and the elite type
            // wins.
            int type = 2; //Training Plan List Item
            if(position == eliteHeaderPosition)
                type = 0; //Elite Session Header List Item
            else if (position == freeHeaderPosition)
                type = 1;//Free Session Header List Item
            return type;
        }

        @Override
        public boolean isEmpty() {
            return dataModel.isEmpty();
        }

        protected void setupFreeSectionHeader(OneLineCellHeaderLeftRightText headerItem) {
            headerItem.setLeftText(getString(R.string.free_header_item));
        }

        protected void setupEliteSectionHeader(OneLineCellHeaderLeftTextRightIcon headerItem) {
            headerItem.setText(getString(R.string.elite_header_item));
            headerItem.setRightIconView(R.drawable.ic_elite_badge);
        }

        protected TwoLineCell getItemListView(ViewGroup parent) {
            return (TwoLineCell) getActivity().getLayoutInflater().inflate(R.layout.training_plan_list_item,
                    parent, false);
        }

        /**
         * Picks the plural forms for the day count and the session count, then formats them with
         * sessions first and days second. For example, 12 sessions over 28 days fill the two
         * format slots with the "12" and "28" quantity strings.
         */
        protected void setupTrainingPlanListItem(TwoLineCell itemCell, TrainingClass trainingClass, int numSessions) {
            String daysQuantityString = getResources().getQuantityString(R.plurals.training_plan_day_duration, trainingClass.getDays(), trainingClass.getDays());
            String sessionsQuantityString = getResources().getQuantityString(R.plurals.training_plan_session_count, numSessions, numSessions);

            String daysSessionString = getString(R.string.training_plan_list_daysSession_string, sessionsQuantityString, daysQuantityString);

            itemCell.getFirstLineTextView().setText(trainingClass.getName());
            itemCell.getSecondLineTextView().setText(daysSessionString);
            itemCell.getLeftIcon().setImageDrawable(getResources().getDrawable(trainingClass.getSmallIconID()));
        }

        /**
         * getViewTypeCount returns 3, so convertView always comes from a row of the same type, and
         * reusing it with a cast is consistent.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View listViewItem;
            int type = getItemViewType(position);
            boolean isFreeHeader = type == 1;
            boolean isEliteHeader = type == 0;

            if(isFreeHeader) {
                // Header text is reset on every bind, because a recycled view may have been
                // created for another position.
                listViewItem = convertView == null ? getFreeSectionHeaderListItem(parent) : convertView;
                setupFreeSectionHeader((OneLineCellHeaderLeftRightText) listViewItem);
            } else if (isEliteHeader){
                listViewItem = convertView == null ? getEliteSectionHeaderListView(parent) : convertView;
                setupEliteSectionHeader((OneLineCellHeaderLeftTextRightIcon) listViewItem);
            } else {
                listViewItem = convertView == null ? getItemListView(parent) : convertView;

                Object classObject = getItem(position);

                // Plan rows hold a ScheduledClass. The session count comes from the map filled in
                // the constructor and is unboxed to int.
                if (classObject instanceof ScheduledClass) {
                    ScheduledClass scheduledClass = (ScheduledClass) classObject;
                    TrainingClass trainingClass = scheduledClass.getTrainingClass();
                    setupTrainingPlanListItem((TwoLineCell) listViewItem, trainingClass, sessions.get(scheduledClass.getId()));
                }
            }

            return listViewItem;
        }
    }

    /**
     * Puts classes with a non-ALL_USERS tier before ALL_USERS classes. Classes with the same tier
     * compare as 0, so Collections.sort, which is stable, keeps their database order.
     */
    private class TrainingClassAvailabilityComparitor implements Comparator<ScheduledClass>{

        @Override
        public int compare(ScheduledClass scheduledClass, ScheduledClass otherScheduledClass) {
            int result = 0;
            // Example: an ELITE_USERS class against an ALL_USERS class returns -1, so the elite
            // class comes first.
            if(scheduledClass.getTrainingClass().getVisibilityTier()!= otherScheduledClass.getTrainingClass().getVisibilityTier()){
                if(scheduledClass.getTrainingClass().getVisibilityTier() == TrainingClass.VisibilityTier.ALL_USERS){
                    result = 1;
                } else {
                    result = -1;
                }
            }
            return result;
        }
    }

    /**
     * Loads the classes in doInBackground and builds the adapter in onPostExecute on the main
     * thread.
     */
    protected class AsyncTrainingPlanLoader extends AsyncTask<Void, Void, List<ScheduledClass>> {
        private Long planTypeId;

        AsyncTrainingPlanLoader(Long planTypeId){
            this.planTypeId = planTypeId;
        }

        @Override
        protected List<ScheduledClass> doInBackground(Void... params) {
            DatabaseManager dbManager = DatabaseManager.openDatabase(getActivity());
            List<ScheduledClass> scheduledClassList = new ArrayList<>();
            List<Long> classIds = dbManager.getScheduledClassIds();

            LogUtil.d(TAG, String.format("got %d classIds from db", classIds.size()));
            for (Long classId : classIds) {
                scheduledClassList.add(dbManager.getScheduledClassById(classId));
            }

            // Keeps only the classes whose training class id belongs to the requested plan type.
            // The removals are collected first and then removed in one call, because removing
            // inside the for-each loop would throw ConcurrentModificationException.
            if(planTypeId > 0){
                List<Long> classIdsForPlanId = dbManager.getTrainingClassIdsForPlanId(planTypeId);

                //decide which classes to render
                List<ScheduledClass> classesToRemove = new ArrayList<>();
                for (ScheduledClass sc : scheduledClassList) {
                    if (sc != null) {
                        if (!classIdsForPlanId.contains(sc.getTrainingClass().getId())) {
                            classesToRemove.add(sc);
                        }
                    }
                }
                scheduledClassList.removeAll(classesToRemove);
            }
            return scheduledClassList;
        }

        /**
         * Sorting must come before the adapter is constructed, because addHeadersToListModel
         * relies on the elite-first order.
         */
        @Override
        protected void onPostExecute(List<ScheduledClass> trainingClasses) {
            LogUtil.d(TAG, String.format("got %d classes from db", trainingClasses.size()));
            sortClassesByAvailabilityTier(trainingClasses);
            setListAdapter(new TrainingPlansAdapter(trainingClasses));
        }
    }

    /**
     * Starts the loader from the main thread. getActivity() returns null once the fragment is
     * detached, and the resulting NullPointerException is caught and logged instead of crashing.
     */
    private void refreshList() {
        try {
            getActivity().runOnUiThread(new Runnable () {
                @Override
                public void run() {
                    new AsyncTrainingPlanLoader(trainingPlanTypeId).execute();
                }
            });
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "No activity!", e);
        }
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of(TrainingEvents.EventValues.TRAINING_CHOOSE_PLAN_VIEW.getValue());
    }

    /**
     * When container is null, mainView stays null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = container != null ? inflater.inflate(R.layout.one_line_text_view_list_item, container, false) : null;

        planCategoryTestCell = (TwoLineCell) mainView.findViewById(R.id.planCategoryItem);
        planCategoryTestCellHeader = (OneLineCellHeaderLeftRightText) mainView.findViewById(R.id.planCategoryHeader);
        setupPersonalizedHeader();
        return mainView;
    }

    /**
     * Sets the category header's left text from a string resource; onCreateView calls it before
     * returning the view.
     */
    private void setupPersonalizedHeader() {
        String partnerExperienceHeaderText;
        partnerExperienceHeaderText = getResources().getString(R.string.partnerExperienceHeaderText);
        planCategoryTestCellHeader.setLeftText(partnerExperienceHeaderText);
    }

    /**
     * Receives the sync-completed broadcast. The list is reloaded first for every result, and then
     * at most one dialog is shown. Invalid authentication is checked first, then any other
     * non-Success result along with its result code, and then a deserialization error on an
     * otherwise successful sync.
     */
    private BroadcastReceiver onSyncComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, "broadcast receiver got an intent");
            refreshList();
            WebServiceResult result = WebServiceResult.valueOf(intent.getStringExtra("webServiceResult"));
            boolean deserializationError = intent.getBooleanExtra("isDeserializationError", false);

            // Each dialog is stored in the dialog field so onPause can dismiss it.
            // BadTokenException is caught because the activity window may already be gone when the
            // broadcast arrives.
            if (WebServiceResult.InvalidAuthentication == result) {
                try {
                    dialog = new RKAlertDialogBuilder(getActivity())
                            .setTitle(R.string.invalid_auth_dialog_title)
                            .setMessage(R.string.invalid_auth_dialog_text)
                            .setPositiveButton(R.string.ok, PreviewTrainingPlanListFragment.this).show();
                } catch (WindowManager.BadTokenException e) {
                    LogUtil.w(TAG, "Could not show message to user", e);
                }
            } else if (WebServiceResult.Success != result) {
                try {
                    dialog = new RKAlertDialogBuilder(getActivity())
                            .setTitle(R.string.loadClassesFailedTitle)
                            .setMessage(getString(R.string.loadClassesFailedMessage, result.getResultCode()))
                            .setPositiveButton(R.string.ok, PreviewTrainingPlanListFragment.this).show();
                } catch (WindowManager.BadTokenException e) {
                    LogUtil.w(TAG, "Could not show message to user", e);
                }
            } else if (deserializationError) {
                try {
                    dialog = new RKAlertDialogBuilder(getActivity())
                            .setTitle(R.string.loadClassesFailedTitle)
                            .setMessage(getString(R.string.loadClassesFailedMessage, "deser"))
                            .setPositiveButton(R.string.ok, PreviewTrainingPlanListFragment.this).show();
                } catch (WindowManager.BadTokenException e) {
                    LogUtil.w(TAG, "Could not show message to user", e);
                }
            }
        }
    };

    /**
     * rxWorkoutsState is written from the IO thread in onStart. Until the first value arrives it
     * is absent, and a tap opens the preview straight away.
     */
    @Override
    public void onListItemClick(ListView l, View v, final int position, long id) {
        // An enrolled user must confirm leaving the current RX workouts plan before another plan
        // preview opens.
        if (rxWorkoutsState.isPresent() && rxWorkoutsState.get().equals(RXWorkoutsManager.RXWorkoutsState.ENROLLED)) {
            new RKAlertDialogBuilder(getActivity())
                    .setTitle(R.string.confirm_leave_rx_workouts_plan_title)
                    .setMessage(R.string.confirm_leave_rx_workouts_plan_message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (getActivity() != null ) {
                                // The activity check guards against a dialog that outlives its
                                // fragment. leavePlan errors are swallowed by onErrorComplete, and
                                // the preview opens without waiting for leavePlan to finish.
                                RXWorkoutsManager.getInstance(getActivity()).leavePlan().onErrorComplete().subscribe();
                                // position is captured as final when the click happens and is
                                // resolved against the adapter when OK is pressed.
                                startPreviewActivity((ScheduledClass)(getListAdapter().getItem(position)));
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            startPreviewActivity((ScheduledClass)(getListAdapter().getItem(position)));
        }
    }

    /**
     * Opens PreviewTrainingPlanActivity with the tapped class; the class must be a type Intent
     * extras can carry.
     */
    private void startPreviewActivity(ScheduledClass sc) {
        Intent intent = new Intent(getActivity(), PreviewTrainingPlanActivity.class);
        // The extra key is a fixed string that the receiving activity has to read back.
        intent.putExtra("com.ixmevel.callevel.coaching.ScheduledClass", sc);
        startActivity(intent);
    }

    /**
     * Pairs with onResume: the receiver registered there is unregistered here.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onSyncComplete);

        //Make sure we dismiss any persistant dialogs we may have.
        if(dialog != null && dialog.isShowing()){
            // A dialog still showing after onPause would leak its window.
            dialog.dismiss();
        }
    }

    /**
     * The cell and the header both use this listener. The id comparison limits it to those two
     * views, logs the click, and then opens the screen chosen by getRXWorkoutsCTAIntent.
     */
    private View.OnClickListener clickListener = new View.OnClickListener(){

        @Override
        public void onClick(View view){
            if(view.getId() == planCategoryTestCell.getId() || view.getId() == planCategoryTestCellHeader.getId()) {
                reportRXWorkoutsClickEvent();
                Intent intent = getRXWorkoutsCTAIntent();
                startActivity(intent);
            }
        }
    };

    /**
     * Fixed event name and attribute strings for the RX workouts click event.
     */
    private enum PREVIEW_PLAN_LIST_RX_WORKOUTS_LOCALYTICS_STRINGS {
        FRAGMENT_EVENT_STRING("Training Plan Category Page"),
        ELITE_ATTRIBUTE_NAME("Is Elite"),
        YES_ATTRIBUTE_VALUE("Yes"),
        NO_ATTRIBUTE_VALUE("No");

        private final String value;

        PREVIEW_PLAN_LIST_RX_WORKOUTS_LOCALYTICS_STRINGS(String value) { this.value = value; }

        public String getValue() {return value; }
    }

    /**
     * Records whether the user has elite as "Yes" or "No", and logs the click under
     * RX_WORKOUTS_CLICKED with the page name.
     */
    private void reportRXWorkoutsClickEvent(){
        Map<String, String> attributes = new HashMap<>();
        if(RKPreferenceManager.getInstance(getActivity()).hasElite()){
            attributes.put(PREVIEW_PLAN_LIST_RX_WORKOUTS_LOCALYTICS_STRINGS.ELITE_ATTRIBUTE_NAME.getValue(),  PREVIEW_PLAN_LIST_RX_WORKOUTS_LOCALYTICS_STRINGS.YES_ATTRIBUTE_VALUE.getValue());
        } else {
            attributes.put(PREVIEW_PLAN_LIST_RX_WORKOUTS_LOCALYTICS_STRINGS.ELITE_ATTRIBUTE_NAME.getValue(),  PREVIEW_PLAN_LIST_RX_WORKOUTS_LOCALYTICS_STRINGS.NO_ATTRIBUTE_VALUE.getValue());
        }
        EventLogger.getInstance(getActivity()).logClickEvent(RX_WORKOUTS_CLICKED, PREVIEW_PLAN_LIST_RX_WORKOUTS_LOCALYTICS_STRINGS.FRAGMENT_EVENT_STRING.getValue(), Optional.of(LoggableType.RX_WORKOUT), Optional.of(attributes), Optional.absent());
    }

    /**
     * volatile because the IO thread writes it in onStart and the main thread reads it in
     * onListItemClick.
     */
    private volatile Optional<RXWorkoutsManager.RXWorkoutsState> rxWorkoutsState = Optional.absent();

    /**
     * Runs each time the fragment becomes visible. It reloads the list, re-registers the sync
     * receiver, and rebinds the category cell and header.
     */
    @Override
    public void onResume(){
        super.onResume();
        // Grab needed parameters from arguments Bundle, if needed
        Bundle arguments = getArguments();
        // The arguments are read here, before refreshList, because the loader takes
        // trainingPlanTypeId when it is created.
        if(arguments != null){
            source = (TrainingEvents.AttributeValues) arguments.getSerializable("source");
            trainingPlanTypeId = arguments.getLong("trainingPlanTypeId");
        }
        if(source == null){
            source = TrainingEvents.AttributeValues.UNKNOWN;
        }

        putAnalyticsAttribute(TrainingEvents.AttributeKeys.SOURCE.getValue(), source.getValue());

        refreshList();
        // Listens only for the completed action of TrainingPlanPullSync.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onSyncComplete, new IntentFilter(
                BaseLongRunningIOTask.getCompletedAction(TrainingPlanPullSync.class)));

        // Looks up the views again from mainView, makes them visible and attaches the shared click
        // listener.
        planCategoryTestCell = (TwoLineCell) mainView.findViewById(R.id.planCategoryItem);
        planCategoryTestCell.setVisibility(View.VISIBLE);
        planCategoryTestCell.setOnClickListener(clickListener);
        planCategoryTestCellHeader = (OneLineCellHeaderLeftRightText) mainView.findViewById(R.id.planCategoryHeader);
        planCategoryTestCellHeader.setVisibility(View.VISIBLE);
        planCategoryTestCellHeader.setOnClickListener(clickListener);
    }

    /**
     * Sorts in place, so the list passed to the adapter is the reordered one.
     */
    private void sortClassesByAvailabilityTier(List<ScheduledClass> scheduledClassList){
        Collections.sort(scheduledClassList, new TrainingClassAvailabilityComparitor());
    }

    /**
     * Subscribes on each start. Because observeOn uses the IO scheduler, the callback runs off the
     * main thread, and the field it sets is volatile for that reason. Errors are only logged,
     * which leaves the state at its last value.
     */
    @Override
    public void onStart() {
        super.onStart();
        enrollmentSubscription = Optional.of(RXWorkoutsManager.getInstance(getActivity()).checkIfEnrolled()                  .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<RXWorkoutsManager.RXWorkoutsState>() {
                            @Override
                            public void call(RXWorkoutsManager.RXWorkoutsState rxWorkoutsState) {
                                PreviewTrainingPlanListFragment.this.rxWorkoutsState = Optional.of(rxWorkoutsState);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.e(TAG, "Error checking if Enrolled in rx workouts", throwable);
                            }
                        })
        );
    }

    /**
     * Unsubscribes so the enrollment callback stops after onStop.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (enrollmentSubscription.isPresent()) {
            enrollmentSubscription.get().unsubscribe();
            // Resetting the field to null leaves it for the next onStart to replace with a new
            // Optional.
            enrollmentSubscription = null;
        }
    }
}
