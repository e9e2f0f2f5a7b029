package com.ixmevel.callevel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.junit.runners.model.InitializationError;

/**
 * The host's part of the watch app's start: as {@link AndroidHostRunner}, but the program is the watch's,
 * its manifest (src/wear/AndroidManifest.xml) and the resource APK that the build links from it
 * (named in com/android/tools/wear/test_config.properties). Robolectric then creates the Application
 * that the watch's manifest names. The watch's tests run with {@code @RunWith(WearHostRunner.class)}.
 */
public class WearHostRunner extends AndroidHostRunner {

    public WearHostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties properties = new Properties();
        try (InputStream in = WearHostRunner.class.getClassLoader()
                .getResourceAsStream("com/android/tools/wear/test_config.properties")) {
            properties.load(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("the watch's test_config.properties is not on the class path", e);
        }
        return properties;
    }
}
