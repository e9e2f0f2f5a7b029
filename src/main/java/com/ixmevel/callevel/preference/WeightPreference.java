/*
 * Dialog preference that shows the user's weight in the stored unit, lets the user switch units
 * through a single-choice list, and on OK saves the new weight locally and sends it to the server.
 * onBindDialogView fills the text field from the preference manager. onClick writes a newly chosen
 * unit straight to the preference manager. onDialogClosed then parses the text in that stored
 * unit, so a unit change persists even when the dialog is cancelled.
 */
package com.ixmevel.callevel.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.settings.RKUserSettings;
import com.ixmevel.callevel.uom.Weight;
import com.ixmevel.callevel.web.SetWeight;
import com.ixmevel.callevel.web.WebClient;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This class handles the display and modification of the weight for the current user.
 * 
 */
public class WeightPreference extends DialogPreference implements View.OnClickListener, SetWeight.ResponseHandler {

	private EditText weightValue;
	private Button weightUnitsButton;
	private Weight.WeightUnits weightUnits;
	/**
	 * Unit labels in list order: index 0 is kilograms and index 1 is pounds; onClick maps list
	 * positions back to units through these strings.
	 */
	private static final String[] UNIT_VALUES = new String[] { Weight.WeightUnits.KILOGRAMS.getUiString(), Weight.WeightUnits.POUNDS.getUiString() };

	private final RKPreferenceManager preferenceManager;

	/**
	 * Constructor.
	 * 
	 * @param ctx The context used to build this preference.
	 * @param attrs The attributes from XML layout file.
	 */
	public WeightPreference(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		preferenceManager = RKPreferenceManager.getInstance(ctx);
	}

	/**
	 * Constructor.
	 * 
	 * @param ctx The context used to build this preference.
	 * @param attrs The attributes from XML layout file.
	 * @param defStyle The specific style to apply.
	 */
	public WeightPreference(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		preferenceManager = RKPreferenceManager.getInstance(ctx);
	}

	@Override
	protected void onBindDialogView(View v) {
		super.onBindDialogView(v);

		weightValue = (EditText) v.findViewById(R.id.dialog_weightpreference_weight);
		Weight weight = preferenceManager.getUserWeight();
		weightUnits = preferenceManager.getWeightUnits();

		if(weight != null) {
			// Uses exactly two decimals in the default locale, so 70.5 kg shows as "70.50", or
			// "70,50" where a comma is the decimal mark; this matches the locale-aware parse in
			// onDialogClosed.
			DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
			df.setMaximumFractionDigits(2);
			df.setMinimumFractionDigits(2);
			weightValue.setText(df.format(weight.getWeightMagnitude(weightUnits)));
		}

		weightUnitsButton = (Button) v.findViewById(R.id.dialog_weightpreference_units);
		weightUnitsButton.setText(weightUnits.getUiString());
		weightUnitsButton.setOnClickListener(this);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		if(positiveResult) {
			try {
				// NumberFormat.parse reads the longest numeric prefix, so "70.5kg" gives 70.5;
				// empty text or text with no leading number throws ParseException, which shows the
				// toast and leaves the stored weight unchanged.
				float weightMag = NumberFormat.getInstance().parse(weightValue.getText().toString()).floatValue();
				// The unit comes from preferences, which onClick may have changed while the dialog
				// was open, so the number is read in the unit shown on the button.
				Weight weight = new Weight(weightMag, preferenceManager.getWeightUnits());

				Preference.OnPreferenceChangeListener listener = this.getOnPreferenceChangeListener();
				// A registered change listener can veto the new weight by returning false; with no
				// listener the weight is always saved.
				if((listener == null) || (listener.onPreferenceChange(this, weight))) {
					preferenceManager.setUserWeight(weight);

					setSummary(weight.toString(preferenceManager.getWeightUnits()));

					// Update the weight on the server.
					WebClient wc = new WebClient(getContext());
					// Two server updates go out: SetWeight, whose reply arrives in handleResponse,
					// and a user-settings update whose callbacks are empty, so the results of both
					// are ignored here.
					wc.post(new SetWeight(getContext(), this));

					RKWebClient rkWebClient = new RKWebClient(getContext());
					rkWebClient.buildRequest()
								.setUserSettings(RKUserSettings.getUserSettings(getContext()), new Callback<WebServiceResponse>() {
									@Override
									public void success(WebServiceResponse webServiceResponse, Response response) {

									}

									@Override
									public void failure(RetrofitError retrofitError) {

									}
								});
				}
			} catch (ParseException e) {
				Toast.makeText(getContext(), R.string.weightpreference_weight_must_be_number, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.dialog_weightpreference_units) {
			// Preselects the row whose label matches the stored unit; if none matches, row 0
			// (kilograms) stays selected.
			int selectedItem = 0;
			for (int i = 0 ; i < UNIT_VALUES.length; i++) {
				if (UNIT_VALUES[i].equals(preferenceManager.getWeightUnits().getUiString())) {
					selectedItem = i;
					break;
				}
			}
			new AlertDialog.Builder(getContext())
				.setTitle(R.string.notificationslistpreference_select_notifications_title)
				.setSingleChoiceItems(UNIT_VALUES, selectedItem, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String uom = UNIT_VALUES[which].toString();
						// The unit is saved at once, before OK is pressed; the number in the text
						// field is not converted, so on OK it is read in the new unit.
						preferenceManager.setWeightUnits(Weight.WeightUnits.fromUiString(uom));
						weightUnitsButton.setText(UNIT_VALUES[which].toString());
						dialog.dismiss();
					}
				})
				.show();
		}
	}

	@Override
	public void handleResponse(WebServiceResult serviceResult) {
		// Nothing to do here but implement the interface method.
	}
}
