package com.shopify.buy;

import retrofit.RestAdapter;

public final class BuildConfig {
    public static final RestAdapter.LogLevel RETROFIT_LOG_LEVEL = RestAdapter.LogLevel.NONE;
}
