/*
 * Sends crank-length reads and manual zero-offset calibrations to an ANT+ bike power meter through
 * a per-connection command queue, and reports outcomes to listeners through mCallbackHandler. The
 * public send methods enqueue a command, and its sendReq issues the PCC request with this helper's
 * shared receivers. Those receivers look up the queue's current command and feed it the results,
 * and the command reports completion with onCmdRsp. Its onCmdRspOk or onCmdFail then posts the
 * result to listeners. One MustLock monitor guards the PCC, the queue and the cached values, and
 * the queue exists only from onDeviceConnected until a disconnect callback.
 */
package com.ralrevio.connector.conn.characteristics;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestStatus;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.log.ToString;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CrankLength;
import com.ralrevio.connector.capabilities.ManualZeroCalibration;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.util.CmdQueue;

import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Both capabilities are announced through registerCapability: ManualZeroCalibration on connect,
 * and CrankLength each time a complete crank parameters message is processed.
 */
public class CPMCPA_Helper2 extends CharacteristicHelper implements ManualZeroCalibration, CrankLength {

    /**
     * Result handed to manual zero listeners; it holds the value chosen in
     * CalibrationMessageReceiver, which is 0 when the meter reported success without a value.
     */
    static class MyManualZeroCalibrationResult implements ManualZeroCalibrationResult {

        private final int mCalibrationData;

        public MyManualZeroCalibrationResult(int calibrationData) {
            mCalibrationData = calibrationData;
        }

        @Override
        public String toString() {
            return "MyManualZeroCalibrationResult [mCalibrationData=" + mCalibrationData + "]";
        }
    }

    /**
     * GetCrankLengthCmd and ManualZeroCmd pass their kind to the Cmd constructor and pass the same
     * kind to onCmdRsp when they finish.
     */
    private enum CmdType {
        GET_CRANK, SET_CRANK, MAN_ZERO
    }

    /**
     * Carries no data; only its reference identity matters, and it is passed both when building
     * commands and in onCmdRsp calls.
     */
    private static final Object CLIENT_ID = new Object();

    Logger logger = new Logger("CPMCPA_Helper2");

    /**
     * Copy-on-write sets let the runnables posted to mCallbackHandler iterate while other threads
     * add or remove listeners. Iteration sees the set as it is when the runnable runs, not when it
     * was posted.
     */
    private Set<CrankLength.Listener> mCrankLengthListeners = new CopyOnWriteArraySet<>();
    private Set<ManualZeroCalibration.Listener> mManualZeroCalibrationListeners = new CopyOnWriteArraySet<>();

    /**
     * Completes only after two independent callbacks, the PCC request-finished status and a crank
     * parameters message, which may arrive in either order.
     */
    class GetCrankLengthCmd extends CmdQueue.Cmd {

        /**
         * Null means that callback has not arrived yet; otherwise it records whether that callback
         * reported success.
         */
        Boolean response = null;
        Boolean crankLength = null;

        GetCrankLengthCmd() {
            super(CLIENT_ID, CmdType.GET_CRANK, null, null, 10000, 1);
        }

        @Override
        public CmdQueue.CmdSendResult sendReq() {
            // The start time is taken before waiting for mustLock, so the logged duration includes
            // any time spent waiting for the lock.
            final long startMs = TimePeriod.upTimeMs();

            synchronized (mustLock) {
                if (mustLock.pcc == null) {
                    logger.e("GetCrankLengthCmd sendReq no pcc");
                    return CmdQueue.CmdSendResult.SEND_FAIL_DONE;
                }

                logger.i(">> PCC requestCrankParameters in GetCrankLengthCmd sendReq");
                // Passing the shared receivers means the replies return through
                // RequestFinishedReceiver and CrankParametersReceiver, which route them to
                // whatever command the queue currently holds.
                boolean ok = mustLock.pcc.requestCrankParameters(mRequestFinishedReceiver, mCrankParametersReceiver);
                logger.ie(ok, "GetCrankLengthCmd sendReq requestCrankParameters", ToString.ok(ok), "took",
                        TimePeriod.upTimeElapsedMs(startMs), "ms");

                // A false return means the request was not issued, so the queue gets
                // SEND_FAIL_DONE instead of a command left waiting for callbacks that will not
                // come.
                if (ok) {
                    return CmdQueue.CmdSendResult.SENT_OK;
                } else {
                    return CmdQueue.CmdSendResult.SEND_FAIL_DONE;
                }
            }
        }

        /**
         * Called from RequestFinishedReceiver while that receiver already holds mustLock.
         */
        synchronized void onRequestFinished(boolean success) {
            response = success;
            checkComplete();
        }

        synchronized void onCrankLengthRcvd(boolean success) {
            crankLength = success;
            checkComplete();
        }

        /**
         * Example: crank parameters arrive first, so crankLength becomes true while response is
         * still null, and this logs waiting on response. A SUCCESS status then sets response to
         * true, and ok is true only if mustLock.crankLength is also set. A failed status on either
         * side makes ok false.
         */
        synchronized void checkComplete() {
            synchronized (mustLock) {
                // A null queue means it was stopped or never created, so nothing is reported.
                if (mustLock.queue == null) {
                    logger.e("GetCrankLengthCmd checkComplete queue null");
                } else {
                    if ((response != null) && (crankLength != null)) {
                        logger.i("GetCrankLengthCmd checkComplete both response and crank length received");
                        boolean ok = response && crankLength && (mustLock.crankLength != null);
                        mustLock.queue.onCmdRsp(CLIENT_ID, CmdType.GET_CRANK, ok);
                    } else if (crankLength == null) {
                        logger.i("GetCrankLengthCmd checkComplete waiting on crank length");
                    } else {
                        logger.i("GetCrankLengthCmd checkComplete waiting on response");
                    }
                }
            }
        }

        @Override
        protected void onCmdRspOk(Object context) {
            logger.i("<< QUEUE GetCrankLengthCmd onCmdRspOk");
            synchronized (mustLock) {
                notifyGetCrankLengthResponse(true, mustLock.crankLength);
            }
        }

        @Override
        protected void onCmdFail() {
            logger.e("<< QUEUE GetCrankLengthCmd onCmdFail");
            notifyGetCrankLengthResponse(false, null);
        }

        /**
         * Listeners run later from mCallbackHandler, not inside onCmdRspOk, which holds mustLock
         * while calling this.
         */
        void notifyGetCrankLengthResponse(boolean ok, final Distance crankLength) {
            logger.ie(ok, "notifyGetCrankLengthResponse", ToString.ok(ok), crankLength);
            if (mCrankLengthListeners.isEmpty()) {
                return;
            }

            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (CrankLength.Listener listener : mCrankLengthListeners) {
                        listener.onGetCrankLengthResponse(ok, crankLength);
                    }
                }
            });
        }
    }

    /**
     * Completes on the request-finished status alone. On success it caches the value it sent as
     * the new crank length.
     */
    class SetCrankLengthCmd extends CmdQueue.Cmd {

        private BigDecimal crankLengthBigDec;

        protected SetCrankLengthCmd() {
            super(null, null, null, null, 0, 0);
        }

        @Override
        public CmdQueue.CmdSendResult sendReq() {
            synchronized (mustLock) {
                if (mustLock.pcc == null) {
                    logger.e("SetCrankLengthCmd sendReq pcc null");
                    return CmdQueue.CmdSendResult.SEND_FAIL_DONE;
                }

                long startMs = TimePeriod.upTimeMs();
                logger.i(">> PCC requestSetCrankParameters in SetCrankLengthCmd sendReq");
                boolean ok = mustLock.pcc.requestSetCrankParameters(AntPlusBikePowerPcc.CrankLengthSetting.MANUAL_CRANK_LENGTH,
                        crankLengthBigDec, mRequestFinishedReceiver);
                long tookMs = TimePeriod.upTimeElapsedMs(startMs);
                logger.ie(ok, "SetCrankLengthCmd sendReq requestSetCrankParameters", ToString.ok(ok), "took", tookMs, "ms");
                // The boolean from requestSetCrankParameters decides between SENT_OK and
                // SEND_FAIL_DONE, as in the other commands.
                return ok ? CmdQueue.CmdSendResult.SENT_OK : CmdQueue.CmdSendResult.SEND_FAIL_DONE;
            }
        }

        /**
         * Unlike the two-part commands, the request status alone finishes this command.
         */
        synchronized void onRequestFinished(boolean success) {
            synchronized (mustLock) {
                if (mustLock.queue == null) {
                    logger.e("SetCrankLengthCmd onRequestFinished queue null");
                    return;
                }

                logger.i("SetCrankLengthCmd onRequestFinished");
                mustLock.queue.onCmdRsp(CLIENT_ID, CmdType.SET_CRANK, success);
            }
        }

        @Override
        protected void onCmdRspOk(Object context) {
            logger.i("<< QUEUE sendSetCrankLength onCmdRspOk");
            synchronized (mustLock) {
                // The sent value is cached in millimetres, so onCrankLengthSupportConfirmed and
                // later reads see it without another request.
                mustLock.crankLength = Distance.fromMm(crankLengthBigDec.doubleValue());
                notifySetCrankLengthResponse(true, mustLock.crankLength);
            }
        }

        @Override
        protected void onCmdFail() {
            logger.e("<< QUEUE sendSetCrankLength onCmdFail");
            synchronized (mustLock) {
                // On failure, listeners get the previously cached length, which this command
                // leaves unchanged.
                notifySetCrankLengthResponse(false, mustLock.crankLength);
            }
        }

        void notifySetCrankLengthResponse(boolean success, final Distance crankLength) {
            logger.ie(success, "notifySetCrankLengthResponse", crankLength);
            if (mCrankLengthListeners.isEmpty()) {
                return;
            }

            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (CrankLength.Listener listener : mCrankLengthListeners) {
                        listener.onSetCrankLengthResponse(success, crankLength);
                    }
                }
            });
        }
    }

    /**
     * Like GetCrankLengthCmd, this waits for both the request status and a calibration message
     * before reporting to the queue.
     */
    class ManualZeroCmd extends CmdQueue.Cmd {

        Boolean response = null;
        Boolean manualZero = null;

        ManualZeroCmd() {
            super(CLIENT_ID, CmdType.MAN_ZERO, CmdType.MAN_ZERO, null, 10000, 1);
        }

        @Override
        public CmdQueue.CmdSendResult sendReq() {
            final long startMs = TimePeriod.upTimeMs();

            synchronized (mustLock) {
                if (mustLock.pcc == null) {
                    logger.e("ManualZeroCmd sendReq no pcc");
                    return CmdQueue.CmdSendResult.SEND_FAIL_DONE;
                }

                logger.i(">> PCC requestManualCalibration in ManualZeroCmd sendReq");
                // The measurement output receiver is part of this request's signature, but its
                // callback does nothing here.
                boolean ok = mustLock.pcc.requestManualCalibration(mRequestFinishedReceiver, mCalibrationMessageReceiver,
                        mMeasurementOutputDataReceiver);
                logger.ie(ok, "ManualZeroCmd sendReq requestManualCalibration", ToString.ok(ok), "took",
                        TimePeriod.upTimeElapsedMs(startMs), "ms");

                if (ok) {
                    return CmdQueue.CmdSendResult.SENT_OK;
                } else {
                    return CmdQueue.CmdSendResult.SEND_FAIL_DONE;
                }
            }
        }

        synchronized void onRequestFinished(boolean success) {
            response = success;
            checkComplete();
        }

        synchronized void onManualZeroRcvd(boolean success) {
            manualZero = success;
            checkComplete();
        }

        /**
         * Example: a GENERAL_CALIBRATION_FAIL message sets manualZero to false. When a SUCCESS
         * status follows, ok is false and onCmdRsp receives false.
         */
        synchronized void checkComplete() {
            synchronized (mustLock) {
                if (mustLock.queue == null) {
                    logger.e("ManualZeroCmd checkComplete queue null");
                } else {
                    if ((response != null) && (manualZero != null)) {
                        logger.i("ManualZeroCmd checkComplete both response and manual zero result received");
                        // ok also requires a stored calibration result.
                        boolean ok = response && manualZero && (mustLock.manualZeroCalibrationResult != null);
                        mustLock.queue.onCmdRsp(CLIENT_ID, CmdType.MAN_ZERO, ok);
                    } else if (manualZero == null) {
                        logger.i("ManualZeroCmd checkComplete waiting on manual zero result");
                    } else {
                        logger.i("ManualZeroCmd checkComplete waiting on response");
                    }
                }
            }
        }

        @Override
        protected void onCmdRspOk(Object context) {
            logger.i("<< QUEUE ManualZeroCmd onCmdRspOk");
            synchronized (mustLock) {
                notifyManualZeroCalibrationResult(true, mustLock.manualZeroCalibrationResult);
            }
        }

        @Override
        protected void onCmdFail() {
            logger.e("<< QUEUE ManualZeroCmd onCmdFail");
            synchronized (mustLock) {
                // Listeners get success false with whatever result is stored, which is null if no
                // calibration has succeeded yet.
                notifyManualZeroCalibrationResult(false, mustLock.manualZeroCalibrationResult);
            }
        }

        void notifyManualZeroCalibrationResult(boolean success, final ManualZeroCalibrationResult manualZeroCalibrationResult) {
            logger.ie(success, "notifyManualZeroCalibrationResult", manualZeroCalibrationResult);
            if (mManualZeroCalibrationListeners.isEmpty()) {
                return;
            }

            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ManualZeroCalibration.Listener listener : mManualZeroCalibrationListeners) {
                        listener.onManualZeroCalibrationResult(success, manualZeroCalibrationResult);
                    }
                }
            });
        }
    }

    /**
     * Single monitor for state shared by caller threads, PCC callbacks and the queue. Every read
     * and write of these fields in this file happens inside synchronized (mustLock).
     */
    static class MustLock {

        AntPlusBikePowerPcc pcc = null;
        CmdQueue queue;

        /**
         * Null until a crank parameters message with a recognised status arrives; while it is
         * null, support is not announced to listeners.
         */
        Boolean isSetCrankLengthSupported = null;
        Distance crankLength;
        ManualZeroCalibrationResult manualZeroCalibrationResult;

        /**
         * Set by the first onCrankLengthSupportConfirmed call so that later calls do nothing.
         */
        boolean crankLengthConfirmationRcvd = false;

        private MustLock() {
        }
    }

    MustLock mustLock = new MustLock();

    /**
     * One receiver serves all three commands. Because the callback carries only a RequestStatus,
     * the receiver dispatches it by the class of the queue's current command.
     */
    private class RequestFinishedReceiver implements AntPlusCommonPcc.IRequestFinishedReceiver {

        @Override
        public void onNewRequestFinished(RequestStatus requestStatus) {
            synchronized (mustLock) {
                if (mustLock.queue == null) {
                    logger.e("<< PCC onNewRequestFinished no queue", requestStatus);
                    return;
                }

                CmdQueue.Cmd cmd = mustLock.queue.getCmd();
                if (cmd == null) {
                    logger.e("<< PCC onNewRequestFinished no outstanding cmd", requestStatus);
                    return;
                }

                // Any status other than SUCCESS counts as failure.
                boolean success = requestStatus == RequestStatus.SUCCESS;
                logger.ie(success, "<< PCC onNewRequestFinished", cmd, requestStatus);

                if (cmd instanceof GetCrankLengthCmd) {
                    ((GetCrankLengthCmd) cmd).onRequestFinished(success);
                } else if (cmd instanceof ManualZeroCmd) {
                    ((ManualZeroCmd) cmd).onRequestFinished(success);
                } else if (cmd instanceof SetCrankLengthCmd) {
                    ((SetCrankLengthCmd) cmd).onRequestFinished(success);
                } else {
                    logger.e("onNewRequestFinished unexpected cmd", cmd);
                }
            }
        }

    }

    private AntPlusCommonPcc.IRequestFinishedReceiver mRequestFinishedReceiver = new RequestFinishedReceiver();

    //
    // ICalibrationMessageReceiver
    //

    private class CalibrationMessageReceiver implements AntPlusBikePowerPcc.ICalibrationMessageReceiver {
        /**
         * GENERAL_CALIBRATION_SUCCESS uses calibrationData and CTF_ZERO_OFFSET uses ctfOffset,
         * each falling back to 0 when absent. GENERAL_CALIBRATION_FAIL yields null, which means
         * failure. Any other id returns before the lock is taken and does not advance the command.
         */
        @Override
        public void onNewCalibrationMessage(long timeReceived, EnumSet<EventFlag> eventFlags,
                AntPlusBikePowerPcc.CalibrationMessage calibrationMessage) {
            if ((calibrationMessage == null) || (calibrationMessage.calibrationId == null)) {
                logger.e("<< PCC onNewCalibrationMessage calibrationMessage null");
                return;
            }

            Integer calibrationData;

            switch (calibrationMessage.calibrationId) {
            case GENERAL_CALIBRATION_SUCCESS:
                calibrationData = calibrationMessage.calibrationData;
                if (calibrationData != null) {
                    logger.i("<< PCC onNewCalibrationMessage GENERAL_CALIBRATION_SUCCESS data=" + calibrationData);
                } else {
                    logger.w("<< PCC onNewCalibrationMessage GENERAL_CALIBRATION_SUCCESS no calibrationData, using 0");
                    calibrationData = 0;
                }
                break;
            case CTF_ZERO_OFFSET:
                calibrationData = calibrationMessage.ctfOffset;
                if (calibrationData != null) {
                    logger.i("<< PCC onNewCalibrationMessage CTF_ZERO_OFFSET data=" + calibrationData);
                } else {
                    logger.w("<< PCC onNewCalibrationMessage CTF_ZERO_OFFSET no ctfOffset, using 0");
                    calibrationData = 0;
                }
                break;
            case GENERAL_CALIBRATION_FAIL:
                logger.e("<< PCC onNewCalibrationMessage FAILED", calibrationMessage.calibrationId);
                calibrationData = null;
                break;
            default:
                logger.i("<< PCC onNewCalibrationMessage not supported ignoring", calibrationMessage.calibrationId);
                return;
            }

            synchronized (mustLock) {
                // Example: CTF_ZERO_OFFSET with a missing ctfOffset still counts as success and
                // stores a result of 0. A FAIL keeps the previously stored result and reports
                // false.
                boolean success = calibrationData != null;
                if (success) {
                    mustLock.manualZeroCalibrationResult = new MyManualZeroCalibrationResult(calibrationData);
                }

                if (mustLock.queue != null) {
                    CmdQueue.Cmd cmd = mustLock.queue.getCmd();
                    // Only a ManualZeroCmd that is the queue's current command is advanced;
                    // otherwise the stored result is still updated above and this only logs.
                    if (cmd instanceof ManualZeroCmd) {
                        ((ManualZeroCmd) cmd).onManualZeroRcvd(success);
                    } else {
                        logger.e("onNewCalibrationMessage unexpected cmd", cmd);
                    }
                } else {
                    logger.e("onNewCalibrationMessage queue null");
                }
            }
        }
    }

    //
    // ICrankParametersReceiver
    //

    private class CrankParametersReceiver implements AntPlusBikePowerPcc.ICrankParametersReceiver {
        /**
         * A null message, status or length is dropped before the lock is taken, leaving the cache
         * and any pending command untouched.
         */
        @Override
        public void onNewCrankParameters(long timeReceived, EnumSet<EventFlag> eventFlags,
                AntPlusBikePowerPcc.CrankParameters crankParameters) {
            if (crankParameters == null) {
                logger.e("<< PCC onNewCrankParameters crankParameters null");
                return;
            }

            AntPlusBikePowerPcc.CrankLengthStatus crankLengthStatus = crankParameters.getCrankLengthStatus();
            if (crankLengthStatus == null) {
                logger.e("<< PCC onNewCrankParameters crankLengthStatus null");
                return;
            }

            BigDecimal crankLengthBigDec = crankParameters.getFullCrankLength();
            if (crankLengthBigDec == null) {
                logger.e("<< PCC onNewCrankParameters crankLengthBigDec null");
                return;
            }

            synchronized (mustLock) {
                // Negative lengths are clamped, so a reported -1.0 is stored as 0 mm.
                double crankLength = Math.max(0, crankLengthBigDec.doubleValue());
                mustLock.crankLength = Distance.fromMm(crankLength);

                // INVALID_CRANK_LENGTH, DEFAULT_USED and SET_MANUALLY all allow setting.
                // SET_AUTOMATICALLY allows it only when the meter reports auto crank length
                // support. Any other status keeps the previous value, which may be null.
                switch (crankLengthStatus) {
                case INVALID_CRANK_LENGTH:
                    mustLock.isSetCrankLengthSupported = true;
                    break;
                case DEFAULT_USED:
                    mustLock.isSetCrankLengthSupported = true;
                    break;
                case SET_MANUALLY:
                    mustLock.isSetCrankLengthSupported = true;
                    break;
                case SET_AUTOMATICALLY:
                    if (crankParameters.isAutoCrankLengthSupported()) {
                        mustLock.isSetCrankLengthSupported = true;
                    } else {
                        mustLock.isSetCrankLengthSupported = false;
                    }
                    break;
                default:
                    break;
                }

                logger.i("<< PCC onNewCrankParameters", crankLengthStatus, "crankLength=" + mustLock.crankLength, "setAllowed="
                        + mustLock.isSetCrankLengthSupported);

                // Registered on every complete message, not only the first.
                registerCapability(Capability.CapabilityType.CrankLength);

                // Messages that arrive with no GetCrankLengthCmd pending still update the cache
                // above but only log here.
                if (mustLock.queue != null) {
                    CmdQueue.Cmd cmd = mustLock.queue.getCmd();
                    if (cmd instanceof GetCrankLengthCmd) {
                        ((GetCrankLengthCmd) cmd).onCrankLengthRcvd(mustLock.crankLength != null);
                    } else {
                        logger.e("onNewCrankParameters unexpected cmd", cmd);
                    }
                } else {
                    logger.e("onNewCrankParameters no queue");
                }

                // Listeners hear about set-support on every crank parameters message once it is
                // known, even when no GetCrankLengthCmd is pending.
                if (mustLock.isSetCrankLengthSupported != null) {
                    notifySetCrankLengthSupport(mustLock.isSetCrankLengthSupported);
                }
            }
        }
    }

    //
    // IMeasurementOutputDataReceiver
    //

    private class MeasurementOutputDataReceiver implements AntPlusBikePowerPcc.IMeasurementOutputDataReceiver {
        @Override
        public void onNewMeasurementOutputData(long timeReceived, EnumSet<EventFlag> eventFlags, int eventCount, int accumulatedTorque,
                BigDecimal accumulatedPower, BigDecimal instantaneousTorque) {
            // Measurement output is not used
        }
    }

    /**
     * Each receiver is created once per helper and reused for every request.
     */
    private AntPlusBikePowerPcc.ICrankParametersReceiver mCrankParametersReceiver = new CrankParametersReceiver();
    private AntPlusBikePowerPcc.ICalibrationMessageReceiver mCalibrationMessageReceiver = new CalibrationMessageReceiver();
    private AntPlusBikePowerPcc.IMeasurementOutputDataReceiver mMeasurementOutputDataReceiver = new MeasurementOutputDataReceiver();

    /**
     * After a null is set here, every later sendReq returns SEND_FAIL_DONE.
     */
    public void setAntPlusBikePowerPcc(AntPlusBikePowerPcc pcc) {
        logger.i("setAntPlusBikePowerPcc", pcc);
        synchronized (mustLock) {
            mustLock.pcc = pcc;
        }
    }

    /**
     * Listeners run from mCallbackHandler rather than inside the crank parameters callback, which
     * holds mustLock when it calls this.
     */
    final void notifySetCrankLengthSupport(final boolean supported) {
        logger.v("notifySetCrankLengthSupport", supported);

        if (mCrankLengthListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CrankLength.Listener listener : mCrankLengthListeners) {
                    listener.onSetCrankLengthSupported(supported);
                }
            }
        });
    }

    /**
     * The null check makes a repeat call do nothing, which happens when disconnecting is followed
     * by disconnected. Once the queue is null, sends return false and receivers log and return.
     */
    private void stopQueue(String why) {
        synchronized (mustLock) {
            if (mustLock.queue != null) {
                logger.i("stopQueue cleaning up queue", why);
                mustLock.queue.stop();
                mustLock.queue = null;
            }
        }
    }

    protected CPMCPA_Helper2() {
        super(null);
    }

    public CPMCPA_Helper2(Observer observer) {
        super(observer);
    }

    /**
     * Posted notifications iterate the sets only when they run, so those still pending reach no
     * one after this.
     */
    @Override
    protected void clearListeners() {
        mCrankLengthListeners.clear();
        mManualZeroCalibrationListeners.clear();
    }

    // Once crank length support is confirmed, request the crank length after a delay unless it is already known
    public void onCrankLengthSupportConfirmed() {
        // The flag is set before the crank length check, so later confirmations do nothing even
        // when the length was already known on the first call.
        synchronized (mustLock) {
            if (mustLock.crankLengthConfirmationRcvd) {
                return;
            }
            mustLock.crankLengthConfirmationRcvd = true;

            if (mustLock.crankLength != null) {
                logger.v("onCrankLengthSupportConfirmed crankLength already known");
                return;
            }

            logger.v(">> HANDLER sendGetCrankLength in onCrankLengthSupportConfirmed");
            // After 2000 ms, sendGetCrankLength enqueues the request. If the queue is gone by
            // then, it returns false, and that value is ignored here.
            mCallbackHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    logger.v("<< HANDLER sendGetCrankLength in onCrankLengthSupportConfirmed");
                    sendGetCrankLength();
                }
            }, 2000);
        }
    }

    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();
        synchronized (mustLock) {
            // A second connect without a disconnect in between keeps the existing queue; the
            // capability is registered either way.
            if (mustLock.queue != null) {
                logger.e("onDeviceConnected queue already exists");
            } else {
                logger.i("onDeviceConnected creating queue");
                mustLock.queue = new CmdQueue("CPMCPA_Helper2");
                mustLock.queue.start();
            }
            registerCapability(Capability.CapabilityType.ManualZeroCalibration);
        }
    }

    @Override
    protected void onDeviceConnecting() {
        super.onDeviceConnecting();
    }

    @Override
    protected void onDeviceDisconnected() {
        super.onDeviceDisconnected();
        stopQueue("onDeviceDisconnected");
    }

    @Override
    protected void onDeviceDisconnecting() {
        super.onDeviceDisconnecting();
        // Stopping on both disconnecting and disconnected means the second of the two calls finds
        // no queue.
        stopQueue("onDeviceDisconnecting");
    }

    //
    // PACKETS
    //

    @Override
    public void processPacket(Packet packet) {
        Packet.Type packetType = packet.getType();

        // A CTF calibration-required packet starts a manual zero calibration automatically; every
        // other packet type is ignored.
        switch (packetType) {
        case CpmCtfCalibrationRequiredPacket:
            logger.w("processPacket", packetType);
            boolean ok = sendStartManualZeroCalibration();
            logger.ve(ok, "processPacket sendStartManualZeroCalibration", ToString.obj(ok));
            break;
        default:
            break;
        }
    }

    //
    // CrankLength Capability
    //

    public boolean sendGetCrankLength() {
        // Returns true once the command is queued, not when the meter answers; the result reaches
        // CrankLength listeners later.
        synchronized (mustLock) {
            if (mustLock.queue != null) {
                logger.i(">> QUEUE sendGetCrankLength");
                GetCrankLengthCmd getCmd = new GetCrankLengthCmd();
                mustLock.queue.add(true, getCmd);
                return true;
            } else {
                logger.e("sendGetCrankLength no queue");
                return false;
            }
        }
    }

    //
    // ManualZero Capability
    //

    public boolean sendStartManualZeroCalibration() {
        // Each call queues a new command, including calls from processPacket. True only means the
        // command was enqueued, and the outcome reaches ManualZeroCalibration listeners later.
        synchronized (mustLock) {
            if (mustLock.queue != null) {
                logger.i(">> QUEUE sendStartManualZeroCalibration");
                ManualZeroCmd zeroCmd = new ManualZeroCmd();
                mustLock.queue.add(true, zeroCmd);
                return true;
            } else {
                logger.e("sendStartManualZeroCalibration no queue");
                return false;
            }
        }
    }
}
