package com.ralrevio.connector;

public final class BuildConfig {
}
