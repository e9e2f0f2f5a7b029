package com.optimizely;

/**
 * Public build information.
 */
public final class Build {

    /**
     * Major.Minor version
     *
     * @return the major and minor version joined by a dot
     */
    public static String majorMinorVersion() {
        return String.format("%s.%s", "1", "4");
    }

    static String cleanBuildVersion(String version) {
        // drop everything from the first "-" on
        int i = version.indexOf("-");
        // For example "2-rc" becomes "2"; a version without a dash is returned unchanged.
        return i != -1 ? version.substring(0, i) : version;
    }

    public static String sdkVersion() {
        // Yields "1.4.2".
        return String.format("%s.%s.%s", "1", "4", cleanBuildVersion("2"));
    }

};
