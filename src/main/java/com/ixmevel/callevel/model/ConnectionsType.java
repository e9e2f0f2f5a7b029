/*
 * Lists the connectable accounts, devices and apps as enum constants. Each constant carries a
 * display name resource, an image resource, a private section and the name sent with click events.
 * The is-methods test the section, and the two list builders filter all constants by section in
 * declaration order. One method maps a constant to its wearable auto-sync preference key where one
 * exists.
 */
package com.ixmevel.callevel.model;

import com.ixmevel.callevel.training.extensions.TrainingWearable_extensionsKt;
import com.ixmevel.callevel.training.utils.TrainingWearable;
import com.ixmevel.callevel.ui.R;

import java.util.ArrayList;
import java.util.List;

public enum ConnectionsType {

    GARMIN_CONNECT(R.string.global_garmin_connect, R.drawable.connection_garmin, Section.SERVICES,
            "Garmin Connect"),
    FITBIT(R.string.global_fitbit, R.drawable.connection_fitbit, Section.SERVICES,
            "Fitbit"),
    SUUNTO(R.string.global_suunto, R.drawable.ic_suunto_logo, Section.SERVICES,
            "Suunto"),
    COROS(R.string.global_coros, R.drawable.ic_coros_logo, Section.SERVICES,
            "COROS"),
    POLAR(R.string.global_polar, R.drawable.black_polar_logo_no_bg_cropped, Section.SERVICES,
            "Polar"),
    AMAZFIT(R.string.global_amazfit, R.drawable.ic_amazfit_logo, Section.SERVICES,
            "Amazfit"),
    /**
     * Its image comes from a different resource class than the other constants, though its name
     * still comes from the shared one.
     */
    DEVICES(R.string.manage_devices_hardware, com.ixmevel.callevel.pro.R.drawable.ic_stopwatch, Section.DEVICES,
            "Devices and Hardware"),
    HEALTH_CONNECT(R.string.global_health_connect, R.drawable.health_connect_logo, Section.APPS,
            "Health Connect");

    /**
     * Private, so callers can classify a constant only through isAService, isDevice and isAnApp.
     */
    private enum Section {
        APPS,
        SERVICES,
        DEVICES
    }

    /**
     * Unlike nameResource, this is a fixed string that does not follow the app language.
     */
    private final String clickEventName;
    private final int nameResource, connectionImage;
    private final Section section;

    ConnectionsType(final int resID, final int imgResID, Section section, String clickEventName) {
        nameResource = resID;
        connectionImage = imgResID;
        this.section = section;
        this.clickEventName = clickEventName;
    }

    public int getNameResource() {
        return nameResource;
    }

    public int getConnectionImage() {
        return connectionImage;
    }

    public String getClickEventName() {
        return clickEventName;
    }

    public boolean isAService() {
        return (section == Section.SERVICES);
    }

    public boolean isDevice() {
        return (section == Section.DEVICES);
    }

    public boolean isAnApp() {
        return(section == Section.APPS);
    }

    /**
     * Builds a new list on each call. With the constants shown, the list holds only
     * HEALTH_CONNECT.
     */
    public static List<ConnectionsType> getAllApps() {
        List<ConnectionsType> result = new ArrayList<>();
        for (ConnectionsType connection : ConnectionsType.values()) {
            if (connection.isAnApp()) {
                result.add(connection);
            }
        }

        return result;
    }

    /**
     * Returns the six SERVICES constants in declaration order, as a new list each call. DEVICES
     * and HEALTH_CONNECT are left out.
     */
    public static List<ConnectionsType> getAllServices() {
        List<ConnectionsType> result = new ArrayList<>();
        for (ConnectionsType connection : ConnectionsType.values()) {
            if (connection.isAService()) {
                result.add(connection);
            }
        }

        return result;
    }

    /**
     * Only three constants return a key. Every other constant, and any constant without its own
     * case, falls to default and returns null, so callers must check the result.
     */
    public String connectionTypeToWearablePreferenceKeyOrNull() {
        switch(this) {
            case GARMIN_CONNECT:
                return TrainingWearable_extensionsKt.getAutoSyncPreferenceKey(TrainingWearable.GARMIN);
            case SUUNTO:
                return TrainingWearable_extensionsKt.getAutoSyncPreferenceKey(TrainingWearable.SUUNTO);
            case COROS:
                return TrainingWearable_extensionsKt.getAutoSyncPreferenceKey(TrainingWearable.COROS);
            case POLAR:
            case HEALTH_CONNECT:
            case FITBIT:
            case AMAZFIT:
            case DEVICES:
            default:
                return null;
        }
    }
}
