/*
 * Shows an editable shipping or billing address form during store checkout and hands the entered
 * address to a function supplied by the caller. Before the fragment is created, the host sets
 * pageType, savedAddress and formCompletion. onCreate loads the country list for the page type,
 * zips it with the device's ISO country code, and preselects either the saved country or the
 * detected one. setSelectedCountry fills the province spinner and animates the state cell in or
 * out, while onItemSelected keeps selectedCountry and selectProvince in step with the spinners.
 * The primary button and the back control both call saveAddress, and they differ only in how a
 * failure is handled.
 */
package com.ixmevel.callevel.store.view.checkout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputEditText;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.core.location.RKLocationManager;
import com.ixmevel.callevel.store.enums.AddressPageType;
import com.ixmevel.callevel.store.errors.StoreCheckoutError;
import com.ixmevel.callevel.store.model.StoreAddress;
import com.ixmevel.callevel.store.model.StoreCountries;
import com.ixmevel.callevel.store.model.StoreCountry;
import com.ixmevel.callevel.store.model.StoreManager;
import com.ixmevel.callevel.store.model.StoreProvince;
import com.ixmevel.callevel.store.validation.StoreAddressValidation;
import com.ixmevel.callevel.store.view.CheckoutFragmentDelegate;
import com.ixmevel.callevel.store.view.util.AnimationUtil;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Acts as the item listener for both spinners and answers the checkout hooks for call-to-action
 * text, content height and analytics names.
 */
public class StoreCheckoutAddAddressFragment extends StoreCheckoutFragment implements AdapterView.OnItemSelectedListener {

    /**
     * Built from availableCountries in the same order, so a spinner position indexes both; null
     * until the country list arrives while the spinner is bound.
     */
    private ArrayAdapter<String> countryAdapter;
    /**
     * Replaced each time a country with provinces is chosen; the saved-address lookups call
     * getPosition on it.
     */
    private ArrayAdapter<String> provinceAdapter;
    private Unbinder unbinder;
    /**
     * Held so onDestroy can stop the country and geolocation pipeline.
     */
    private Subscription countriesSubscription;


    /**
     * Must be non-null before onCreate and onCreateView, which both dereference it directly;
     * absent means a fresh form, where the country comes from geolocation.
     */
    public Optional<StoreAddress> savedAddress;

    /**
     * Receives the form address paired with true. Completion of its Observable counts as success
     * and navigates back, while an error goes to the validation handling in saveAddress. Must be
     * set before any save.
     */
    public Func1<Pair<StoreAddress, Boolean>,Observable<Void>> formCompletion;

    /**
     * Billing loads every country and hides the use-for-billing row; any other value, including
     * null, loads the shipping countries in onCreate.
     */
    public AddressPageType pageType;
    /**
     * Index-aligned with countryAdapter and replaced wholesale when the list loads.
     */
    List<StoreCountry> availableCountries;
    /**
     * Index-aligned with the province spinner; empty when the selected country has no provinces or
     * a null province list.
     */
    List<StoreProvince> availableProvinces;
    /**
     * Absent whenever the selected country has no provinces, so saveAddress then sends no
     * province.
     */
    Optional<StoreProvince> selectProvince;
    Optional<StoreCountry> selectedCountry;

    public StoreCheckoutAddAddressFragment() {}

    /**
     * The delegate is used from onCreateView onward for the current fragment, the keyboard, the
     * loading animation and back navigation.
     */
    public StoreCheckoutAddAddressFragment(CheckoutFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    @BindView(R.id.store_checkout_back_button) ImageButton storeCheckoutTitleBackButton;

    @BindView(R.id.store_title_bar) RelativeLayout checkoutTitleBar;

    @BindView(R.id.store_checkout_title) TextView storeCheckoutTitle;

    @BindView(R.id.store_countries_cell) RelativeLayout storeCountriesCell;

    @BindView(R.id.store_state_cell) RelativeLayout storeStateCell;

    @BindView(R.id.store_cell_streetaddress) RelativeLayout streetAddressCell;

    @BindView(R.id.store_cell_appartment) LinearLayout storeAddressStreetCell;

    @BindView(R.id.store_cell_zipcode) RelativeLayout zipcodeCell;

    @BindView(R.id.store_cell_city) RelativeLayout cityCell;

    @BindView(R.id.store_firstname_cell) RelativeLayout firstNameCell;

    @BindView(R.id.store_address_name_cell) LinearLayout storeAddressNameCell;

    @BindView(R.id.store_lastname_cell) RelativeLayout lastNameCell;

    @BindView(R.id.store_address_zip_city_cell) LinearLayout storeAddressZipCityCell;

    @BindView(R.id.store_country_state_cell) LinearLayout storeCountryStateCell;

    /**
     * Passed to setup and added into contentHeight; inside onItemSelected the View parameter
     * shadows it.
     */
    @BindView(R.id.view) RelativeLayout view;

    @BindView(R.id.store_country_spinner) Spinner countriesSpinner;

    @BindView(R.id.store_province_spinner) Spinner provinceSpinner;

    @BindView(R.id.store_street_address_edit) TextInputEditText streetAddressEditText;

    @BindView(R.id.address_line_two_edit) TextInputEditText aptNumberEditText;

    @BindView(R.id.store_city_edit)  TextInputEditText cityEditText;

    @BindView(R.id.store_zip_edit) TextInputEditText zipcodeEditText;

    @BindView(R.id.store_first_name_edit) TextInputEditText firstNameEditText;

    @BindView(R.id.store_last_name_edit) TextInputEditText lastNameEditText;

    /**
     * Hidden on the billing page; on the shipping page its checkbox is copied to
     * StoreManager.useShippingAsBilling on save.
     */
    @BindView(R.id.store_use_address_for_billing_cell) RelativeLayout useAddressForBillingCell;

    @BindView(R.id.store_checkbox_use_address_for_billing) CheckBox useAddressCheckbox;

    @BindView(R.id.store_address_content_scrollview) ScrollView contentScrollView;

    /**
     * Log tag for both the country-load failure and the validation failure.
     */
    public static String TAG = "StoreCheckoutAddAddressFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Seeds both analytics attributes, so a page left without interaction still reports an
        // action and a country; setSelectedCountry and the click handlers overwrite them.
        analyticsTrackerDelegate.setDefaultAttributesWithMap(ImmutableMap.of("Action Taken", "No Action", "Country", "None"));

        // These start empty or absent, so onItemSelected and saveAddress have values before the
        // network answers.
        availableCountries = new ArrayList<>();
        availableProvinces = new ArrayList<>();
        selectedCountry = Optional.absent();
        selectProvince = Optional.absent();

        Observable<StoreCountries> countriesObs;

        // The billing page offers every country, while the shipping page offers only those the
        // store ships to.
        if(pageType == AddressPageType.Billing) {
            countriesObs = StoreManager.getInstance().getCountries(getActivity());
        } else { //Shipping
            countriesObs = StoreManager.getInstance().getAvailableShippingCountries(getActivity());
        }

        // subscribeOn runs the fetch on the io scheduler, and observeOn moves the flatMap step
        // onto the main thread, where it touches the spinner.
        countriesSubscription = countriesObs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<StoreCountries, Observable<List<StoreCountry>>>() {
                    @Override
                    public Observable<List<StoreCountry>> call(StoreCountries storeCountries) {
                        List<StoreCountry> countries = storeCountries.getCountryList();
                        // Stored before the spinner check, so the list is kept even when the view
                        // is not bound.
                        availableCountries = countries;

                        // The view may not be bound yet, because onCreate runs before
                        // onCreateView, or it may already be unbound, in which case ButterKnife
                        // has nulled the field.
                        if (countriesSpinner != null) {
                            List<String> countryNames = new ArrayList<String>();
                            for(StoreCountry country : countries) {
                                countryNames.add(country.getName());
                            }
                            // Names are added in list order, so adapter position n corresponds to
                            // availableCountries.get(n).
                            countryAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, countryNames);
                            countriesSpinner.setAdapter(countryAdapter);
                        }
                        return Observable.just(countries);
                    }

                }).zipWith(StoreManager.fromV2(RKLocationManager.getIsoCountryCodeObs(getActivity().getApplicationContext()).toObservable()
                        .timeout(5, TimeUnit.SECONDS).map(code -> code.isEmpty() ? Optional.<String>absent() : Optional.of(code)).onErrorReturn(e -> Optional.<String>absent())), new Func2<List<StoreCountry>, Optional<String>, Pair<List<StoreCountry>, Optional<String>>>() {
                    @Override
                    public Pair<List<StoreCountry>, Optional<String>> call(List<StoreCountry> storeCountries, Optional<String> countryCode) {
                        // zipWith waits for both the country list and the geolocation result. The
                        // code source never fails the pair: after 5 seconds it times out, and that
                        // error or any other becomes absent, as does an empty code, so a missing
                        // location only drops the preselection.
                        return new Pair<>(storeCountries, countryCode);
                    }
                }).subscribe(new Action1<Pair<List<StoreCountry>, Optional<String>>>() {
            @Override
            public void call(Pair<List<StoreCountry>, Optional<String>> countryListGeoPair) {
                // Stops here if the view was destroyed, or not yet created, while the requests
                // were running.
                if (countriesSpinner == null) {
                    return;
                }
                List<StoreCountry> countries = countryListGeoPair.first;
                Optional<String> countryCode = countryListGeoPair.second;
                // Fallback when nothing better matches is the first country, so the list must hold
                // at least one entry.
                StoreCountry selectCountry = availableCountries.get(0);
                // A saved address takes precedence over geolocation, and its country is found in
                // the spinner by name.
                if(savedAddress.isPresent()) {
                    if(savedAddress.get().getCountry().isPresent()) {
                        // Called before the spinner is positioned, so the province adapter exists
                        // for the province lookup below.
                        setSelectedCountry(savedAddress.get().getCountry().get());
                        int index = countryAdapter.getPosition(savedAddress.get().getCountry().get().getName());
                        countriesSpinner.setSelection(index);

                    }
                    // provinceAdapter here comes from setSelectedCountry, and getPosition returns
                    // -1 when the name is not in it.
                    if(savedAddress.get().getProvince().isPresent()) {
                        int index = provinceAdapter.getPosition(savedAddress.get().getProvince().get().getName());
                        provinceSpinner.setSelection(index);
                    }


                } else {
                    // Example: with countries [US, CA] and a detected code CA, CA is selected;
                    // with an absent code, or one not in the list, US stays selected.
                    if(countryCode.isPresent()) {
                        for (StoreCountry availableCountry : countries) {
                            if (availableCountry.getCode().equals(countryCode.get())) {
                                selectCountry = availableCountry;
                                break;
                            }
                        }
                    }




                    setSelectedCountry(selectCountry);

                    int index = countryAdapter.getPosition(selectCountry.getName());
                    countriesSpinner.setSelection(index);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Without a country list the form can't be filled, so the host activity is closed,
                // a toast reports that the store could not be reached, and the failure is logged.
                getActivity().finish();
                Toast.makeText(getActivity(), getResources().getString(R.string.error_store_unable_to_contact), Toast.LENGTH_LONG).show();
                LogUtil.e(TAG, "Store Manager Get Countries Failed", throwable);
            }
        });
    }

    /**
     * Makes country the current selection and reshapes the country/state row for it. The two cells
     * share a weight of 10: 6 and 4 while provinces are shown, 10 and 0 while hidden. Each branch
     * animates only when the row is in the other state, so choosing two province-less countries in
     * a row does not replay the animation. Needs the views bound whenever the country has a
     * province list.
     */
    private void setSelectedCountry(StoreCountry country) {
        selectedCountry = Optional.of(country);
        analyticsTrackerDelegate.putAnalyticsAttribute("Country", country.getName());
        if (country.getProvinces() != null) {
            availableProvinces = country.getProvinces();

            List<String> provinceNames = new ArrayList<>();
            for (StoreProvince province : availableProvinces) {
                provinceNames.add(province.getName());
            }

            // With no provinces, the country cell widens to the full row and the state cell fades
            // out over 500 ms, then any province from the previous country is cleared.
            if (availableProvinces.isEmpty()) {
                LinearLayout.LayoutParams countryParams = (LinearLayout.LayoutParams) storeCountriesCell.getLayoutParams();
                // A weight below 10 means the state cell is still showing.
                if (countryParams.weight < 10) {
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(storeStateCell,  "alpha", 0.0F);
                    ValueAnimator countryWidth = AnimationUtil.animateLinearLayoutWeight(storeCountriesCell, 6.0F, 10.0F);
                    ValueAnimator stateWidth = AnimationUtil.animateLinearLayoutWeight(storeStateCell, 4.0F, 0.0F);

                    AnimatorSet set = new AnimatorSet();
                    set.play(countryWidth).with(stateWidth).with(alpha);
                    set.setDuration(500);
                    set.start();
                }
                selectProvince = Optional.absent();
            } else {
                // A weight of 0 means the state cell is collapsed and must be restored before it
                // can be used.
                LinearLayout.LayoutParams stateParams = (LinearLayout.LayoutParams) storeStateCell.getLayoutParams();
                if (stateParams.weight == 0) {
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(storeStateCell, "alpha", 1.0F);
                    ValueAnimator countryWidth = AnimationUtil.animateLinearLayoutWeight(storeCountriesCell, 10.0F, 6.0F);
                    ValueAnimator stateWidth = AnimationUtil.animateLinearLayoutWeight(storeStateCell, 0.0F, 4.0F);

                    AnimatorSet set = new AnimatorSet();
                    set.play(countryWidth).with(stateWidth).with(alpha);
                    set.setDuration(500);
                    set.start();
                }

                // A fresh adapter per country replaces the previous country's provinces.
                provinceAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, provinceNames);
                provinceSpinner.setAdapter(provinceAdapter);
                // Restores the saved province only when the country just chosen is the saved one,
                // matched by name. A saved province also requires a saved country here, because
                // the country Optional is read with get.
                if(savedAddress.isPresent() && savedAddress.get().getProvince().isPresent()
                        && savedAddress.get().getCountry().get().getName().equals(selectedCountry.get().getName())) {
                    int index = provinceAdapter.getPosition(savedAddress.get().getProvince().get().getName());
                    provinceSpinner.setSelection(index);
                }
            }
        } else {
            // A null list is handled like an empty one for the data, but the state cell is left as
            // it is.
            availableProvinces = new ArrayList<>();
            selectProvince = Optional.absent();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.store_checkout_address_fragment, container, false);

        // Binds every @BindView field; the unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        // Both spinners report to onItemSelected, which tells them apart by id.
        countriesSpinner.setOnItemSelectedListener(this);
        provinceSpinner.setOnItemSelectedListener(this);

        delegate.setCurrentFragment(this);

        // Pre-fills only the text fields present in the saved address; the spinners are positioned
        // later, when the country list arrives.
        if(savedAddress.isPresent()) {
            if(savedAddress.get().getFirstName().isPresent()) {
                firstNameEditText.setText(savedAddress.get().getFirstName().get());
            }

            if(savedAddress.get().getLastName().isPresent()) {
                lastNameEditText.setText(savedAddress.get().getLastName().get());
            }

            if(savedAddress.get().getAddress1().isPresent()) {
                streetAddressEditText.setText(savedAddress.get().getAddress1().get());
            }

            if(savedAddress.get().getAddress2().isPresent()) {
                aptNumberEditText.setText(savedAddress.get().getAddress2().get());
            }

            if(savedAddress.get().getZip().isPresent()) {
                zipcodeEditText.setText(savedAddress.get().getZip().get());
            }

            if(savedAddress.get().getCity().isPresent()) {
                cityEditText.setText(savedAddress.get().getCity().get());
            }
        }




        // Requires a current checkout; the box starts ticked when its shipping and billing
        // addresses are equal by equals.
        if(StoreManager.getInstance().getCheckout().get().shippingAddress().equals(StoreManager.getInstance().getCheckout().get().billingAddress())) {
            useAddressCheckbox.setChecked(true);
        } else {
            useAddressCheckbox.setChecked(false);
        }

        storeCheckoutTitle.setText(getString(R.string.store_title));

        if (pageType == AddressPageType.Billing) {
            useAddressForBillingCell.setVisibility(View.GONE);
        }

        // setup receives the bound container view, not rootView.
        setup(view);

        // Resize mode shrinks the window for the soft keyboard instead of panning it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        return rootView;
    }

    @Override
    public void onDestroy() {
        // Null when onCreate never ran; unsubscribing stops the pipeline from touching a destroyed
        // fragment or finishing its activity later.
        if (countriesSubscription != null) {
            countriesSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife nulls the bound fields here, which is what the null checks in the country
        // pipeline and in contentHeight test for.
        unbinder.unbind();
        delegate.hideKeyboard();
    }

    @Override
    public Optional<Integer> primaryCtaTextId() {
        return Optional.of(R.string.store_continue);
    }

    @Override
    public  Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.COMMERCE);
    }

    @Override
    public Optional<String> getViewEventName() {
        // A null pageType yields the billing name, whereas onCreate loads shipping countries for
        // it.
        return pageType == AddressPageType.Shipping ? Optional.of("app.store.enter-shipping-address-page") : Optional.of("app.store.enter-billing-address-page");
    }

    @Override
    public void primaryCtaClicked() {
        // Reuses the page view name as the click page, and the click event name appends a suffix
        // to it.
        String clickEvent = pageType == AddressPageType.Shipping ? "app.store.enter-shipping-address-page" : "app.store.enter-billing-address-page";

        // Needs a selected country, and selectedCountry stays absent until the list has loaded.
        Map<String, String> interactionMap = ImmutableMap.of("Country", selectedCountry.get().getCode());

        ImmutableMap<EventProperty, String> eventDetailsMap = ImmutableMap.of(EventProperty.PAGE, clickEvent, EventProperty.CLICK_INTENT, "Add Address");
        analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Add Address");
        EventLogger.getInstance(getContext()).logClickEvent(clickEvent + ".add-address-click", clickEvent, Optional.<LoggableType>of(LoggableType.COMMERCE), Optional.<Map<String, String>>of(interactionMap), Optional.of(eventDetailsMap));

        // Passing true shows validation errors on the form.
        saveAddress(true);
    }

    @OnClick({R.id.store_checkout_back_button, R.id.store_title_bar})
    public void onClick() {
        analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Back Pressed");
        // Passing false leaves the page on any outcome, but the address is still sent to
        // formCompletion first.
        saveAddress(false);
    }

    @Override
    public Integer contentHeight() {
        // Returns zero before the view is bound or after it is unbound.
        if (contentScrollView == null) {
            return 0;
        }
        int sViewHeight = contentScrollView.getChildAt(0).getHeight();
        int vHeight = contentScrollView.getHeight();

        // Example: a 1500 px child in a 1000 px scroll view gives 500, and adding view at 200 px
        // gives 700; when the content fits, diff is negative and lowers the result.
        int diff = sViewHeight - vHeight;

        return diff + view.getHeight();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enabled each time the page returns to the foreground.
        delegate.enablePrimaryCta();
    }

    /**
     * Every outcome hides the loading animation. It navigates back on completion, whenever
     * showValidationErrors is false, or when the returned validation is already valid.
     */
    private void saveAddress(final boolean showValidationErrors) {
        // Text fields yield non-null strings, so each text value is present even when empty; the
        // province and country come from the current spinner state.
        StoreAddress address = new StoreAddress(
                Optional.fromNullable(streetAddressEditText.getText().toString()),
                Optional.fromNullable(aptNumberEditText.getText().toString()),
                Optional.fromNullable(cityEditText.getText().toString()),
                Optional.fromNullable(firstNameEditText.getText().toString()),
                Optional.fromNullable(lastNameEditText.getText().toString()),
                Optional.<String>absent(),
                Optional.fromNullable(zipcodeEditText.getText().toString()),
                selectProvince,
                selectedCountry
        );


        // Only the shipping page shows the checkbox, so the billing page leaves the flag
        // untouched.
        if (pageType == AddressPageType.Shipping) {
            StoreManager.getInstance().useShippingAsBilling = useAddressCheckbox.isChecked();
        }

        delegate.showLoadingAnimation();

        // The pair's flag is always true here, whatever showValidationErrors is, and the
        // completion signal drives navigation, not the ignored onNext. subscribeOn runs the
        // subscription on the io scheduler, and observeOn delivers the callbacks on the main
        // thread.
        Observable.just(Pair.create(address, true)).flatMap(formCompletion).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.d(TAG, "Store Address Validation Failed", throwable);
                delegate.hideLoadingAnimation();
                if (showValidationErrors) {
                    // Errors of any other type only hide the loader and leave the form as it is.
                    if (throwable instanceof StoreCheckoutError) {
                        StoreAddressValidation validation;
                        StoreCheckoutError storeCheckoutError = ((StoreCheckoutError)throwable);
                        // Picks the validation block that matches this page: the shipping one
                        // directly, the billing one through the credit card validation.
                        if (pageType == AddressPageType.Shipping) {
                            validation = storeCheckoutError.getStoreCheckoutValidation().getShippingAddressValidation();
                        } else {
                            validation = storeCheckoutError.getStoreCheckoutValidation().getCreditCardValidation().getBillingAddressValidation();
                        }
                        // A valid result despite the error leaves the page just as a success
                        // would.
                        if (validation.isValid()) {
                            delegate.backPressed();
                        } else {
                            showFormValidation(validation);
                            if (pageType == AddressPageType.Shipping) {
                                // Records the failed validation on StoreManager's current checkout
                                // validation for this page's address.
                                StoreManager.getInstance().getCurrentCheckoutValidation().setShippingAddressValidation(validation);
                            } else {
                                StoreManager.getInstance().getCurrentCheckoutValidation().getCreditCardValidation().setBillingAddressValidation(validation);
                            }

                            String clickEvent = pageType == AddressPageType.Shipping ? "app.store.enter-shipping-address-page" : "app.store.enter-billing-address-page";
                            // Logs the invalid fields under the page name.
                            StoreManager.getInstance().logFormValidation(getContext(), storeCheckoutError, clickEvent, validation.invalidFields());
                        }
                    }
                } else {
                    // On the back path the shipping address1 flag is cleared, on either page,
                    // before leaving.
                    StoreManager.getInstance().getCurrentCheckoutValidation().getShippingAddressValidation().setAddress1(false);
                    delegate.backPressed();
                }
            }
        }, new Action0() {
            @Override
            public void call() {

                delegate.hideLoadingAnimation();
                delegate.backPressed();
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners share this listener, and position indexes the list their adapter was built
        // from.
        Spinner spinner = (Spinner) parent;

        if (spinner.getId() == R.id.store_countries_spinner) {
            // position matches availableCountries because countryAdapter was built from that list
            // in order.
            StoreCountry country = availableCountries.get(position);
            setSelectedCountry(country);
        } else if (spinner.getId() == R.id.store_province_spinner) {
            // fromNullable turns a null list entry into absent.
            selectProvince = Optional.fromNullable(availableProvinces.get(position));
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Marks each failing field with an error message and a 60 by 60 pixel red-x icon; province and
     * country get no marker. The name fields are also flagged whenever their text is empty, even
     * if the validation reports them as valid.
     */
    public void showFormValidation(StoreAddressValidation validation) {
        Drawable image = ContextCompat.getDrawable(getContext(), R.drawable.red_x);
        // getDrawable may return null, and the errors are then set with a null icon.
        if (image != null) image.setBounds(0, 0, 60, 60);
        if (!validation.isAddress1()) {
            streetAddressEditText.setError(getString(R.string.store_missing_address1) , image);
        }
        if (!validation.isLastName() || lastNameEditText.getText().toString().isEmpty()) {
            lastNameEditText.setError(getString(R.string.store_missing_last) , image);
        }
        if (!validation.isFirstName() || firstNameEditText.getText().toString().isEmpty()) {
            firstNameEditText.setError(getString(R.string.store_missing_first), image);
        }
        // Example: a zip of 123 that fails validation shows the invalid-zip text, while an empty
        // zip shows the missing-zip text.
        if (!validation.isZip()) {
            if (zipcodeEditText.getText().length() > 0) {
                zipcodeEditText.setError(getString(R.string.store_invalid_zip), image);
            } else {
                zipcodeEditText.setError(getString(R.string.store_missing_zip), image);
            }
        }
        if (!validation.isCity()) {
            cityEditText.setError(getString(R.string.store_missing_city), image);
        }
    }
}
