package com.ixmevel.callevel.settings;

import com.ixmevel.callevel.api.responses.PushNotifsDTO;

/**
 * View for handling user push notification preferences.
 */

public interface ManageNotificationsView {
    /**
     * Configures initial settings of view.
     */
    void setSwitchesFromUserNotifPrefs(PushNotifsDTO pushNotifsDTO);

    /**
     *  Shows no internet error message.
     */
    void handleNoInternet();

    /**
     * Shows an error message.
     */
    void showErrorMessage();
}
