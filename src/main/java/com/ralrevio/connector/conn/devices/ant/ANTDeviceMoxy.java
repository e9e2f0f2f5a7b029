/*
 * Drives an ANT+ muscle oxygen sensor through a custom PCC and keeps its measurement session in
 * step with the app. The PCC delivers decoded pages through its Parent callback. Measurement pages
 * become `MuscleOxygenPacket`s, and other page types are ignored. A started flag, kept under
 * `mustLock`, records whether a START or STOP was last requested. When the sensor reports a usable
 * saturation reading while not started, a STOP is queued. The constructor creates the PCC and the
 * session helper, which `requestAccess` then uses.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;
import android.os.Handler;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.log.ToString;
import com.ralrevio.connector.capabilities.OpticalMeasurementState;
import com.ralrevio.connector.conn.characteristics.muscleoxygen.ANTPlusMuscleOxygenSessionStateControlHelper;
import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.conn.profiles.ANTCustomPccMoxy;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.muscleoxygen.MuscleOxygenPacket;
import com.ralrevio.connector.pages.antplus.muscleoxygen.ANTPlusMuscleOxygenCommandsPage;
import com.ralrevio.connector.pages.antplus.muscleoxygen.ANTPlusMuscleOxygenDataPage;
import com.ralrevio.connector.pages.antplus.muscleoxygen.ANTPlusMuscleOxygenMeasurementDataPage;

public class ANTDeviceMoxy extends ANTDeviceCustom {
    final Logger logger = new Logger("ANTDeviceMoxy");

    private ANTPlusMuscleOxygenSessionStateControlHelper mSessionStateControlPointHelper;

    private ANTCustomPccMoxy mANTCustomPccMoxy;

    private final MustLock mustLock = new MustLock();

    /**
     * Runs once per measurement page. It may queue STOP or SET_TIME commands before forwarding the
     * packet, and it takes the same lock that `sendCommand` uses (Java monitors are reentrant).
     */
    final void onANTDataPageMoxyMeasurement(ANTPlusMuscleOxygenMeasurementDataPage page) {
        // If sensor is reading meaningful data, but we are NOT started, send STOP (only if not already pending)
        if (page.getCurrentSaturatedHemoglobinPercentReadingState() != ANTPlusMuscleOxygenMeasurementDataPage.ReadingState.INVALID) {
            synchronized (mustLock) {
                if (!mustLock.started) {
                    logger.v("onANTDataPageMoxyMeasurement valid reading while NOT STARTED");
                    // A queued START or STOP suppresses another STOP. This stops repeated valid
                    // pages from stacking STOP commands and keeps a pending START from being
                    // followed by a STOP.
                    if (mANTCustomPccMoxy.isAckCmdQueued(ANTPlusMuscleOxygenCommandsPage.CommandId.STOP_SESSION) ||
                            mANTCustomPccMoxy.isAckCmdQueued(ANTPlusMuscleOxygenCommandsPage.CommandId.START_SESSION)) {
                        logger.v("onANTDataPageMoxyMeasurement START/STOP already requested");
                    } else {
                        logger.v("onANTDataPageMoxyMeasurement No START/STOP request in queue, sending STOP");
                        sendCommand(ANTPlusMuscleOxygenCommandsPage.CommandId.STOP_SESSION, TimeInstant.now());
                    }
                }
            }
        }

        // SET_TIME is queued for every page that carries the notification, without the
        // queued-command check used for START and STOP.
        if (page.getNotifications().contains(ANTPlusMuscleOxygenMeasurementDataPage.Notification.UTC_TIME_REQUIRED)) {
            sendCommand(ANTPlusMuscleOxygenCommandsPage.CommandId.SET_TIME, TimeInstant.now());
        }

        // Both concentrations are forwarded with their mapped states even when a state is not
        // VALID, so consumers must check the state before trusting a value.
        final OpticalMeasurementState thbState = toOpticalMeasurementReadingState(page.getTotalHemoglobinConcentrationReadingState());
        final Double thbValue = page.getTotalHemoglobinConcentration();
        final OpticalMeasurementState shbState = toOpticalMeasurementReadingState(page.getCurrentSaturatedHemoglobinPercentReadingState());
        final Double shbValue = page.getCurrentSaturatedHemoglobinPercent();

        processPacket(new MuscleOxygenPacket(thbState, thbValue, shbState, shbValue));
    }

    /**
     * Maps the three page reading states one-to-one. Any other enum value is logged through
     * `assert_` and reported as INVALID. A null state throws `NullPointerException` at the switch.
     */
    private static OpticalMeasurementState toOpticalMeasurementReadingState(ANTPlusMuscleOxygenMeasurementDataPage.ReadingState
                                                                                    moxyMeasurementState)
    {
        switch (moxyMeasurementState) {
            case VALID:
                return OpticalMeasurementState.VALID;
            case AMBIENT_LIGHT_TOO_HIGH:
                return OpticalMeasurementState.AMBIENT_LIGHT_TOO_HIGH;
            case INVALID:
                return OpticalMeasurementState.INVALID;
        }
        Logger.assert_(moxyMeasurementState);
        return OpticalMeasurementState.INVALID;
    }

    @Override
    protected Logger L() {
        return logger;
    }

    @Override
    protected void requestAccess(Context context) {
        logger.i("requestAccess");

        // Access goes through the custom PCC rather than an ANT+ plugin call, so no access-result
        // callback arrives. The posted runnable below stands in for one.
        mANTCustomPccMoxy.requestAccess();

        // The session helper gets this device as its control interface only here, so it cannot
        // issue commands until access has been requested.
        mSessionStateControlPointHelper.setControlInterface(this);

        logger.i(">> Thread onRequestAccessResult in requestAccess");
        // The success result is posted to the device thread, so `onRequestAccessResult` runs there
        // after `requestAccess` returns and uses the PCC's device state at that moment.
        mThread.post(new Runnable() {
            @Override
            public void run() {
                logger.i("<< Thread onRequestAccessResult in requestAccess");
                final DeviceState deviceState = mANTCustomPccMoxy.getCurrentDeviceState();
                onRequestAccessResult(mANTCustomPccMoxy, RequestAccessResult.SUCCESS, deviceState);
            }
        });
    }

    public ANTDeviceMoxy(Context context, ANTSensorConnectionParams connectionParams, BaseDevice.Observer observer) {
        super(context, connectionParams, observer);

        mANTCustomPccMoxy = new ANTCustomPccMoxy(new ANTCustomPccMoxy.Parent() {
            @Override
            public Context getContext() {
                return ANTDeviceMoxy.this.getContext();
            }

            @Override
            public Handler getThread() {
                return ANTDeviceMoxy.this.getThread();
            }

            @Override
            public void onPacket(Packet packet) {

            }

            @Override
            public void onANTDataPageMoxy(ANTPlusMuscleOxygenDataPage page) {
                final ANTPlusMuscleOxygenDataPage.Type antMoxyPageType = page.getPageType();
                // The page-type check is what makes the cast below valid. COMMANDS and UNKNOWN
                // pages are logged and dropped.
                switch (antMoxyPageType) {
                    case MUSCLE_OXYGEN_DATA:
                        logger.v("<< ANTCustomPccMoxy onANTDataPageMoxy", antMoxyPageType);
                        onANTDataPageMoxyMeasurement((ANTPlusMuscleOxygenMeasurementDataPage)page);
                        break;
                    case COMMANDS:
                    case UNKNOWN:
                        logger.v("<< ANTCustomPccMoxy onANTDataPageMoxy (ignored)", antMoxyPageType);
                        break;
                    default:
                        break;
                }
            }
        });

        // The helper is created after the PCC. Both fields must be set before `requestAccess`,
        // which uses them.
        mSessionStateControlPointHelper = new ANTPlusMuscleOxygenSessionStateControlHelper();
    }

    /**
     * Queues a command for the device
     */
    public void sendCommand(ANTPlusMuscleOxygenCommandsPage.CommandId cmd, TimeInstant timeStamp) {
        logger.v("sendCommand", cmd, timeStamp);

        // The started flag changes before queuing and under the lock. It keeps the new value even
        // if `queueAckCmd` returns false, which is only logged. For example, after START, later
        // valid readings no longer trigger STOP.
        synchronized (mustLock) {
            if (cmd == ANTPlusMuscleOxygenCommandsPage.CommandId.START_SESSION) {
                mustLock.started = true;
            } else if (cmd == ANTPlusMuscleOxygenCommandsPage.CommandId.STOP_SESSION) {
                mustLock.started = false;
            }

            byte[] cmdBytes = new ANTPlusMuscleOxygenCommandsPage(cmd, timeStamp).getPayload();
            boolean queued = mANTCustomPccMoxy.queueAckCmd(cmd, cmdBytes);
            logger.ve(queued, "sendCommand queueAckCmd", ToString.ok(queued));
        }
    }

    @Override
    public String toString() {
        return "ANTDeviceMoxy [" + getDeviceNumber() + "]";
    }

    /**
     * Serves as both the monitor and the holder of `started`. Read and write `started` only inside
     * `synchronized (mustLock)`.
     */
    private class MustLock {
        boolean started;
    }
}
