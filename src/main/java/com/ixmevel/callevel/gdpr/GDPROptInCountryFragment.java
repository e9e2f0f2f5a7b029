/*
 * Asks for the user's country in the GDPR flow from a list passed in the fragment arguments.
 * Tapping the cell hides the alert box, re-enables Continue and opens a picker. Selections arrive
 * as positions through an Rx stream; each one is checked against the array, shown in the cell,
 * reported to the listener and remembered. Continue disables itself before handing off to the
 * inherited continue handling.
 */
package com.ixmevel.callevel.gdpr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.core.util.AutoDisposable;
import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A fragment that displays the user's country when selected after opening GDPROptInActivity.
 */
public class GDPROptInCountryFragment extends GDPROptInFragment {

    private static final String TAG = GDPROptInCountryFragment.class.getSimpleName();

    private String[] countries;
    private String selectedCountry;

    /**
     * Puts both the question constant and the country array into the arguments; onCreate reads the
     * array back before any view exists.
     */
    public static GDPROptInCountryFragment create(String[] countries) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("_question_", GDPROptInQuestion.COUNTRY);
        bundle.putStringArray("_countries_", countries);
        GDPROptInCountryFragment frag = new GDPROptInCountryFragment();
        frag.setArguments(bundle);
        return frag;
    }

    private void onInputPickerItemSelected(int position) {
        // Positions outside the array, such as -1 for no selection, are logged and ignored,
        // leaving the previous selection unchanged.
        if(position >= 0 && position < countries.length) {
            String country = countries[position];
            binding.gdprSelectionCell.setEndText(country);
            listener.onCountrySelected(country);
            selectedCountry = country;
            selectionMade = true;
        } else {
            LogUtil.e(TAG, "Invalid index selected");
        }
    }

    private void setupContinueButtonOnclick() {
        binding.gdprSelectionContinueButton.setOnClickListener((v) -> {
            // Disabled before continuing so repeated taps cannot submit the answer twice. It is
            // enabled again only when the selection cell is tapped.
            binding.gdprSelectionContinueButton.setEnabled(false);
            super.onContinueButtonClicked();
        });
    }

    private void setupCountrySelectionCellOnclick() {
        binding.gdprSelectionCell.setOnClickListener((v) -> {
            binding.signupAlertBoxContainer.signupAlertBox.setVisibility(View.GONE);
            binding.gdprSelectionContinueButton.setEnabled(true);
            binding.gdprInputPicker.openSpinner();
        });
    }

    private void setupInputPicker() {
        binding.gdprInputPicker.setPrompt(getString(R.string.onboarding_country_selection));
        binding.gdprInputPicker.setItemsForEditText(countries);
        binding.gdprInputPicker.setItemsForPicker(countries);

        // The subscription is added to the inherited autoDisposable so it is disposed together
        // with the fragment's other subscriptions.
        subscribeToInputPicker(autoDisposable);
    }

    private void subscribeToInputPicker(AutoDisposable autoDisposable) {
        Disposable disposable = binding.gdprInputPicker.getOnItemSelectedUpdates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onInputPickerItemSelected,
                        e -> LogUtil.e(TAG, "GDPR Country Input Picker threw an exception", e));

        autoDisposable.add(disposable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countries = (String[])getArguments().getSerializable("_countries_");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited onCreateView creates binding, which every setup call below uses.
        super.onCreateView(inflater, container, savedInstanceState);

        setupCountrySelectionCellOnclick();
        setupContinueButtonOnclick();
        setupInputPicker();

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the chosen country into the cell when the view is recreated, since the text is
        // kept only in this field.
        if(!TextUtils.isEmpty(selectedCountry)) {
            binding.gdprSelectionCell.setEndText(selectedCountry);
        }
    }
}
