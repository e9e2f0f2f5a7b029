/*
 * Base screen for adding or editing a shoe; subclasses supply the layout, the button text and the
 * shoe to start from. onCreate loads the model list and that shoe together off the main thread.
 * onDataReady then hands both to a BrowseShoePresenter, which calls back through the methods here
 * to update the ShoesEditorView, show dialogs or open the starting-distance screen. Saving goes
 * through saveShoe to ShoesManager and closes the screen. currentShoe survives recreation as a
 * ParcelableShoe, before/after analytics are flushed on each pause, and shoes are synced on each
 * stop.
 */
package com.ixmevel.callevel.shoes;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.database.managers.shoes.ShoesManager;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.widget.ShoesEditorView;
import com.google.gson.JsonObject;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Activity to either allow the user to add a new shoe or edit existing
 * shoe parameters.
 */
public abstract class ShoesActivity extends BaseActivity implements ShoesDatastore, BrowseShoePresenter.Callbacks {
    private static final String TAG = ShoesActivity.class.getName();
    @BindView(R.id.shoes_editor_view)
    ShoesEditorView shoesEditorView;

    @BindView(R.id.action_button)
    Button actionButton;

    /**
     * The shoe being edited. It is set once from the loaded data unless a shoe was already
     * restored, and it is refreshed from the presenter on pause.
     */
    protected Shoe currentShoe;
    protected ModelList modelList;
    protected BrowseShoePresenter presenter;
    private EditText nicknameEditText;
    private AlertDialog nicknameDialog;
    /**
     * Collects analytics across one visible session; onPause sends it and replaces it.
     */
    private JsonObject unstructuredProperties = new JsonObject();
    protected ShoesManager shoesManager;
    /**
     * Holds the subscriptions started here; onDestroy disposes of it.
     */
    protected CompositeDisposable compositeDisposable;

    @Override
    public void saveShoe(final Shoe shoe) {
        // The insert or update runs first. When shouldSetActive is true, the shoe is made active
        // only after that completes, because concatWith subscribes to the second step on
        // completion. Success closes the screen on the main thread; an error is only logged and
        // the screen stays open.
        Completable saveShoeDisposable = shoesManager.insertOrUpdateShoeObservable(shoe)
                                                     .doOnComplete(new Action(){
                                                         @Override
                                                         public void run() throws Exception {
                                                             LogUtil.d(getClass().getSimpleName(), "shoe transaction complete");
                                                         }
                                                     });
        if (shouldSetActive())
            saveShoeDisposable = saveShoeDisposable.concatWith(shoesManager.setActiveShoeObservable(shoe.getShoeId()).ignoreElement());

        compositeDisposable.add(saveShoeDisposable
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(this::finish,
                                                   e -> LogUtil.e(TAG, "Error inserting shoe", e)));
    }

    /**
     * Returns false here; a subclass in this package can override it so that the saved shoe also
     * becomes active.
     */
    boolean shouldSetActive() {
        return false;
    }

    /**
     * @return text to show on the action button
     */
    abstract protected String getButtonText();

    @Override
    public void deleteShoe(String shoeId) {
        // Nothing happens on success; a failure is only logged.
        compositeDisposable.add(shoesManager.deleteShoeObservable(shoeId)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(
                                            new Action() {
                                                @Override public void run() {
                                                }
                                            },
                                            new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    LogUtil.e(getClass().getSimpleName(), "Unable to delete shoe", throwable);
                                                }
                                            }
                                    ));
    }

    private AlertDialog buildEditTextDialog(String title, EditText editText, DialogInterface.OnClickListener listener) {
        // The same horizontal margin pads all four sides of the text field. OK runs the listener,
        // while Cancel has no listener and just closes the dialog.
        int p = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        editText.setPadding(p, p, p, p);
        AlertDialog.Builder builder = new RKAlertDialogBuilder(this);
        builder.setView(editText);
        builder.setTitle(title);
        builder.setPositiveButton(getString(R.string.global_ok), listener);
        builder.setNegativeButton(getString(R.string.global_cancel), null);
        return builder.create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Views must be bound before actionButton is used below, and compositeDisposable must
        // exist before the first subscription is added.
        ButterKnife.bind(this);

        setupAnalytics();

        compositeDisposable = new CompositeDisposable();
        actionButton.setText(getButtonText());
        shoesManager = ShoesManager.getInstance(this);
        RKPreferenceManager pm = RKPreferenceManager.getInstance(this);
        pm.getDistanceUnits();
        // The main-thread scheduler posts its results, so they arrive after onCreate returns, and
        // presenter is already set when handleDataResult runs.
        compositeDisposable.add(createReadAllShoesSubscription());

        initNicknameDialog();

        presenter = new BrowseShoePresenter(this, this);
        shoesEditorView.setPresenter(presenter);

    }
    // Returns succinctly the data needed to present ShoesActivity
    private class ShoeModelsWrapper {
        /**
         * Pairs the two zipped results so that one callback receives both.
         */
        ShoeModelsWrapper(ModelList mList, Shoe sh) {
            list = mList;
            shoe = sh;
        }
        ModelList list;
        Shoe shoe;
    }

    private Disposable createReadAllShoesSubscription() {
        // zip waits for both the model list and the subclass's shoe. If either fails, an error
        // dialog appears, and its OK button closes the screen.
        return Single.zip(shoesManager.readAllModelsObservable(),
                          getShoeObservable(),
                          ShoeModelsWrapper::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wrapper ->
                                   handleDataResult(wrapper),
                           throwable -> {
                               RKAlertDialogBuilder builder = new RKAlertDialogBuilder(ShoesActivity.this);
                               builder.setTitle(R.string.global_connectionErrorTitle);
                               builder.setMessage(R.string.adaptive_connection_error);
                               builder.setPositiveButton(R.string.global_ok, (dialogInterface, i) -> ShoesActivity.this.finish());
                               builder.show();
                           });
    }

    abstract protected Single<Shoe> getShoeObservable();

    private void handleDataResult(ShoeModelsWrapper wrapper) {
        // This runs before currentShoe is set, so a first load with no restored shoe records N/A
        // as the before values.
        logCurrentShoe(true);

        modelList = wrapper.list;

        // Only change the current shoe when this is the first time we're calling
        // handleDataResult
        if (currentShoe == null) {
            // A shoe already restored from saved state is therefore not replaced by the freshly
            // loaded one.
            currentShoe = wrapper.shoe;
        }

        onDataReady();
    }

    /**
     * @return layout resource ID for this activity
     */
    protected abstract int getLayoutResId();

    private void initNicknameDialog() {
        // The dialog is built once and reused: showNicknameDialog only resets its text, and OK
        // sends the current text to the presenter.
        nicknameEditText = new EditText(this);
        nicknameEditText.setId(R.id.shoes_name);
        nicknameDialog = buildEditTextDialog(getString(R.string.shoes_enter_nickname), nicknameEditText,
                (dialog, which) -> presenter.setNickname(nicknameEditText.getText().toString()));

    }

    private void logCurrentShoe(boolean isBefore) {
        // A missing shoe, brand or model is logged as N/A; for example, a null brand before
        // editing records "Before - Brand" = N/A. Repeated calls overwrite the same keys, and only
        // the before call records the tracked distance.
        final String nullString = "N/A";
        String brandKey = isBefore ? "Before - Brand" : "After - Brand";
        String modelKey = isBefore ? "Before - Model" : "After - Model";
        String brand = currentShoe != null && currentShoe.getBrand() != null ? currentShoe.getBrand() : nullString;
        String model = currentShoe != null && currentShoe.getModel() != null ? currentShoe.getModel() : nullString;
        unstructuredProperties.addProperty(brandKey, brand);
        unstructuredProperties.addProperty(modelKey, model);

        if (isBefore) {
            unstructuredProperties.addProperty("Tracked Distance", currentShoe != null ? Double.toString(currentShoe.getTotalDistance()) : nullString);
        }
    }

    private void setupAnalytics() {
        // Default value, replaced when save or back is pressed.
        putAnalyticsAttribute("Action Taken", "N/A");
        putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_TYPE, LoggableType.SHOE_TRACKER.name());
    }

    @Override
    public void moveToStartingDistanceActivity(double initDist, long initDate) {
        Intent i = new Intent(ShoesActivity.this, ShoesStartingDistanceActivity.class);
        i.putExtra("initDate", initDate);
        i.putExtra("initDist", initDist);
        // onActivityResult matches request code 91 to read the chosen starting values.
        startActivityForResult(i, 91);
    }

    @OnClick(R.id.action_button)
    public void onActionButtonClick() {
        putAnalyticsAttribute("Action Taken", "Save pressed");
        presenter.saveClicked();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 91: request code of the starting distance screen
        if (requestCode == 91) {
            if (resultCode == RESULT_OK) {
                // -1 marks a missing extra, and only non-negative values reach the presenter. A
                // starting distance of 0 is therefore applied, but an absent one is ignored.
                double baseDistance = data.getDoubleExtra("baseDistance", -1);
                long finalDate = data.getLongExtra("finalDate", -1);
                if (baseDistance >= 0) {
                    presenter.setStartingDistance(baseDistance);
                }
                if (finalDate >= 0) {
                    presenter.setImportSinceDate(finalDate);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        putAnalyticsAttribute("Action Taken", "Back pressed");
        super.onBackPressed();
    }

    @Override
    public void onBrandSelected(ModelList.Brand brand) {
        shoesEditorView.setBrand(brand);
    }

    public void onDataReady() {
        // Order matters: the presenter must have both the model list and the shoe before it fills
        // the views from them.
        presenter.setModelList(modelList);
        presenter.setCurrentShoe(currentShoe);
        presenter.fillDataFromCurrentShoe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending loads and saves so that no callback reaches a destroyed screen.
        compositeDisposable.dispose();
    }

    @Override
    public void onNoBrandError() {
        RKAlertDialogBuilder builder = new RKAlertDialogBuilder(this);

        builder.setTitle(getString(R.string.shoes_field_missing));
        builder.setMessage(getString(R.string.shoes_select_brand));
        builder.setNeutralButton(getString(R.string.global_ok), null);
        builder.show();
    }

    @Override
    protected void onPause() {
        if (presenter != null) {
            // Takes the presenter's edited shoe so that the after values and any saved state
            // reflect the user's changes.
            currentShoe = presenter.getCurrentShoe();
            logCurrentShoe(false);
        }
        putInternalOnlyAnalyticsAttribute(EventProperty.UNSTRUCTURED_PROPERTIES, unstructuredProperties.toString());
        // A fresh object means the next session does not resend these values.
        unstructuredProperties = new JsonObject();

        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Uses the same key as onSaveInstanceState; a null stored there (no shoe) leaves
        // currentShoe as it was.
        ParcelableShoe parcelableShoe = savedInstanceState.getParcelable("currentShoe");
        if (parcelableShoe != null) {
            currentShoe = new ParcelableShoeAdapter().adaptToObject(parcelableShoe);
            // presenter already exists because onCreate runs before this callback.
            presenter.setCurrentShoe(currentShoe);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("currentShoe", currentShoe != null ? new ParcelableShoeAdapter().adaptToParcelable(currentShoe) : null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sync runs on each stop, and LogErrorObserver only logs its errors.
        shoesManager.syncShoes().subscribe(new RxUtils.LogErrorObserver(ShoesActivity.this.getClass().getName(), "Unable to sync shoes in ShoesActivity"));
    }

    /**
     * This and the methods below are presenter callbacks that forward values to the editor view.
     */
    @Override
    public void populateBrands(List<ModelList.Brand> modelList) {
        shoesEditorView.populateModels(modelList);
    }

    @Override
    public void setLifespan(Shoe shoe) {
        // The shoe formats its own lifespan text using this context.
        shoesEditorView.setLifespan(shoe.getLifespanDistanceString(ShoesActivity.this));
    }

    @Override
    public void setModelNameText(String name) {
        shoesEditorView.setModel(name);
    }

    @Override
    public void setModels(List<String> modelNames, String selectedModelName) {
        shoesEditorView.refreshModels(modelNames, selectedModelName);
    }

    @Override
    public void setNicknameText(String nickname) {
        shoesEditorView.setNickname(nickname);
    }

    @Override
    public void setStartingDistance(double baseDistance) {
        shoesEditorView.setBaseDistance(baseDistance);
    }

    @Override
    public void showNicknameDialog(String initialName) {
        nicknameEditText.setText(initialName);
        nicknameDialog.show();
    }
}
