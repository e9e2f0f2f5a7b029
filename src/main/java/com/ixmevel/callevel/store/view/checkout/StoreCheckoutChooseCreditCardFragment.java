/*
 * Shows the checkout's selected credit card, or a placeholder cell when none is selected, and
 * sends the user onward through the checkout delegate. onCreateView binds the layout and picks
 * which of two cells is visible based on StoreManager's current checkout. Tapping the shown card
 * or the back button goes back, and the primaryCtaClicked handler opens the new-credit-card page.
 * onDestroyView releases the bound fields.
 */
package com.ixmevel.callevel.store.view.checkout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.store.enums.CheckoutPageType;
import com.ixmevel.callevel.store.interfaces.IStoreCreditCard;
import com.ixmevel.callevel.store.model.StoreManager;
import com.ixmevel.callevel.store.view.CheckoutFragmentDelegate;
import com.google.common.base.Optional;

public class StoreCheckoutChooseCreditCardFragment extends StoreCheckoutFragment {

    private Unbinder unbinder;

    @BindView(R.id.store_shipping_layout)
    RelativeLayout view;

    @BindView(R.id.checkout_title_bar)
    RelativeLayout checkoutTitleBar;

    @BindView(R.id.store_checkout_title)
    TextView storeCheckoutTitle;

    @BindView(R.id.new_address_cell)
    RelativeLayout newContainerCell;

    @BindView(R.id.no_new_address)
    TextView noNewCardTextView;

    @BindView(R.id.store_add_new_address)
    Button addNewCard;

    @BindView(R.id.billing_address_cell)
    RelativeLayout availableCardCell;

    @BindView(R.id.billing_address_textview)
    TextView availableCardDisplayText;

    /**
     * Card read from the checkout in onCreateView. It stays null, not absent, when there is no
     * checkout, because it is assigned only inside the checkout branch.
     */
    protected Optional<IStoreCreditCard> creditCard;

    public StoreCheckoutChooseCreditCardFragment() {}

    public StoreCheckoutChooseCreditCardFragment(CheckoutFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public Integer contentHeight() {
        // Reads the bound root layout, so it is valid only between onCreateView and onDestroyView;
        // after unbind, view is null.
        return view.getHeight();
    }

    @OnClick(R.id.store_checkout_title_back_button)
    public void onCheckoutBackClicked() {
        // Bound to the title back button, which has no field in this class.
        delegate.backPressed();
    }

    @OnClick(R.id.billing_address_cell)
    public void onAvailableCardClicked() {
        // Tapping the selected card keeps that card and returns to the previous page.
        delegate.backPressed();
    }

    //----------------------------------------------------------------------------------------------
    // Primary Cta
    //----------------------------------------------------------------------------------------------

    @Override
    public Optional<Integer> primaryCtaTextId() {
        // Text for this page's primary call to action, paired with primaryCtaClicked below.
        return Optional.of(R.string.store_add_a_new_card_button);
    }

    @Override
    public void primaryCtaClicked() {
        delegate.moveToPage(CheckoutPageType.NewCreditCard);
    }
    //----------------------------------------------------------------------------------------------
    // Overrides
    //----------------------------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_store_checkout_choose_credit_card, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The bind call above must come before any use of the fields here.
        storeCheckoutTitle.setText(getString(R.string.store_checkout));

        if (StoreManager.getInstance().getCheckout().isPresent()) {
            creditCard = StoreManager.getInstance().getCheckout().get().creditCard();
            if (creditCard.isPresent()) {
                //We have a selected credit card
                availableCardCell.setVisibility(View.VISIBLE);
                availableCardDisplayText.setText(creditCard.get().displayText());
                // INVISIBLE rather than GONE keeps the hidden cell's space in the layout, so the
                // two cells do not shift between the two states.
                newContainerCell.setVisibility(View.INVISIBLE);
            } else {
                //There is a checkout but no selected credit card
                availableCardCell.setVisibility(View.INVISIBLE);
                newContainerCell.setVisibility(View.VISIBLE);
            }
        } else {
            //There is no checkout
            availableCardCell.setVisibility(View.INVISIBLE);
            newContainerCell.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound field; contentHeight must not be called after this.
        unbinder.unbind();
    }
}
