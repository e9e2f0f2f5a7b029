package com.ixmevel.callevel.billing;

import androidx.fragment.app.FragmentManager;

/**
 * Lets the billing module show errors without knowing how the implementing side presents them.
 */
public interface BillingModuleDependenciesHelper {

    /**
     * Shows an error with a given title and message.
     *
     * @param title title of the error
     * @param errorMessage message of the error
     * @param fragmentManager fragment manager used to show the error
     */
    void showErrorMessage(String title, String errorMessage, FragmentManager fragmentManager);

}
