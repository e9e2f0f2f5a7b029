package com.ixmevel.callevel.settings;

import com.ixmevel.callevel.marketing.api.data.EmailSettingsDTO;

/**
 * View for handling user email preferences.
 */

public interface ManageEmailView {
    /**
     * Configures initial settings of view.
     */
    void setSwitchesFromUserEmailPrefs(EmailSettingsDTO settingsDTO);

    /**
     * Shows an error message.
     */
    void showErrorMessage();

    /**
     *  Shows no internet error message.
     */
    void handleNoInternet();
}
