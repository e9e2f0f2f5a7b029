package com.ixmevel.callevel.appUpgrade;

/**
 * An app version name, such as "6.2".
 */
public class AppVersion {
    private final String versionName;

    public AppVersion(String versionName) {
        this.versionName = versionName;
    }
}
