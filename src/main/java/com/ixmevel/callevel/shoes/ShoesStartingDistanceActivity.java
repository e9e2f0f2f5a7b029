/*
 * Lets the user give a shoe its starting mileage in one of two ways: by picking a past date to
 * import distance from, or by typing a distance. The two choices exclude each other. setDate with
 * a valid date calls setDistance(-1), and setDistance with a non-negative value calls
 * setDate(null); neither call leads back, because -1 and null fail those checks. Each choice
 * replaces the activity result, so the caller gets either "finalDate" in epoch milliseconds or
 * "baseDistance" in meters, whichever was set last. The intent extras "initDate" and "initDist"
 * (meters) seed the screen.
 */
package com.ixmevel.callevel.shoes;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.component.TwoLineCell;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits;
import com.ixmevel.callevel.dialog.DatePickerDialog;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.RKDisplayUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * To manage the adding of initial starting distance to a shoe
 */

public class ShoesStartingDistanceActivity extends BaseActivity {

    private static final String TAG = ShoesStartingDistanceActivity.class.getSimpleName();

    /**
     * Starting distance in meters. A negative value means no manual distance is set, and
     * getDisplayDistance shows it as 0.
     */
    private double baseDistance = -1d;
    /**
     * The user's preferred units, read once in onCreate. Typed values are read in these units, and
     * the dialog title shows their abbreviation.
     */
    private DistanceUnits distanceUnits;
    private String defaultDateString;

    private AlertDialog distanceDialog;

    private EditText distanceEditText;

    /**
     * Last confirmed import date, or null when none is chosen or a manual distance has replaced
     * it.
     */
    private Date dateToImport;

    @BindView(R.id.importDistanceCell)
    TwoLineCell importDistanceCell;
    @BindView(R.id.manualDistanceCell)
    TwoLineCell manualDistanceCell;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoes_starting_distance);
        ButterKnife.bind(this);

        distanceUnits = RKPreferenceManager.getInstance(this).getDistanceUnits();
        defaultDateString = getString(R.string.shoes_choose_date);

        // Shows a zero distance before any intent values are applied; setupInitialValues may
        // overwrite it.
        manualDistanceCell.getSecondLineTextView().setText(RKDisplayUtils.formatDistanceWholeNumTrimmed(this, 0.0, 0, true, true));

        setupInitialValues();
        // Must run after distanceUnits is read, because the dialog title is built from the unit
        // abbreviation.
        initDistanceDialog();
    }

    @OnClick(R.id.importDistanceCell)
    public void onImportCellClick(){
        buildDatePicker().show();
    }

    @OnClick(R.id.manualDistanceCell)
    public void onManualDistanceClick(){
        // The same dialog is reused, so its text is refilled with the current value each time it
        // opens and does not keep text from a cancelled edit.
        distanceEditText.setText(RKDisplayUtils.formatDistanceWholeNumTrimmed(this, getDisplayDistance(), 0, false, false));
        distanceDialog.show();
    }

    private void setupInitialValues(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // A missing extra gives -1, which the checks below reject. If both extras are present,
            // the date is applied first and then cleared by setDistance, so distance wins:
            // initDate 1000 with initDist 5000 ends with only baseDistance 5000 meters in the
            // result.
            long initDate = bundle.getLong("initDate", -1L);
            if(initDate > 0){
                setDate(initDate > 0 ? new Date(initDate) : null);
            }
            double initDist = bundle.getDouble("initDist", -1.0);
            if(initDist >= 0){
                setDistance(initDist, DistanceUnits.METERS);
            }
        }
    }

    private double getDisplayDistance(){
        return baseDistance >= 0 ? baseDistance : 0.0;
    }

    private DatePickerDialog buildDatePicker(){
        final Calendar calendar = Calendar.getInstance();

        DatePickerDialog dialog = new DatePickerDialog(this,
                (view, year, month, day) -> shoeConfirmDateDisplay(year, month, day),
                null,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // Future days cannot be picked, and setDate also ignores any date that is not before the
        // current moment.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        return dialog;
    }

    private void initDistanceDialog() {
        distanceEditText = new EditText(this);
        distanceEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // On OK, empty text or text that fails to parse becomes 0. That still counts as a valid
        // distance, so it clears any chosen date.
        distanceDialog = buildEditTextDialog(getString(R.string.shoes_enter_distance) + " (" + distanceUnits.getAbbrevString(this) + ")", distanceEditText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String distString = distanceEditText.getText().toString();
                double dist = 0;
                try {
                    if(!TextUtils.isEmpty(distString)) {
                        dist = Double.parseDouble(distString);
                    }
                } catch (NumberFormatException e) {
                    LogUtil.e(TAG, "User tried to enter a non numeric value in the shoe distance field.");
                }
                setDistance(dist, distanceUnits);
            }
        });
    }

    private AlertDialog buildEditTextDialog(String title, EditText editText, DialogInterface.OnClickListener positiveClickListener) {
        int horizontalMargin = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        editText.setPadding(horizontalMargin, horizontalMargin, horizontalMargin, horizontalMargin);

        AlertDialog.Builder builder = new RKAlertDialogBuilder(this);
        builder.setView(editText);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.global_ok, positiveClickListener);
        // Cancel only dismisses the dialog; the stored distance is unchanged.
        builder.setNegativeButton(R.string.global_cancel, (dialogInterface, i) -> { });

        return builder.create();
    }


    /**
     * The picked day is applied only after a second confirmation dialog, and cancelling there
     * leaves the previous date and result unchanged. month follows the picker's convention and is
     * passed to DateTimeUtils as is.
     */
    private void shoeConfirmDateDisplay(int year, int month, int day){
        final Date localDateToImport = DateTimeUtils.getDateFromMDY(year, month, day);
        String msg = getString(R.string.shoes_date_confirm, DateTimeUtils.formatDateMedium(localDateToImport, this));

        RKAlertDialogBuilder builder = new RKAlertDialogBuilder(this);
        builder.setTitle(getString(R.string.shoes_confirm_operation));
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.global_ok), (dialog, which) -> setDate(localDateToImport));
        builder.setNegativeButton(getString(R.string.global_cancel), null);
        builder.show();
    }

    private void setDate(Date localDateToImport){
        // A non-null date that is not before now falls through both branches and changes nothing.
        if(localDateToImport != null && localDateToImport.before(new Date())) {
            this.dateToImport = localDateToImport;
            String dateString = DateTimeUtils.formatDateMedium(localDateToImport, this);
            importDistanceCell.getSecondLineTextView().setText(dateString);
            // Clears any manual distance. -1 makes setDistance skip both its setDate call and its
            // result, so only the date result below remains.
            setDistance(-1, DistanceUnits.METERS);

            Intent result = new Intent();
            result.putExtra("finalDate", dateToImport.getTime());
            setResult(RESULT_OK, result);
        } else if (localDateToImport == null) {
            dateToImport = null;
            importDistanceCell.getSecondLineTextView().setText(defaultDateString);
        }
    }

    private void setDistance(double rawDistance, DistanceUnits units) {
        // Converted to meters so baseDistance and the returned extra always use one unit, whether
        // the input is a user entry in the preferred units or an intent value in meters.
        baseDistance = new Distance(rawDistance, units).getDistanceMagnitude(DistanceUnits.METERS);

        // Negative input only resets the stored value and the label; it leaves the date and the
        // activity result alone.
        if(rawDistance >= 0) {
            setDate(null);

            Intent result = new Intent();
            result.putExtra("baseDistance", baseDistance);
            setResult(RESULT_OK, result);
        }

        manualDistanceCell.getSecondLineTextView().setText(RKDisplayUtils.formatDistanceWholeNumTrimmed(this, getDisplayDistance(), 0, true, true));
    }

}
