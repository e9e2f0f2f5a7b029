package com.ixmevel.callevel.model;

public enum DataSource {
    CALLEVEL("rk"),
    GOOGLE_FITNESS("google_fitness");

    private final String name;

    DataSource(String name) {
        this.name = name;
    }

    /**
     * Matches the stored name case-insensitively, so "RK" gives CALLEVEL. A null or unknown name
     * gives null.
     */
    public static DataSource fromString(String sourceName) {

        if (sourceName != null) {
            for (DataSource source : DataSource.values()) {
                if (sourceName.equalsIgnoreCase(source.getName())) {
                    return source;
                }
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }
}
