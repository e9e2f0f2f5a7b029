/*
 * Receives BTLEGattSM callbacks for one BTLEDevice and turns them into device activity.
 * Characteristic values become Packets passed to processPacket, connection state and errors go to
 * the helpers and the device observer, and RSSI readings update the connection params. When
 * characteristics are discovered, it queues notification, read and RSSI commands, disables every
 * helper except Conn_Helper, then enables or creates the helpers whose characteristics are
 * present. The device field is the only state and must be set before the state machine calls in.
 * Discovery requests are passed through to the device observer for the BTLE network.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.content.Context;

import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.conn.characteristics.ActivityControl_Helper;
import com.ralrevio.connector.conn.characteristics.ActivityDownload_Helper;
import com.ralrevio.connector.conn.characteristics.BaromHelper;
import com.ralrevio.connector.conn.characteristics.Batt_Helper;
import com.ralrevio.connector.conn.characteristics.CPMCPS_Helper;
import com.ralrevio.connector.conn.characteristics.CPMCPW_Helper;
import com.ralrevio.connector.conn.characteristics.CPMM_Helper;
import com.ralrevio.connector.conn.characteristics.CSCM_Helper;
import com.ralrevio.connector.conn.characteristics.CalibrationStatusHelper;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.characteristics.Conn_Helper;
import com.ralrevio.connector.conn.characteristics.DT_Helper;
import com.ralrevio.connector.conn.characteristics.DWE_Helper;
import com.ralrevio.connector.conn.characteristics.DeviceInfo_Helper;
import com.ralrevio.connector.conn.characteristics.FCP_HelperManager;
import com.ralrevio.connector.conn.characteristics.FD_Helper;
import com.ralrevio.connector.conn.characteristics.GenericCadenceHelper;
import com.ralrevio.connector.conn.characteristics.GenericGradeHelper;
import com.ralrevio.connector.conn.characteristics.GenericPowerHelper;
import com.ralrevio.connector.conn.characteristics.GenericSpeedHelper;
import com.ralrevio.connector.conn.characteristics.HRM_Helper;
import com.ralrevio.connector.conn.characteristics.Headwind_Helper;
import com.ralrevio.connector.conn.characteristics.KickrAdvanced_Helper;
import com.ralrevio.connector.conn.characteristics.KickrCfgHelper;
import com.ralrevio.connector.conn.characteristics.KickrSerialCheckHelper;
import com.ralrevio.connector.conn.characteristics.MAM_Helper;
import com.ralrevio.connector.conn.characteristics.RFLKT_Helper;
import com.ralrevio.connector.conn.characteristics.RSCM_Helper;
import com.ralrevio.connector.conn.characteristics.RunCalib_Helper;
import com.ralrevio.connector.conn.characteristics.SpinDownAdvancedHelper;
import com.ralrevio.connector.conn.characteristics.TempHelper;
import com.ralrevio.connector.conn.characteristics.WCCP_Helper;
import com.ralrevio.connector.conn.characteristics.XMotion_Helper;
import com.ralrevio.connector.conn.characteristics.bolt.BCfgHelper;
import com.ralrevio.connector.conn.characteristics.bolt.BFileHelper;
import com.ralrevio.connector.conn.characteristics.bolt.BFitHelper;
import com.ralrevio.connector.conn.characteristics.bolt.BNotifHelper;
import com.ralrevio.connector.conn.characteristics.bolt.BSensorHelper;
import com.ralrevio.connector.conn.characteristics.bolt.BShareHelper;
import com.ralrevio.connector.conn.characteristics.bolt.BWifiHelper;
import com.ralrevio.connector.conn.characteristics.bolt.BWorkoutHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FEControlHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FEMeasurementHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FEProgramNameHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FESensorInputHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FEStateHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FEStateNameHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FETypeHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FEUserDataControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic.Type;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.util.log.GoogleAnalytics;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

class BTLEDeviceGattParent implements BTLEGattSM.Parent {
    
    /**
     * Set by the BTLEDevice constructor before the state machine exists; every method here reads
     * through it.
     */
    BTLEDevice device;

    /**
     * Returns false when no FCP_HelperManager is registered, so CPMM packets are then built with
     * the legacy flag false.
     */
    private boolean isLegacyCpmmDevice() {
        FCP_HelperManager firmwareControlPointHelper = device.getFirmwareControlPointHelper();
        return firmwareControlPointHelper != null ? firmwareControlPointHelper.isLegacyCpmmDevice() : false;
    } 

    /**
     * Shared by change notifications and successful reads. Empty values are logged as warnings and
     * dropped before any packet is built.
     */
    private void processCharacteristic(Type ctype, byte[] data) {
        if (data.length == 0) {
            device.log.w("processCharacteristic 0 length packet", ctype);
            return;
        }
        
        final Packet packet;

        // Only power meter measurements need the legacy flag, so only they go through
        // create_CPMM_Packet; every other type goes through Packet.create.
        if (ctype == BTLECharacteristic.Type.CYC_POWER_METER_MEASUREMENT) {
            boolean legacyCpmmDevice = isLegacyCpmmDevice();
            packet = Packet.create_CPMM_Packet(data, legacyCpmmDevice);
        } else {
            packet = Packet.create(ctype, data);
        }
        
        // A null result from either factory is logged as an error and never delivered to the
        // device.
        if (packet != null) {
            device.log.v("Packet.create", ctype, packet, Arrays.toString(data));
            onPacketReceived(packet);
        } else {
            device.log.e("Packet.create FAILED", ctype, Arrays.toString(data));
        }
    }

    @Override
    public Context getContext() {
        return device.getContext();
    }

    /**
     * Asks the device observer whether BTLE discovery is running.
     */
    @Override
    public boolean isDiscovering() {
        return device.getObserver().isDiscovering(HardwareConnectorTypes.NetworkType.BTLE);
    }

    @Override
    public void onCharacteristicChanged(Type ctype, byte[] data) {
        processCharacteristic(ctype, data);
    }

    /**
     * A failed read is logged at verbose level only, and a successful read with null data is
     * logged as an error; neither reaches processCharacteristic.
     */
    @Override
    public void onCharacteristicRead(Type ctype, boolean success, byte[] data) {
        if (!success) {
            device.log.v("onCharacteristicRead", ctype, "FAILED");
            return;
        }
        
        if (data == null) {
            device.log.e("onCharacteristicRead", ctype, "no data");
            return;
        }
                
        processCharacteristic(ctype, data);
    }
    
    @Override
    public void onCharacteristicWrite(Type ctype, boolean success) {
    }

    /**
     * Runs the full setup after service discovery in a fixed order: queue notification or
     * indication commands, queue reads and an RSSI read, disable every helper except Conn_Helper,
     * then set up the special helpers and the per-characteristic helpers. Each helper block
     * follows one rule: a helper of that class found in the helper map is enable()d; otherwise a
     * new one is built with the shared observer and registered.
     */
    @Override
    public void onCharacteristicsDiscovered(Set<Type> ctypes) {

        device.log.d("<< onCharacteristicsDiscovered", ctypes.size());
        
        // The && means the removal is tried only when BOLT_FILE is present. It removes BOLT_FIT
        // from the passed set itself, so neither the notification loop nor the BOLT_FIT case below
        // sees it. For example, {BOLT_FILE, BOLT_FIT} leaves only BOLT_FILE and yields a
        // BFileHelper alone.
        if (ctypes.contains(BTLECharacteristic.Type.BOLT_FILE) && ctypes.remove(BTLECharacteristic.Type.BOLT_FIT)) {
            device.log.i("onCharacteristicsDiscovered BOLT_FILE found, ignoring BOLT_FIT ");
        }
        
        // Set up notifications/indications
        for (Type ctype : ctypes) {
            // Indication takes precedence: a type that requires indicate gets INDIC even if it
            // also needs notifications. A type that needs neither gets no command.
            if (ctype.requiresIndicate()) {
                device.mBTLEGattSM.queueSetNotif(ctype, BTLECommandSetNotifType.INDIC);
            } else if (ctype.requiresNotification(device.getProductType())) {
                device.mBTLEGattSM.queueSetNotif(ctype, BTLECommandSetNotifType.NOTIF);
            }
        }
        
        // populate all existing readable data
        for (Type ctype : device.mBTLEGattSM.getReadableCharTypes()) {
            device.mBTLEGattSM.queueRead(ctype);
        }
        
        // queue an rssi read
        device.mBTLEGattSM.queueReadRssi();
        
        // Captured once and handed to the helpers below that take a context.
        final Context context = getContext();

        // Lookups in this map decide, for each helper class, whether to enable an existing helper
        // or create and register a new one.
        final Map<Class<? extends CharacteristicHelper>, CharacteristicHelper> helpers = device.copyHelpers(); 

        // disable all characteristic helpers except for Conn_Helper
        // if they are still relevant, they will be enabled before the end of this method
        Collection<CharacteristicHelper> helpersCollection = helpers.values();
        // Any helper that the blocks below do not re-enable stays disabled. For example, an
        // RFLKT_Helper from an earlier discovery stays off when this discovery lacks either of its
        // control points.
        for (CharacteristicHelper helper : helpersCollection) {
            if (helper instanceof Conn_Helper) {
                continue;
            }
            helper.disable();
        }

        {
            // Decide is this is a RFLKT device and create a helper if so
            
            final Type rfctrl = BTLECharacteristic.Type.DISPLAY_CONTROL_POINT;
            final Type rfdata = BTLECharacteristic.Type.DATA_TRANSFER_CONTROL_POINT;
    
            final boolean hasRfControl = ctypes.contains(rfctrl);
            final boolean hasRfData = ctypes.contains(rfdata);
    
            // Both control points are needed. With only one, just the warning below is logged, and
            // no RFLKT helper is enabled or created.
            if (hasRfControl && hasRfData) {
    
                CharacteristicHelper helper = helpers.get(RFLKT_Helper.class);
                if (helper != null) {
                    device.log.i("onCharacteristicsDiscovered special RFLKT helper already exists");
                    helper.enable();
                } else {
                    device.log.i("onCharacteristicsDiscovered special RFLKT helper created");
                    // The helper is bound to both control point types and also gets the context.
                    helper = new RFLKT_Helper(
                            device.mCharacteristicHelperObserver, rfctrl, rfdata, context);
                    device.registerHelper(helper);
                }
                
            } else if (hasRfControl || hasRfData) {
                device.log.w("onCharacteristicsDiscovered insufficient characteristics for RFLKT", hasRfControl, hasRfData);
            }
        }
        
        {
            // Decide is this is battery enabled and create a helper if so
            final boolean hasBatteryLevel = ctypes.contains(Type.BATTERY_LEVEL);
            final boolean hasBatteryLevelState = ctypes.contains(Type.BATTERY_LEVEL_STATE);
            final boolean hasBatteryPowerState = ctypes.contains(Type.BATTERY_POWER_STATE);
            
            // Any one of the three battery characteristics is enough to enable or create
            // Batt_Helper.
            if (hasBatteryLevel || hasBatteryLevelState || hasBatteryPowerState) {
                CharacteristicHelper helper = helpers.get(Batt_Helper.class);
                if (helper != null) {
                    device.log.i("onCharacteristicsDiscovered special battery helper already exists");
                    helper.enable();
                } else {
                    device.log.i("onCharacteristicsDiscovered special battery helper created");
                    // Unlike the other helpers here, Batt_Helper is given the state machine
                    // itself.
                    helper = new Batt_Helper(device.mCharacteristicHelperObserver, device.mBTLEGattSM);
                    device.registerHelper(helper);
                }
            }
        }

        {
            // Ensure the DeviceInfo_Helper is up and running
            
            CharacteristicHelper helper = helpers.get(DeviceInfo_Helper.class);
            // Unconditional: a DeviceInfo_Helper is enabled or created on every discovery,
            // whatever characteristics were found.
            if (helper != null) {
                device.log.i("onCharacteristicsDiscovered special device info helper already exists");
                helper.enable();
            } else {
                device.log.i("onCharacteristicsDiscovered special device info helper created");
                String addr = device.getConnectionParams().getId();
                // Keyed by the connection id and given the device itself as well as the shared
                // observer.
                helper = new DeviceInfo_Helper(getContext(), addr, device.mCharacteristicHelperObserver, device);
                device.registerHelper(helper);
            }
        }

        {
            // Gen3 DFU handling needs both NORDIC_DFU characteristics present.
            final boolean hasGen3Control = ctypes.contains(BTLECharacteristic.Type.NORDIC_DFU_CONTROL_POINT);
            final boolean hasGen3Packet = ctypes.contains(BTLECharacteristic.Type.NORDIC_DFU_PACKET);
            
            // This block runs before the per-characteristic loop, so an FCP_HelperManager that the
            // loop creates for FIRMWARE_CONTROL_POINT in this same call is not yet registered
            // here. An existing helper is only marked for Gen3 and is not enable()d in this block.
            if (hasGen3Control && hasGen3Packet) {
                FCP_HelperManager helper = device.getFirmwareControlPointHelper();
                if (helper != null) {
                    helper.setDfuCharacteristicsRcvdGen3();
                } else {
                    device.log.e("onCharacteristicsDiscovered nordic dfu characteristics received, but no firmware helper found");
                    // With no firmware helper, the Gen3 pair is reported to the device observer as
                    // an error instead of creating one.
                    device.getObserver().onDeviceError(device, HardwareConnectorEnums.SensorConnectionError.BTLE_UNEXPECTED_DFU_DEVICE);
                }
                
            } else if (hasGen3Control || hasGen3Packet) {
                // A lone NORDIC_DFU characteristic is only logged; nothing is marked or reported
                // to the observer.
                device.log.e("onCharacteristicsDiscovered only one nordic dfu characteristic received", hasGen3Control, hasGen3Packet);
            }
        }

        {
            // Decide if the firmware update is a Gen4 one, and enable/create the helper.
            final boolean hasWCPC = ctypes.contains(BTLECharacteristic.Type.WAHOO_DFU_CONTROL_POINT);
            final boolean hasWDP = ctypes.contains(BTLECharacteristic.Type.WAHOO_DFU_PACKET);
            
            // Unlike Gen3, a missing firmware helper is created here. An existing one is marked
            // for Gen4 but not enable()d in this block.
            if (hasWCPC && hasWDP) {
                FCP_HelperManager helper = device.getFirmwareControlPointHelper();
                if (helper != null) {
                    helper.setDfuCharacteristicsRcvdGen4();
                } else {   // only create a new firmware helper if it doesn't currently exist.
                    // Passes true as the second argument where the FIRMWARE_CONTROL_POINT case
                    // below passes false.
                    helper = new FCP_HelperManager(getContext(), true, ((FCP_HelperManager.Observer) device.mCharacteristicHelperObserver));
                    device.registerHelper(helper);
                }            
            } else if (hasWCPC || hasWDP) {
                // A lone WAHOO_DFU characteristic is only logged; no helper is marked or created.
                device.log.e("onCharacteristicsDiscovered only one wahoo dfu characteristic received", hasWCPC, hasWDP);
            }
        }

        {
            final Type ctrl = BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT;
            final Type dbg = BTLECharacteristic.Type.FIRMWARE_DEBUG;
    
            final boolean hasCtrl = ctypes.contains(ctrl);
            final boolean hasDbg = ctypes.contains(dbg);
    
            // FD_Helper needs both firmware characteristics. With either missing, nothing is
            // logged and any existing FD_Helper stays disabled from the loop above.
            if (hasCtrl && hasDbg) {
                // both firmware characteristics are available, create the FD_Helper
    
                CharacteristicHelper helper = helpers.get(FD_Helper.class);
                if (helper != null) {
                    device.log.i("onCharacteristicsDiscovered special FD_Helper already exists");
                    helper.enable();
                } else {
                    device.log.i("onCharacteristicsDiscovered special FD_Helper created");
                    // Bound to the control point and debug characteristic types.
                    helper = new FD_Helper(device.mCharacteristicHelperObserver, ctrl, dbg);
                    device.registerHelper(helper);
                }
            }
        }
        
        // One pass per discovered type. A type can set up several helpers, and types without a
        // case set up none.
        for (Type ctype : ctypes) {
            switch (ctype) {
                // CPMCPS_Helper is bound to the standard power meter control point type.
                case CYC_POWER_METER_CONTROL_POINT: {
                    CharacteristicHelper helper = helpers.get(CPMCPS_Helper.class);
                    if (helper != null) {
                        helper.enable();
                    } else {
                        helper = new CPMCPS_Helper(device.mCharacteristicHelperObserver,
                                BTLECharacteristic.Type.CYC_POWER_METER_CONTROL_POINT);
                        device.registerHelper(helper);
                    }
                    break;
                }
                
                // Values of this type are turned into packets by create_CPMM_Packet in
                // processCharacteristic; this case only sets up CPMM_Helper.
                case CYC_POWER_METER_MEASUREMENT:
                    {
                        CharacteristicHelper helper = helpers.get(CPMM_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new CPMM_Helper(device.mCharacteristicHelperObserver);
                            device.registerHelper(helper);
                        }
                    }
                    break;
                    
                case CYC_SPEED_CADENCE_MEASUREMENT: {
                    CharacteristicHelper helper = helpers.get(CSCM_Helper.class);
                    if (helper != null) {
                        helper.enable();
                    } else {
                        helper = new CSCM_Helper(device.mCharacteristicHelperObserver);
                        device.registerHelper(helper);
                    }
                    break;
                }
                
                // Within this method, this is the only place an existing FCP_HelperManager is
                // enable()d; the DFU blocks above only mark it or create it.
                case FIRMWARE_CONTROL_POINT:
                    {
                        // Looks the helper up in the map, whereas the DFU blocks above go through
                        // getFirmwareControlPointHelper on the device.
                        CharacteristicHelper helper = helpers.get(FCP_HelperManager.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new FCP_HelperManager(context, false, ((FCP_HelperManager.Observer) device.mCharacteristicHelperObserver));
                            device.registerHelper(helper);
                        }
                    }
                    break;

                // Five helpers share this one power control point. Each is enabled or created on
                // its own, so an existing one does not stop the others from being created.
                case CYC_POWER_METER_WAHOO_CONTROL_POINT: {
                    
                    {
                        CharacteristicHelper helper = helpers.get(CPMCPW_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            // Of the five helpers here, only CPMCPW_Helper takes the context, and
                            // it is the only one not given the characteristic type.
                            helper = new CPMCPW_Helper(device.mCharacteristicHelperObserver, context);
                            device.registerHelper(helper);
                        }
                    }
                    
                    {
                        CharacteristicHelper helper = helpers.get(SpinDownAdvancedHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new SpinDownAdvancedHelper(device.mCharacteristicHelperObserver, BTLECharacteristic.Type.CYC_POWER_METER_WAHOO_CONTROL_POINT);
                            device.registerHelper(helper);
                        }
                    }
                    
                    {
                        CharacteristicHelper helper = helpers.get(CalibrationStatusHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new CalibrationStatusHelper(device.mCharacteristicHelperObserver, BTLECharacteristic.Type.CYC_POWER_METER_WAHOO_CONTROL_POINT);
                            device.registerHelper(helper);
                        }
                    }
                    
                    {
                        CharacteristicHelper helper = helpers.get(KickrCfgHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new KickrCfgHelper(device.mCharacteristicHelperObserver, BTLECharacteristic.Type.CYC_POWER_METER_WAHOO_CONTROL_POINT);
                            device.registerHelper(helper);
                        }
                    }
                    
                    {
                        CharacteristicHelper helper = helpers.get(KickrSerialCheckHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new KickrSerialCheckHelper(device.mCharacteristicHelperObserver, BTLECharacteristic.Type.CYC_POWER_METER_WAHOO_CONTROL_POINT);
                            device.registerHelper(helper);
                        }
                    }
                    break;
                }
                
                // KickrAdvanced_Helper is bound to the advanced trainer control point, separate
                // from the five power control point helpers above.
                case WAHOO_ADVANCED_TRAINER_CONTROL_POINT: {
                    CharacteristicHelper helper = helpers.get(KickrAdvanced_Helper.class);
                    if (helper != null) {
                        helper.enable();
                    } else {
                        helper = new KickrAdvanced_Helper(device.mCharacteristicHelperObserver, BTLECharacteristic.Type.WAHOO_ADVANCED_TRAINER_CONTROL_POINT);
                        device.registerHelper(helper);
                    }
                    break;
                }

                // The same HRM_Helper class is also set up by the GYMCONN_FE_MEASUREMENT case.
                case HEARTRATE_MEASUREMENT: {
                    CharacteristicHelper helper = helpers.get(HRM_Helper.class);
                    if (helper != null) {
                        helper.enable();
                    } else {
                        helper = new HRM_Helper(device.mCharacteristicHelperObserver);
                        device.registerHelper(helper);
                    }
                    break;
                }
                
                // WCCP_Helper is bound to the connection control point type.
                case WAHOO_CONNECTION_CONTROL_POINT: {
                    CharacteristicHelper helper = helpers.get(WCCP_Helper.class);
                    if (helper != null) {
                        helper.enable();
                    } else {
                        helper = new WCCP_Helper(device.mCharacteristicHelperObserver,
                                BTLECharacteristic.Type.WAHOO_CONNECTION_CONTROL_POINT);
                        device.registerHelper(helper);
                    }
                    break;
                }
                
                // RSCM_Helper gets only the shared observer.
                case RUN_SPEED_CADENCE_MEASUREMENT: {
                    CharacteristicHelper helper = helpers.get(RSCM_Helper.class);
                    if (helper != null) {
                        helper.enable();
                    } else {
                        helper = new RSCM_Helper(device.mCharacteristicHelperObserver);
                        device.registerHelper(helper);
                    }
                    break;
                }
                
                // Either motion analysis type falls through to the same three helpers, MAM_Helper,
                // DT_Helper and XMotion_Helper, each enabled or created independently.
                case MOTION_ANALYSIS_MEASUREMENT:
                case TICKRX_MOTION_ANALYSIS_CUMULATIVE: {
                    {
                        CharacteristicHelper helper = helpers.get(MAM_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            // MAM_Helper is the only one of the three that takes the context.
                            helper = new MAM_Helper(context, device.mCharacteristicHelperObserver);
                            device.registerHelper(helper);
                        }
                    }
                    
                    {
                        CharacteristicHelper helper = helpers.get(DT_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new DT_Helper(device.mCharacteristicHelperObserver);
                            device.registerHelper(helper);
                        }
                    }
                    
                    {
                        CharacteristicHelper helper = helpers.get(XMotion_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new XMotion_Helper(device.mCharacteristicHelperObserver);
                            device.registerHelper(helper);
                        }
                    }
                    break;
                }
                
                // The TICKRX control point backs three helpers. ActivityDownload_Helper and
                // RunCalib_Helper are bound to it explicitly, and RunCalib_Helper also takes the
                // context.
                case TICKRX_CONTROL_POINT: {
                    {
                        CharacteristicHelper helper = helpers.get(ActivityDownload_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new ActivityDownload_Helper(
                                    device.mCharacteristicHelperObserver,
                                    BTLECharacteristic.Type.TICKRX_CONTROL_POINT);
                            device.registerHelper(helper);
                        }
                    }

                    {
                        CharacteristicHelper helper = helpers.get(RunCalib_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new RunCalib_Helper(context, device.mCharacteristicHelperObserver,
                                    BTLECharacteristic.Type.TICKRX_CONTROL_POINT);
                            device.registerHelper(helper);
                        }
                    }
                    
                    {
                        CharacteristicHelper helper = helpers.get(ActivityControl_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            // ActivityControl_Helper gets only the shared observer, not the
                            // control point type.
                            helper = new ActivityControl_Helper(device.mCharacteristicHelperObserver);
                            device.registerHelper(helper);
                        }
                    }
                    break;
                }
                    
                // The environmental characteristic feeds three helpers; only DWE_Helper takes the
                // context.
                case DISPLAY_WAHOO_ENVIRONMENTAL: {
                   
                    {
                        CharacteristicHelper helper = helpers.get(DWE_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new DWE_Helper(context, device.mCharacteristicHelperObserver);
                            device.registerHelper(helper);
                        }
                    }
                    
                    {
                        CharacteristicHelper helper = helpers.get(BaromHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new BaromHelper(device.mCharacteristicHelperObserver);
                            device.registerHelper(helper);
                        }
                    }
                    
                    {
                        CharacteristicHelper helper = helpers.get(TempHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new TempHelper(device.mCharacteristicHelperObserver);
                            device.registerHelper(helper);
                        }
                    }
                    
                    break;
                }

                // Each BOLT type maps to exactly one helper.
                case BOLT_WIFI: {
                    CharacteristicHelper helper = helpers.get(BWifiHelper.class);
                    if (helper != null) {
                        helper.enable();
                    } else {
                        helper = new BWifiHelper(device.mCharacteristicHelperObserver);
                        device.registerHelper(helper);
                    }
                    break;
                }
                case BOLT_SENSOR: {
                    CharacteristicHelper helper = helpers.get(BSensorHelper.class);
                    if (helper != null) {
                        helper.enable();
                    } else {
                        helper = new BSensorHelper(device.mCharacteristicHelperObserver);
                        device.registerHelper(helper);
                    }
                    break;
                }
                case BOLT_CFG: {
                    CharacteristicHelper helper = helpers.get(BCfgHelper.class);
                    if (helper != null) {
                        helper.enable();
                    } else {
                        helper = new BCfgHelper(device.mCharacteristicHelperObserver);
                        device.registerHelper(helper);
                    }
                    break;
                }
                case BOLT_SHARE: {
                    CharacteristicHelper helper = helpers.get(BShareHelper.class);
                    if (helper != null) {
                        helper.enable();
                    } else {
                        helper = new BShareHelper(device.mCharacteristicHelperObserver);
                        device.registerHelper(helper);
                    }
                    break;
                }
                case BOLT_WORKOUT: {
                    CharacteristicHelper helper = helpers.get(BWorkoutHelper.class);
                    if (helper != null) {
                        helper.enable();
                    } else {
                        helper = new BWorkoutHelper(device.mCharacteristicHelperObserver);
                        device.registerHelper(helper);
                    }
                    break;
                }
                // Never reached when BOLT_FILE was also discovered, because BOLT_FIT was removed
                // from ctypes at the top of this method.
                case BOLT_FIT: {
                    CharacteristicHelper helper = helpers.get(BFitHelper.class);
                    if (helper != null) {
                        helper.enable();
                    } else {
                        helper = new BFitHelper(device.mCharacteristicHelperObserver);
                        device.registerHelper(helper);
                    }
                    break;
                }
                case BOLT_FILE: {
                    CharacteristicHelper helper = helpers.get(BFileHelper.class);
                    if (helper != null) {
                        helper.enable();
                    } else {
                        helper = new BFileHelper(device.mCharacteristicHelperObserver);
                        device.registerHelper(helper);
                    }
                    break;
                }
                case BOLT_NOTIF: {
                    CharacteristicHelper helper = helpers.get(BNotifHelper.class);
                    if (helper != null) {
                        helper.enable();
                    } else {
                        // BNotifHelper is the only BOLT helper given its characteristic type.
                        helper = new BNotifHelper(device.mCharacteristicHelperObserver, BTLECharacteristic.Type.BOLT_NOTIF);
                        device.registerHelper(helper);
                    }
                    break;
                }

                // Fitness equipment measurement sets up six helpers: FEMeasurementHelper plus the
                // HRM, generic speed, power, cadence and grade helpers, each enabled or created on
                // its own.
                case GYMCONN_FE_MEASUREMENT: {   
                    {
                        CharacteristicHelper helper = helpers.get(FEMeasurementHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new FEMeasurementHelper(device.mCharacteristicHelperObserver);
                            device.registerHelper(helper);
                        }
                    }
                    {
                        // The same HRM_Helper class used by the HEARTRATE_MEASUREMENT case.
                        CharacteristicHelper helper = helpers.get(HRM_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new HRM_Helper(device.mCharacteristicHelperObserver);
                            device.registerHelper(helper);
                        }
                    }
                    {
                        CharacteristicHelper helper = helpers.get(GenericSpeedHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new GenericSpeedHelper(device.mCharacteristicHelperObserver);
                            device.registerHelper(helper);
                        }
                    }
                    {
                        CharacteristicHelper helper = helpers.get(GenericPowerHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new GenericPowerHelper(device.mCharacteristicHelperObserver);
                            device.registerHelper(helper);
                        }
                    }
                    {
                        CharacteristicHelper helper = helpers.get(GenericCadenceHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new GenericCadenceHelper(device.mCharacteristicHelperObserver);
                            device.registerHelper(helper);
                        }
                    }
                    {
                        CharacteristicHelper helper = helpers.get(GenericGradeHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new GenericGradeHelper(device.mCharacteristicHelperObserver);
                            device.registerHelper(helper);
                        }
                    }
                    
                    break;
                }
                // The remaining GYMCONN_FE types each map to one helper.
                case GYMCONN_FE_STATE: {
                    CharacteristicHelper helper = helpers.get(FEStateHelper.class);
                    if (helper != null) {
                        helper.enable();
                    } else {
                        helper = new FEStateHelper(device.mCharacteristicHelperObserver);
                        device.registerHelper(helper);
                    }
                    break;
                }
                case GYMCONN_FE_STATE_NAME: {
                    CharacteristicHelper helper = helpers.get(FEStateNameHelper.class);
                    if (helper != null) {
                        helper.enable();
                    } else {
                        helper = new FEStateNameHelper(device.mCharacteristicHelperObserver);
                        device.registerHelper(helper);
                    }
                    break;
                }
                case GYMCONN_FE_TYPE: {
                    CharacteristicHelper helper = helpers.get(FETypeHelper.class);
                    if (helper != null) {
                        helper.enable();
                    } else {
                        helper = new FETypeHelper(device.mCharacteristicHelperObserver);
                        device.registerHelper(helper);
                    }
                    break;
                }
                case GYMCONN_FE_PROGRAM_NAME: {
                    CharacteristicHelper helper = helpers.get(FEProgramNameHelper.class);
                    if (helper != null) {
                        helper.enable();
                    } else {
                        helper = new FEProgramNameHelper(device.mCharacteristicHelperObserver);
                        device.registerHelper(helper);
                    }
                    break;
                }
                case GYMCONN_FE_SENSOR_MEASUREMENT_INPUT: {
                    CharacteristicHelper helper = helpers.get(FESensorInputHelper.class);
                    if (helper != null) {
                        helper.enable();
                    } else {
                        // The sensor input, user data and control point helpers below are the
                        // GYMCONN_FE helpers given their characteristic type.
                        helper = new FESensorInputHelper(device.mCharacteristicHelperObserver, 
                                BTLECharacteristic.Type.GYMCONN_FE_SENSOR_MEASUREMENT_INPUT);
                        device.registerHelper(helper);
                    }
                    break;
                }
                case GYMCONN_FE_USER_DATA_CONTROL_POINT: {
                    CharacteristicHelper helper = helpers.get(FEUserDataControlPointHelper.class);
                    if (helper != null) {
                        helper.enable();
                    } else {
                        helper = new FEUserDataControlPointHelper(device.mCharacteristicHelperObserver,
                                BTLECharacteristic.Type.GYMCONN_FE_USER_DATA_CONTROL_POINT);
                        device.registerHelper(helper);
                    }
                    break;
                }
                case GYMCONN_FE_CONTROL_CONTROL_POINT: {
                    CharacteristicHelper helper = helpers.get(FEControlHelper.class);
                    if (helper != null) {
                        helper.enable();
                    } else {
                        helper = new FEControlHelper(device.mCharacteristicHelperObserver,
                                BTLECharacteristic.Type.GYMCONN_FE_CONTROL_CONTROL_POINT);
                        device.registerHelper(helper);
                    }
                    break;
                }
                // Headwind_Helper gets only the shared observer.
                case WAHOO_HEADWIND_CONTROL_POINT: {
                    CharacteristicHelper helper = helpers.get(Headwind_Helper.class);
                    if (helper != null) {
                        helper.enable();
                    } else {
                        helper = new Headwind_Helper(device.mCharacteristicHelperObserver);
                        device.registerHelper(helper);
                    }
                    break;
                }
                // Any other discovered type gets no helper, though it may still have been
                // subscribed to or read above.
                default:
                    break;
            }
        }

    }
    
    @Override
    public void onConnectedPoll(long poll) {
    }

    /**
     * Helpers hear of the new state before the device observer does. A connected state also
     * records a connection event for the product type.
     */
    @Override
    public void onDeviceConnectionStateChanged(HardwareConnectorEnums.SensorConnectionState deviceConnectionState) {
        device.log.d("<< onDeviceConnectionStateChanged", deviceConnectionState);
        
        // Iterates the device's live helper map directly, so disabled helpers are told as well.
        for (CharacteristicHelper helper : device.mHelpers.values()) {
            helper.onDeviceConnectionStateChanged(deviceConnectionState);
        }
        
        device.getObserver().onDeviceConnectionStateChanged(device, deviceConnectionState);
        
        if (deviceConnectionState.isConnected()) {
            GoogleAnalytics.btConnected(getContext(), device.getProductType());
        }
        
    }

    @Override
    public void onDeviceError(HardwareConnectorEnums.SensorConnectionError error) {
        // Errors are forwarded unchanged, with this device as the source.
        device.log.w("<< onDeviceError", error);
        device.getObserver().onDeviceError(device, error);
    }

    /**
     * Every packet built by processCharacteristic ends up in the device's processPacket.
     */
    public void onPacketReceived(Packet packet) {
        device.processPacket(packet);
    }

    /**
     * The value is stored on the connection params first, then passed to Conn_Helper if one is
     * registered. With none registered, the value is only stored.
     */
    @Override
    public void onReadRemoteRssi(int rssi) {
        device.log.d("<< onReadRemoteRssi", rssi);
        
        device.getConnectionParams().setRssi(rssi);
        
        Conn_Helper connHelper = (Conn_Helper) device.getCharacteristicHelper(Conn_Helper.class);
        if (connHelper != null) {
            connHelper.onRssi(rssi);
        }
    }

    @Override
    public void onSetNotifResult(Type ctype, boolean success) { 
    }

    /**
     * Discovery requests go to the device observer, always for the BTLE network type.
     */
    @Override
    public DiscoveryResult startDiscovery(DiscoveryListener discoveryListener) {
        return device.getObserver().startDiscovery(discoveryListener, HardwareConnectorTypes.NetworkType.BTLE);
    }

    @Override
    public void stopDiscovery(DiscoveryListener discoveryListener) {
        // Stopping passes only the listener; the observer is not told the network type.
        device.getObserver().stopDiscovery(discoveryListener);
    }
}
