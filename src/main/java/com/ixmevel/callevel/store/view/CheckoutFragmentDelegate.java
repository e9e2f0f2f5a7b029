package com.ixmevel.callevel.store.view;

import com.ixmevel.callevel.store.enums.CheckoutPageType;
import com.ixmevel.callevel.store.interfaces.IStoreCheckout;
import com.ixmevel.callevel.store.view.checkout.StoreCheckoutFragment;

/**
 * Delegate interface that we can use for communication between multiple
 * CheckoutFragment, between CheckoutActivity and CheckoutFragment and for
 * CheckoutFragment to finalize the checkout process
 */
public interface CheckoutFragmentDelegate {
    /**
     * Should finalize and commit the checkout
     */
    void checkoutComplete(IStoreCheckout storeCheckout);

    /**
     * Should back into the previous step/page in the checkout process
     */
    void backPressed();

    /**
     * Handles disabling the primary CTA in the checkout activity
     */
    void disablePrimaryCta();

    /**
     * Handles enabling the primary CTA in the checkout activity
     */
    void enablePrimaryCta();

    /**
     * Should update the primary CTA to have dynamic text depending on the current checkout fragment
     */
    void updatePrimaryCtaText();

    /**
     * Can be used to pass views into the delegate so that we can use them and control
     * their state from elsewhere in the app
     *
     * @param storeCheckoutFragment the current fragment
     */
    void onCreateComplete(StoreCheckoutFragment storeCheckoutFragment);

    /**
     * Hides keyboard
     */
    void hideKeyboard();

    /**
     * Tells the checkout activity what fragment we are currently on
     *
     * @param storeCheckoutFragment the current fragment
     */
    void setCurrentFragment(StoreCheckoutFragment storeCheckoutFragment);

    /**
     * Tells the checkout activity so it can update the UI while processing checkout
     */
    void showLoadingAnimation();

    /**
     * Tells the checkout activity so it can return the UI after processing checkout
     */
    void hideLoadingAnimation();

    /**
     * Updates shouldDisplayErrors variable in the checkout activity
     *
     * @param shouldDisplayErrors if true, errors can be displayed, otherwise they should not be displayed
     */
    void updateShouldDisplayErrors(boolean shouldDisplayErrors);

    /**
     * Tells the activity when we can move to the next page
     *
     * @param nextPageType Value contains the next page to go to
     */
    void moveToPage(CheckoutPageType nextPageType);
}
