// Stand-in for Google Fit (com.google.android.gms:play-services-fitness, not served here; an outside sign-in
// service). Only the members the app calls. The client never connects: every call answers "not connected"
// (status API_NOT_CONNECTED) and reads return no data. Data objects only hold what the app puts in them.
package com.google.android.gms.fitness.data;

import android.content.Context;

/** Where a data set comes from: the writing app, its data type and whether it is raw or derived. */
public final class DataSource {
    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    private final String appPackageName;
    private final DataType dataType;
    private final int type;
    private final String streamName;

    private DataSource(Builder builder) {
        appPackageName = builder.appPackageName;
        dataType = builder.dataType;
        type = builder.type;
        streamName = builder.streamName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public DataType getDataType() {
        return dataType;
    }

    public int getType() {
        return type;
    }

    public String getStreamName() {
        return streamName;
    }

    public static final class Builder {
        private String appPackageName;
        private DataType dataType;
        private int type = TYPE_RAW;
        private String streamName = "";

        public Builder setAppPackageName(Context context) {
            appPackageName = context.getPackageName();
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        public DataSource build() {
            if (dataType == null) {
                throw new IllegalStateException("Must set data type");
            }
            return new DataSource(this);
        }
    }
}
