/*
 * Collects a new or edited payment card for checkout and hands it to the StoreManager singleton,
 * which saves it and, when asked, validates it. The name is prefilled from the checkout's billing
 * address, then a saved card may fill the fields on resume. The fields can also be filled by a
 * card.io camera scan or by the month/year picker, and the chosen expiration lives in the month
 * and year fields rather than in the text view. Every exit from the page (Done, back, the billing
 * address cell) goes through leaveCreditCardPage, which saves what was typed and then navigates
 * through the CheckoutFragmentDelegate. Validation failures arrive as a StoreCheckoutError and
 * showFormValidation draws them on the fields.
 */
package com.ixmevel.callevel.store.view.checkout;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputEditText;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.R2;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.dialog.MonthYearPickerDialog;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.store.enums.CheckoutPageType;
import com.ixmevel.callevel.store.errors.StoreCheckoutError;
import com.ixmevel.callevel.store.interfaces.IStoreCreditCard;
import com.ixmevel.callevel.store.model.StoreAddress;
import com.ixmevel.callevel.store.model.StoreManager;
import com.ixmevel.callevel.store.validation.StoreAddressValidation;
import com.ixmevel.callevel.store.validation.StoreCheckoutValidation;
import com.ixmevel.callevel.store.validation.StoreCreditCardValidation;
import com.ixmevel.callevel.store.view.CheckoutFragmentDelegate;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.Calendar;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements OnDateSetListener so the month/year picker can report the chosen expiration straight
 * back into onDateSet.
 */
public class StoreCheckoutNewCreditCardFragment extends StoreCheckoutFragment implements DatePickerDialog.OnDateSetListener {
    @BindView(R2.id.view) RelativeLayout view;
    @BindView(R2.id.store_checkout_title_bar) RelativeLayout checkoutTitleBar;
    @BindView(R2.id.store_checkout_title) TextView checkoutTitleView;

    @BindView(R2.id.scrollview) ScrollView contentScrollView;

    @BindView(R2.id.name_cell_view) StoreCreditCardCell nameCell;
    @BindView(R2.id.card_number_cell_view) StoreCreditCardCell cardNumberCell;
    @BindView(R2.id.ccv_cell_view) StoreCreditCardCell ccvCell;

    @BindView(R2.id.expiration_text_view) TextInputEditText expirationDateText;

    @BindView(R2.id.billing_address_text) TextView billingAddressText;
    @BindView(R2.id.credit_card_billing_address_title) TextView billingAddressTitle;

    @BindView(R2.id.credit_card_or) TextView orText;

    /**
     * Read from the checkout in onCreateView; it decides the prefilled name and whether the
     * address cell opens the chooser or the new-address page.
     */
    protected Optional<StoreAddress> billingAddress;
    /**
     * Read from the checkout in onResume; when absent, StoreManager's storedCreditCard is used
     * instead.
     */
    protected Optional<IStoreCreditCard> savedCreditCard;

    /**
     * Used as the view event name, as the prefix of the add-card click event and as the page name
     * in the validation log.
     */
    private final String SCREEN_NAME = "app.store.add-credit-card-page";
    private final String ADD_CARD_CLICK = SCREEN_NAME + ".add-card-click";
    private Unbinder unbinder;

    /**
     * Expiration chosen so far; 0 means not chosen, which creditCardFieldsEmpty counts as empty
     * and onExpirationClick counts as no preset.
     */
    private Integer month = 0;
    private Integer year = 0;

    public StoreCheckoutNewCreditCardFragment(CheckoutFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    public StoreCheckoutNewCreditCardFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rto_fragment_store_checkout_new_credit_card, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Removing the key listener stops the billing address title from taking typed input, while
        // it can still show an error icon.
        billingAddressTitle.setKeyListener(null);
        checkoutTitleView.setText(getResources().getString(R.string.store_checkout_choose_card));
        orText.setText(getResources().getString(R.string.store_cart_or));
        nameCell.textInputLayout.setHint(getResources().getString(R.string.store_card_name_on_card));
        cardNumberCell.textInputLayout.setHint(getResources().getString(R.string.store_checkout_card_number_hint));
        ccvCell.textInputLayout.setHint(getResources().getString(R.string.store_checkout_ccv));

        // Requires a checkout to exist, since Optional.get() throws when getCheckout() is absent.
        billingAddress = StoreManager.getInstance().getCheckout().get().billingAddress();
        StoreManager.getInstance().getCurrentCheckoutValidation();

        // With a billing address, its summary is shown and the card name is prefilled as first
        // name, a space, then last name; onResume may later replace it with a saved card's name.
        if (billingAddress.isPresent()) {
            billingAddressText.setText(billingAddress.get().shortSummary());
            nameCell.editText.setText(billingAddress.get().getFirstName().get() + " " + billingAddress.get().getLastName().get());

        } else {
            billingAddressText.setVisibility(View.GONE);
        }

        setup(this.view);

        // Defaults for this page's analytics, overwritten by whichever action the user takes
        // later.
        analyticsTrackerDelegate.putAnalyticsAttribute("Card Issuer", "No Card");
        analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "No Action");

        Activity activity = getActivity();
        // Resizing the window for the soft keyboard lets the scroll view shrink, so lower fields
        // stay reachable while typing.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets every bound view field to null, so no view field may be used after this
        // point.
        unbinder.unbind();
        delegate.hideKeyboard();
    }

    @Override
    public Optional<Integer> primaryCtaTextId() {
        return Optional.of(R.string.rt_common_done);
    }

    @Override
    public void primaryCtaClicked() {
        // Done always requests validation, so invalid input keeps the user on this page with
        // errors shown instead of leaving.
        leaveCreditCardPage(true, Optional.<CheckoutPageType>absent());
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.COMMERCE);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of(SCREEN_NAME);
    }

    @OnClick({R2.id.store_checkout_back, R2.id.store_checkout_title_bar})
    public void onCheckoutBackClicked() {
        analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Back Pressed");
        // Back skips validation: anything entered is still saved, but errors do not stop the user
        // from leaving.
        leaveCreditCardPage(false, Optional.<CheckoutPageType>absent());
    }

    /**
     * True only when all three text fields are empty and neither month nor year has been set; a
     * single filled value makes it false.
     */
    private boolean creditCardFieldsEmpty() {
        return  nameCell.editText.getText().toString().isEmpty() &&
                cardNumberCell.editText.getText().toString().isEmpty() &&
                ccvCell.editText.getText().toString().isEmpty() &&
                (month == null || month == 0) &&
                (year == null || year == 0);
    }

    /**
     * Shared exit path. Without validation and with nothing entered it navigates at once;
     * otherwise it saves the card and chooses between navigating and showing errors from the
     * result. An absent nextPage means go back.
     */
    private void leaveCreditCardPage (final boolean validationRequested, final Optional<CheckoutPageType> nextPage) {
        delegate.showLoadingAnimation();

        if (!validationRequested && creditCardFieldsEmpty()) {
            if (nextPage.isPresent()) {
                delegate.moveToPage(nextPage.get());
            } else {
                delegate.backPressed();
            }
            return;
        }

        String nameOnCard = nameCell.editText.getText().toString();
        String cardNumber = cardNumberCell.editText.getText().toString();
        String cvv = ccvCell.editText.getText().toString();

        // validationRequested decides whether StoreManager checks the card. Work runs on the io
        // scheduler and results come back on the main thread, where the callbacks touch views.
        StoreManager.getInstance().updateCreditCard(Optional.fromNullable(nameOnCard), Optional.fromNullable(cardNumber), Optional.fromNullable(cvv),
                                                    Optional.fromNullable(month), Optional.fromNullable(year), true, validationRequested)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    // Nothing happens per item; all navigation is done in the error or completion
                    // callback.
                    @Override
                    public void call(Void aVoid) {

                    }
                }, new Action1<Throwable>() {
                    // The loading animation is hidden first on every error branch.
                    @Override
                    public void call(Throwable throwable) {
                        delegate.hideLoadingAnimation();

                        // When validation was requested, only a StoreCheckoutError carries a
                        // validation to show. Other errors keep the user here with a toast.
                        if (validationRequested && !(throwable instanceof StoreCheckoutError)) {
                            Toast.makeText(getContext(), "Error saving the credit card", Toast.LENGTH_SHORT).show();

                        } else if (validationRequested) {
                            // The error's validation says which fields failed; they are marked on
                            // screen and the invalid field list is logged under this page's screen
                            // name.
                            StoreCheckoutError error = (StoreCheckoutError) throwable;
                            StoreCheckoutValidation storeCheckoutValidation = error.getStoreCheckoutValidation();
                            showFormValidation(storeCheckoutValidation);
                            StoreManager.getInstance().logFormValidation(getContext(), error, SCREEN_NAME, storeCheckoutValidation.getCreditCardValidation().invalidFields());

                        } else if (nextPage.isPresent()) {
                            // Without validation, a failed save still lets the user leave to the
                            // requested page or go back.
                            delegate.moveToPage(nextPage.get());

                        } else {
                            delegate.backPressed();

                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        delegate.hideLoadingAnimation();

                        // Completion means the save finished without error.
                        if (nextPage.isPresent()) {
                            delegate.moveToPage(nextPage.get());

                        } else {
                            // Only a plain exit (Done or back with data entered) counts as adding
                            // a card: the click is logged with the card type of the checkout's
                            // card as the issuer, then the page goes back.
                            ImmutableMap<String, String> attributes = ImmutableMap.of("Card Issuer", StoreManager.getInstance().getCheckout().get().creditCard().get().cardType());
                            ImmutableMap<EventProperty, String> properties = ImmutableMap.of(EventProperty.CLICK_INTENT, "Add Card", EventProperty.CLICKED_THING, ADD_CARD_CLICK);

                            EventLogger eventLogger = EventLogger.getInstance(getContext());
                            eventLogger.logClickEvent(ADD_CARD_CLICK, SCREEN_NAME, Optional.of(LoggableType.COMMERCE), Optional.of(attributes), Optional.of(properties));
                            analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Add Card");
                            delegate.backPressed();
                        }
                    }
                });
    }

    /**
     * Shows the expiration unpadded as month, a slash, then year, and clears any earlier
     * expiration error because a new value was picked.
     */
    private void updateDateText(int month, int year) {
        expirationDateText.setError(null);
        expirationDateText.setText(month + "/" + year);
    }

    @OnClick(R2.id.expiration_text_view)
    public void onExpirationClick() {
        Calendar.getInstance();
        MonthYearPickerDialog pd = new MonthYearPickerDialog();

        // Only values above 0 are preset, so on a fresh page the picker opens on its own defaults.
        if (month > 0) {
            pd.setMonth(month);
        }

        if (year > 0) {
            pd.setYear(year);
        }

        pd.setListener(this);
        pd.show(getActivity().getFragmentManager(), "MonthYearPickerDialog");
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The day argument is ignored; only month and year are kept.
        this.month = month;
        this.year = year;
        updateDateText(month, year);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The Done button is enabled every time the page returns to the foreground.
        delegate.enablePrimaryCta();

        if (StoreManager.getInstance().getCheckout().isPresent()) {
            savedCreditCard = StoreManager.getInstance().getCheckout().get().creditCard();

            // Optional.or picks the checkout's card when present and the stored card otherwise; if
            // neither exists the fields keep what onCreateView set.
            if (savedCreditCard.or(StoreManager.getInstance().storedCreditCard).isPresent()) {
                IStoreCreditCard creditCard = savedCreditCard.or(StoreManager.getInstance().storedCreditCard).get();

                // An empty name on the card leaves the name prefilled from the billing address in
                // place.
                if (!creditCard.nameOnCard().isEmpty()) {
                    nameCell.editText.setText(creditCard.nameOnCard());
                }

                cardNumberCell.editText.setText(creditCard.number());
                ccvCell.editText.setText(creditCard.cvv());

                // Any failure reading the expiration is swallowed. Year is assigned before month,
                // so if only the month read fails, the new year is kept while month and the date
                // text stay as they were.
                try {
                    year = creditCard.expirationYearLong();
                    month = creditCard.expirationMonth();
                    updateDateText(month, year);
                } catch (Exception ignored) {}

                // The missing billing address notice is shown on resume whenever the current
                // validation already marks the billing address invalid, before the user tries to
                // submit.
                StoreCheckoutValidation validation = StoreManager.getInstance().getCurrentCheckoutValidation();
                if (!validation.getCreditCardValidation().getBillingAddressValidation().isValid()) {
                    Drawable imgIcon = ContextCompat.getDrawable(getContext(), R.drawable.storefront_icon_red_alert);
                    if (imgIcon != null) {
                        // setError with a drawable draws it at the bounds already set on it, so
                        // the icon is sized here to 75 by 75 pixels.
                        imgIcon.setBounds(0, 0, 75, 75);
                    }
                    billingAddressTitle.setError(getResources().getString(R.string.store_checkout_missing_billing_address), imgIcon);
                }
            }
        }
    }

    @Override
    public Integer contentHeight() {
        // Returns 0 before binding and after unbinding, when the scroll view field is null.
        if (contentScrollView == null) {
            return 0;
        } else {
            // Overflow is how far the scroll content reaches past the visible scroll area. For
            // example, 1800 px of content in a 1200 px scroll view gives 600; with a 1500 px root
            // the result is 2100, the height needed to show everything.
            int overflow = contentScrollView.getChildAt(0).getHeight() - contentScrollView.getHeight();
            return view.getHeight() + overflow;
        }
    }

    @OnClick(R2.id.credit_card_billing_address_cell)
    public void billingAddressCellClicked() {
        analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Billing Address");

        Optional<StoreAddress> shippingAddress = StoreManager.getInstance().getCheckout().get().shippingAddress();
        StoreAddressValidation shippingAddressValidation = StoreManager.getInstance().getCurrentCheckoutValidation().getShippingAddressValidation();

        // The chooser is used when there is something to choose: an existing billing address, or a
        // shipping address that passes validation. Otherwise the user goes straight to entering a
        // new address. Either way the typed card is saved first, without validation.
        if (billingAddress.isPresent() || (shippingAddress.isPresent() && shippingAddressValidation.isValid()) ) {
            leaveCreditCardPage(false, Optional.of(CheckoutPageType.ChooseBillingAddress));

        } else {
            leaveCreditCardPage(false, Optional.of(CheckoutPageType.NewBillingAddress));

        }
    }

    @OnClick(R2.id.scan_credit_card)
    public void scanCreditCardClicked() {
        Intent scanIntent = new Intent(this.getContext(), CardIOActivity.class);
        // Both extras make the scanner ask for CVV and expiry, so a scan can fill every card field
        // except the name.
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);

        // 4 is the request code; onActivityResult recognizes the scan by its EXTRA_SCAN_RESULT
        // extra.
        startActivityForResult(scanIntent, 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without the scan extra, such as a cancelled scan, is ignored.
        if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            final CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            final Optional<String> cardNumber = Optional.fromNullable(scanResult.cardNumber);
            final Optional<String> cvv = Optional.fromNullable(scanResult.cvv);
            final Optional<Integer> month = Optional.fromNullable(scanResult.expiryMonth);
            final Optional<Integer> year = Optional.fromNullable(scanResult.expiryYear);

            // The scan is saved together with the name currently typed, without validation; the
            // visible fields are filled only after StoreManager answers.
            StoreManager.getInstance().updateCreditCard(Optional.of(nameCell.editText.getText().toString()), cardNumber, cvv, month, year, true)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    updateCardInfo(Optional.<String>absent(), cardNumber, cvv, month, year);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // A StoreCheckoutError still fills the fields with the scanned values so the
                    // user can correct them; any other error leaves the fields unchanged and shows
                    // a toast.
                    if (throwable instanceof StoreCheckoutError) {
                        updateCardInfo(Optional.<String>absent(), cardNumber, cvv, month, year);
                    } else {
                        Toast.makeText(getContext(), "Error saving the credit card", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Fills only the fields whose values are present and leaves the rest as typed; callers on this
     * page always pass the name as absent.
     */
    public void updateCardInfo(
        Optional<String> nameOnCard,
        Optional<String> cardNumber,
        Optional<String> cvv,
        Optional<Integer> month,
        Optional<Integer> year) {

        if (nameOnCard.isPresent()) {
            nameCell.editText.setText(nameOnCard.get());
        }

        if (cardNumber.isPresent()) {
            cardNumberCell.editText.setText(cardNumber.get());
        }

        if (cvv.isPresent()) {
            ccvCell.editText.setText(cvv.get());
        }

        // Expiration changes only when both month and year are present, so a scan with only one of
        // them keeps the previous expiration.
        if (month.isPresent() && year.isPresent()) {
            this.month = month.get();
            this.year = year.get();

            updateDateText(this.month, this.year);
        }

    }

    public void showFormValidation(StoreCheckoutValidation checkoutValidation) {
        StoreCreditCardValidation creditCardValidation = checkoutValidation.getCreditCardValidation();
        // The same alert icon is shared by the expiration and billing address errors.
        Drawable imgIcon = ContextCompat.getDrawable(getContext(), R.drawable.storefront_icon_red_alert);
        if (imgIcon != null) {
            imgIcon.setBounds(0, 0, 75, 75);
        }

        if (!creditCardValidation.isName()) {
            nameCell.showError(getResources().getString(R.string.store_name_error));
            // A bad name scrolls to the top. If the billing address is also invalid, the scroll
            // toward the bottom below is requested after this one.
            contentScrollView.smoothScrollTo(0, 0);
        }

        if (!creditCardValidation.isCardNumber()) {
            cardNumberCell.showError(getResources().getString(R.string.store_card_number_error));
        }

        if (!creditCardValidation.isCvv()) {
            ccvCell.showError(getResources().getString(R.string.store_cvv_error));
        }

        // Month and year share one field, so either being invalid marks the whole expiration.
        if (!creditCardValidation.isMonth() || !creditCardValidation.isYear()) {
            expirationDateText.setError(getString(R.string.store_expiration_date_error), imgIcon);
        }

        if (!creditCardValidation.getBillingAddressValidation().isValid()) {
            billingAddressTitle.setError(getResources().getString(R.string.store_checkout_missing_billing_address_error), imgIcon);
            // contentHeight is at least the full content height, so scrolling there takes the page
            // to its bottom.
            contentScrollView.smoothScrollTo(0, contentHeight());
        }
    }
}
