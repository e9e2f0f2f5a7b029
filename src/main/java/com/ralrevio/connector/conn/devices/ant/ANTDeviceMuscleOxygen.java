/*
 * Connects an ANT+ muscle oxygen sensor through a custom plugin connection, turns its measurement
 * pages into packets and sends control commands back to it one at a time. The pccParent callbacks
 * receive data pages and the results of acknowledged sends. sendCommand queues a request and
 * processCommand moves the head of the queue into the single in-flight slot and transmits it. A
 * result then advances to the next command, retries the current one, or parks it until the
 * connection reports it can send again. The queue, the in-flight slot and the blocked and session
 * flags all live in commandState and are read and written under its monitor.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.connector.capabilities.OpticalMeasurementState;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.characteristics.muscleoxygen.ANTPlusMuscleOxygenSessionStateControlHelper;
import com.ralrevio.connector.conn.characteristics.muscleoxygen.HemoglobinConcentrationHelper;
import com.ralrevio.connector.conn.characteristics.muscleoxygen.SaturatedHemoglobinHelper;
import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.conn.profiles.ANTCustomPcc;
import com.ralrevio.connector.conn.profiles.ANTCustomPccMuscleOxygen;
import com.ralrevio.connector.packets.muscleoxygen.MuscleOxygenPacket;
import com.ralrevio.connector.pages.antplus.muscleoxygen.ANTPlusMuscleOxygenCommandsPage;
import com.ralrevio.connector.pages.antplus.muscleoxygen.ANTPlusMuscleOxygenDataPage;
import com.ralrevio.connector.pages.antplus.muscleoxygen.ANTPlusMuscleOxygenMeasurementDataPage;

import java.util.LinkedList;
import java.util.List;

public class ANTDeviceMuscleOxygen extends ANTDeviceCustom {

    private final Logger logger;

    private final ANTCustomPccMuscleOxygen muscleOxygenPcc;

    private final SaturatedHemoglobinHelper saturatedHemoglobinHelper;
    private final HemoglobinConcentrationHelper hemoglobinConcentrationHelper;
    private final ANTPlusMuscleOxygenSessionStateControlHelper sessionStateControlHelper;

    /**
     * Serves both as the lock and as the holder of the command queue. Every method that touches
     * its fields synchronizes on it, and Java monitors are reentrant, so nested calls such as
     * sendCommand to processCommand to sendProcessingCommandRequest do not deadlock.
     */
    private final CommandState commandState = new CommandState();
    
    protected ANTDeviceMuscleOxygen(Context context,
                                    ANTSensorConnectionParams connectionParams,
                                    BaseDevice.Observer observer) {
        super(context, connectionParams, observer);

        // The device number is added to the tag so that logs from several sensors can be told
        // apart.
        logger = new Logger("ANTDeviceMuscleOxygen:" + connectionParams.getDeviceNumber());

        // All three helpers share the base class observer. They are registered with the device
        // only later, in init.
        final CharacteristicHelper.Observer helperObserver = getHelperObserver();
        saturatedHemoglobinHelper = new SaturatedHemoglobinHelper(helperObserver);
        hemoglobinConcentrationHelper = new HemoglobinConcentrationHelper(helperObserver);
        sessionStateControlHelper = new ANTPlusMuscleOxygenSessionStateControlHelper(helperObserver);

        // pccParent is already assigned here even though it is declared below, because instance
        // field initializers run right after super() and before the rest of the constructor body.
        muscleOxygenPcc = new ANTCustomPccMuscleOxygen(context, connectionParams, mDeviceStateChangeReceiver,
                pccParent);
    }

    private final ANTCustomPccMuscleOxygen.Parent pccParent = new ANTCustomPccMuscleOxygen.Parent() {

        @Override
        public void onAcknowledgedDataRequestResult(ANTCustomPcc.CommandRequestResult result) {
            logger.v("onAcknowledgedDataRequestResult", result);

            // There is no default branch, so any result not listed here is ignored and the command
            // queue stays as it is.
            switch (result) {
                case SUCCESS:
                    logger.d("onAcknowledgedDataRequestResult Move to the next command (if any)", result);
                    // Clears current and immediately transmits the next queued request, if there
                    // is one.
                    processNextCommand();
                    break;

                case FAIL_NO_ACK:
                    logger.d("onAcknowledgedDataRequestResult Try the current command again", result);
                    // The same current request is rebuilt and sent again. Because current stays
                    // set, queued commands keep waiting behind it, and each FAIL_NO_ACK triggers
                    // another resend.
                    sendProcessingCommandRequest();
                    break;

                case FAIL_BLOCKED:
                    logger.d("onAcknowledgedDataRequestResult Wait for state change to unblock", result);
                    synchronized (commandState) {
                        // current is left in place. onCanSendAcknowledgedData checks this flag and
                        // resends the command once the connection unblocks.
                        commandState.acknowledgedMessageBlocked = true;
                        logger.d("onAcknowledgedDataRequestResult Set acknowledgedMessageBlocked true");
                    }
                    break;

                case FAIL_EXISTING_ACK_PENDING:
                    // Throws out of the callback instead of recovering; no command state is
                    // changed.
                    throw new AssertionError(result);

                case CANCELLED:
                    logger.d("onAcknowledgedDataRequestResult Clearing all command requests");
                    synchronized (commandState) {
                        // Drops the in-flight request and every queued one. sessionStarted is not
                        // reset, so it still reflects the last START or STOP that was queued.
                        clearCommands();
                    }
            }
        }

        @Override
        public void onCanSendAcknowledgedData() {
            logger.v("onCanSendAcknowledgedData");
            synchronized (commandState) {
                logger.v("onCanSendAcknowledgedData acknowledgedMessageBlocked =", commandState.acknowledgedMessageBlocked);
                // A resend happens only if an earlier FAIL_BLOCKED set the flag. Otherwise this
                // notification does nothing.
                if (commandState.acknowledgedMessageBlocked) {
                    commandState.acknowledgedMessageBlocked = false;
                    logger.d("onCanSendAcknowledgedData Set acknowledgedMessageBlocked false");
                    sendProcessingCommandRequest();
                }
            }
        }

        private void processMeasurementPage(ANTPlusMuscleOxygenMeasurementDataPage page) {
            // Any state other than INVALID counts, including AMBIENT_LIGHT_TOO_HIGH. If the sensor
            // is producing readings while no session was started here, it is told to stop.
            if (page.getCurrentSaturatedHemoglobinPercentReadingState() != ANTPlusMuscleOxygenMeasurementDataPage.ReadingState.INVALID) {
                synchronized (commandState) {
                    if (!commandState.sessionStarted) {
                        logger.v("internalProcessDeviceTypeSpecificPage Valid reading while NOT STARTED");
                        // Without this check every valid page would queue another STOP. A START
                        // already queued also suppresses the STOP, because the session is about to
                        // begin.
                        if (!hasStopRequest() && !hasStartRequest()) {
                            logger.v("internalProcessDeviceTypeSpecificPage No START/STOP request in queue, sending STOP");
                            sendCommand(ANTPlusMuscleOxygenCommandsPage.CommandId.STOP_SESSION);
                        } else {
                            logger.v("internalProcessDeviceTypeSpecificPage START/STOP already requested");
                        }
                    }
                }
            }

            if (page.getNotifications().contains(ANTPlusMuscleOxygenMeasurementDataPage.Notification.UTC_TIME_REQUIRED)) {
                // Unlike STOP, nothing checks for a SET_TIME that is already queued, so each page
                // that carries this notification adds another request.
                sendCommand(ANTPlusMuscleOxygenCommandsPage.CommandId.SET_TIME);
            }

            // Values are forwarded together with their reading states whether or not the states
            // are valid. Consumers of the packet decide how to treat readings that are not VALID.
            final OpticalMeasurementState totalState = toOpticalState(page.getTotalHemoglobinConcentrationReadingState());
            final Double totalHemoglobinConcentration = page.getTotalHemoglobinConcentration();
            final OpticalMeasurementState currentState = toOpticalState(page.getCurrentSaturatedHemoglobinPercentReadingState());
            final Double currentSaturatedHemoglobinPercent = page.getCurrentSaturatedHemoglobinPercent();

            processPacket(new MuscleOxygenPacket(totalState, totalHemoglobinConcentration, currentState, currentSaturatedHemoglobinPercent));
        }

        @Override
        public void onNewDataPage(ANTPlusMuscleOxygenDataPage page) {
            logger.i("onNewDataPage", page);

            // Only measurement pages are handled. Every other page type is logged above and then
            // dropped.
            switch (page.getPageType()) {
                case MUSCLE_OXYGEN_DATA:
                    processMeasurementPage((ANTPlusMuscleOxygenMeasurementDataPage) page);
                    break;

                default:
                    break;
            }
        }

    };

    private boolean hasStopRequest() {
        return hasRequest(ANTPlusMuscleOxygenCommandsPage.CommandId.STOP_SESSION);
    }

    /**
     * Looks at the request in flight as well as the waiting ones, because a command that has been
     * sent but not yet acknowledged is still pending.
     */
    private boolean hasRequest(ANTPlusMuscleOxygenCommandsPage.CommandId commandId) {
        synchronized (commandState) {
            if (commandState.current != null && commandState.current.command == commandId) {
                return true;
            }
            for (CommandRequest commandRequest : commandState.queue) {
                if (commandRequest.command == commandId) {
                    return true;
                }
            }
            return false;
        }
    }

    private static OpticalMeasurementState toOpticalState(
            ANTPlusMuscleOxygenMeasurementDataPage.ReadingState state) {
        // Maps each ANT+ reading state one-to-one onto the connector's own state enum.
        switch (state) {
            case VALID:
                return OpticalMeasurementState.VALID;
            case AMBIENT_LIGHT_TOO_HIGH:
                return OpticalMeasurementState.AMBIENT_LIGHT_TOO_HIGH;
            case INVALID:
                return OpticalMeasurementState.INVALID;
            default:
                // A reading state with no mapping fails immediately instead of being reported as
                // some other state.
                throw new AssertionError("Unhandled value" + state);
        }
    }


    /**
     * An immutable pairing of a command with the time it was requested. equals and hashCode
     * compare both fields, so two requests for the same command at different instants are not
     * equal.
     */
    private static class CommandRequest {

        final ANTPlusMuscleOxygenCommandsPage.CommandId command;

        final TimeInstant timestamp;

        CommandRequest(ANTPlusMuscleOxygenCommandsPage.CommandId command,
                       TimeInstant timestamp) {
            this.command = command;
            this.timestamp = timestamp;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final CommandRequest that = (CommandRequest) o;

            return (command == that.command && timestamp.equals(that.timestamp));
        }

        @Override
        public int hashCode() {
            int result = command.hashCode();
            result = 31 * result + timestamp.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "CommandRequest{" +
                    "command=" + command +
                    ", timestamp=" + timestamp +
                    '}';
        }
    }

    private class CommandState {

        /**
         * The request whose acknowledged send is in progress. It stays set through retries and
         * blocking, and is cleared only on SUCCESS or CANCELLED.
         */
        CommandRequest current = null;

        final List<CommandRequest> queue = new LinkedList<>();

        boolean acknowledgedMessageBlocked = false;

        /**
         * Set when a START or STOP is queued, not when the sensor confirms it.
         * processMeasurementPage uses it to decide whether readings are expected.
         */
        boolean sessionStarted = false;
    }

    private boolean hasStartRequest() {
        return hasRequest(ANTPlusMuscleOxygenCommandsPage.CommandId.START_SESSION);
    }

    /**
     * When we finish sending a command:
     * - clear this.current
     * - send the next command (if any)
     */
    private void processNextCommand() {
        synchronized (commandState) {
            logger.d("processNextCommand Finished processing", commandState.current);
            // current must be cleared first, because processCommand returns early while a request
            // is still in flight.
            commandState.current = null;
            processCommand();
        }
    }

    private void processCommand() {
        synchronized (commandState) {
            logger.v("processCommand Queued commands: ", commandState.queue);
            // Enforces one outstanding acknowledged message at a time. New requests wait in the
            // queue until the current one finishes.
            if (commandState.current != null) {
                logger.d("processCommand Already processing a command:", commandState.current);
                return;
            }
            if (commandState.queue.size() == 0) {
                logger.v("processCommand No commands to be processed");
                return;
            }
            // Requests are taken first in, first out. For example, with START and SET_TIME queued,
            // START is sent first and SET_TIME goes out only after START succeeds.
            commandState.current = commandState.queue.remove(0);
            logger.d("processCommand Grabbed next command for sending:", commandState.current);
            sendProcessingCommandRequest();
        }
    }

    /**
     * Builds and sends a ANTPlusMuscleOxygenCommandsPage based on the current processing command/timestamp request.
     * If the processing command/timestamp request is null, no page is sent.
     */
    private void sendProcessingCommandRequest() {
        synchronized (commandState) {
            if (commandState.current == null) {
                logger.e("sendProcessingCommandRequest processingCommandRequest null");
                return;
            }

            ANTPlusMuscleOxygenCommandsPage.CommandId commandId = commandState.current.command;
            TimeInstant timestamp = commandState.current.timestamp;
            // The clock value is taken at send time, so a retried SET_TIME also carries the
            // current time and not the time it was queued.
            if (commandId == ANTPlusMuscleOxygenCommandsPage.CommandId.SET_TIME) {
                timestamp = TimeInstant.now();
            }
            logger.d("sendProcessingCommandRequest:", commandId, timestamp);
            ANTPlusMuscleOxygenCommandsPage page = new ANTPlusMuscleOxygenCommandsPage(commandId, timestamp);
            muscleOxygenPcc.sendAcknowledgedData(page);
        }
    }

    private void clearCommands() {
        logger.v("clearCommands");
        synchronized (commandState) {
            commandState.current = null;
            commandState.queue.clear();
        }
    }

    @Override
    protected Logger L() {
        return logger;
    }

    @Override
    public void init() {
        logger.v("init");
        // Base initialization runs before the helpers are registered.
        super.init();
        registerHelper(saturatedHemoglobinHelper);
        registerHelper(hemoglobinConcentrationHelper);
        registerHelper(sessionStateControlHelper);
    }
    
    @Override
    protected void requestAccess(Context context) {
        logger.i("requestAccess");

        muscleOxygenPcc.start();
        // Hands this device to the session helper so that its start and stop controls can reach
        // sendCommand.
        sessionStateControlHelper.setControlInterface(this);

        // Report the access request as successful, on the main thread
        Handler.main("").post(new Runnable() {
            @Override
            public void run() {
                DeviceState deviceState = muscleOxygenPcc.getCurrentDeviceState();
                onRequestAccessResult(muscleOxygenPcc, RequestAccessResult.SUCCESS, deviceState);
            }
        });
    }

    public void sendCommand(ANTPlusMuscleOxygenCommandsPage.CommandId commandId) {
        // Uses the moment of the call as the request timestamp.
        sendCommand(commandId, TimeInstant.now());
    }

    public void sendCommand(ANTPlusMuscleOxygenCommandsPage.CommandId commandId, TimeInstant timestamp) {
        logger.v("sendCommand", commandId, timestamp);
        synchronized (commandState) {
            // The session flag changes when the command is queued, before it has been sent or
            // acknowledged.
            if (commandId == ANTPlusMuscleOxygenCommandsPage.CommandId.START_SESSION) {
                logger.v("sendCommand State=STARTED");
                commandState.sessionStarted = true;
            } else if (commandId == ANTPlusMuscleOxygenCommandsPage.CommandId.STOP_SESSION) {
                logger.v("sendCommand State=NOT STARTED");
                commandState.sessionStarted = false;
            }
            commandState.queue.add(new CommandRequest(commandId, timestamp));
            // Sends right away if nothing is in flight. Otherwise the request waits until the
            // current one succeeds or is cancelled.
            processCommand();
        }
    }

    
}
