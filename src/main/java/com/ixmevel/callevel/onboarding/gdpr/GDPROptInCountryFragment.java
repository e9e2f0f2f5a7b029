/*
 * Presents the country question with a list supplied at creation: tapping the selection cell
 * clears the alert box, enables Continue and opens the picker spinner. The picker reports the
 * chosen position on an Rx stream. That position is mapped back into the same array, shown in the
 * cell, reported to the listener and kept so onResume can show it again. Continue disables itself
 * before delegating, and only a new tap on the cell enables it again.
 */
package com.ixmevel.callevel.onboarding.gdpr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixmevel.callevel.core.util.AutoDisposable;
import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.onboarding.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GDPROptInCountryFragment extends GDPROptInFragment {

    static final String ARG_COUNTRIES = "_countries_";
    private static final String TAG = "GDPROptInCountryFragment";

    private String selectedCountry;
    private String[] countries;

    public static GDPROptInCountryFragment create(String[] countries){
        Bundle args = new Bundle();
        args.putSerializable("_question_", GDPROptInQuestion.COUNTRY);
        // The list travels in the arguments and is read back in onCreate, which runs before
        // onCreateView needs it.
        args.putStringArray(ARG_COUNTRIES, countries);

        GDPROptInCountryFragment frag = new GDPROptInCountryFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countries = (String[]) getArguments().getSerializable(ARG_COUNTRIES);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(selectedCountry)) {
            binding.gdprSelectionCell.setEndText(selectedCountry);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setupCountrySelectionCellOnclick();
        setupContinueButtonOnclick();
        setupInputPicker();
        return binding.getRoot();
    }

    private void setupContinueButtonOnclick() {
        binding.gdprSelectionContinueButton.setOnClickListener(v -> {
            // Disabled before delegating, so a second quick tap cannot continue twice.
            binding.gdprSelectionContinueButton.setEnabled(false);
            super.onContinueButtonClicked();
        });
    }

    private void setupCountrySelectionCellOnclick(){
        binding.gdprSelectionCell.setOnClickListener(v -> {
            binding.signupAlertBoxContainer.signupAlertBox.setVisibility(View.GONE);
            binding.gdprSelectionContinueButton.setEnabled(true);
            binding.gdprInputPicker.openSpinner();
        });
    }

    private void setupInputPicker(){
        binding.gdprInputPicker.setPrompt(getString(R.string.onboarding_country_selection));
        // The same array feeds both text and picker, so a picker position indexes straight into
        // countries.
        binding.gdprInputPicker.setItemsForEditText(countries);
        binding.gdprInputPicker.setItemsForPicker(countries);
        subscribeToInputPicker(autoDisposable);
    }

    private void onInputPickerItemSelected(int selectedIndex){
        // Only in-range positions count: with 5 countries, 0 to 4 are used, while -1 or 5 are
        // logged and ignored.
        if(selectedIndex >= 0 && selectedIndex < countries.length){
            final String selectedCountry = countries[selectedIndex];
            binding.gdprSelectionCell.setEndText(selectedCountry);
            listener.onCountrySelected(selectedCountry);
            this.selectedCountry = selectedCountry;
            // Set last, after the cell text, the listener call and the stored name are all
            // updated.
            selectionMade = true;
        }else{
            LogUtil.e(TAG, "Invalid index selected");
        }
    }

    private void subscribeToInputPicker(AutoDisposable autoDisposable){
        // The picker stream is subscribed on the IO scheduler and observed on the main thread
        // because the handler touches views. The subscription goes to the inherited
        // autoDisposable. An error is only logged, and under Rx rules it ends the stream, so later
        // picks are no longer delivered.
        autoDisposable.add(binding.gdprInputPicker.getOnItemSelectedUpdates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (Integer selectedIndex) -> onInputPickerItemSelected(selectedIndex),
                        (Throwable throwable) -> LogUtil.e(TAG, "GDPR Country Input Picker threw an exception", throwable)));
    }
}
