/*
 * Two-button prompt for a display's firmware update that reports its outcome on the app-wide
 * EventBus. newInstance passes the title, message and button texts to the base dialog, and the
 * caller supplies the SensorConnection through its setter. Each response is posted as an
 * RFLKTUpgradeResponse that carries CANCELLED or UPDATE together with that connection.
 */
package com.ixmevel.callevel.dialog;

import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.ui.dialog.BaseTwoButtonDialogFragment;
import com.ralrevio.connector.conn.connections.SensorConnection;

public class RFLKTFirmareUpdateDialog extends BaseTwoButtonDialogFragment {

    /**
     * Held only in this field, not in the arguments, so a response carries null unless the setter
     * has run.
     */
    private SensorConnection sensorConnection;

    /**
     * The two outcomes subscribers can receive.
     */
    public enum RFLKTUpgradeResponseEnum {
        CANCELLED,
        UPDATE
    }

    public static RFLKTFirmareUpdateDialog newInstance(String title, String message, String positiveButtonText, String negativeButtonText) {
        RFLKTFirmareUpdateDialog dialog = new RFLKTFirmareUpdateDialog();
        dialog.addStringArguments(title, message, positiveButtonText, negativeButtonText);
        return dialog;
    }

    /**
     * The display whose firmware needs the update; both responses carry it.
     */
    public void setSensorConnection(SensorConnection sensorConnection) {
        this.sensorConnection = sensorConnection;
    }

    @Override
    public void postCancellationNotification() {
        // Posts to the EventBus singleton, so any registered subscriber gets the response.
        EventBus.getInstance().post(new RFLKTUpgradeResponse(RFLKTUpgradeResponseEnum.CANCELLED, sensorConnection));
    }

    @Override
    public void postCompletionNotification() {
        EventBus.getInstance().post(new RFLKTUpgradeResponse(RFLKTUpgradeResponseEnum.UPDATE, sensorConnection));
    }

    /**
     * Non-static inner class, so each response also holds a reference to the dialog that created
     * it.
     */
    public class RFLKTUpgradeResponse {

        public RFLKTUpgradeResponse(RFLKTUpgradeResponseEnum responseEnum, SensorConnection sensorConnection) {
            this.sensorConnection = sensorConnection;
            this.responseEnum = responseEnum;
        }

        private RFLKTUpgradeResponseEnum responseEnum;

        private SensorConnection sensorConnection;

        public RFLKTUpgradeResponseEnum getResponseEnum() {
            return responseEnum;
        }

        public SensorConnection getSensorConnection() {
            return sensorConnection;
        }
    }

}
