package com.ixmevel.callevel;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * The host's part of a start: what Android does for the app and Robolectric does not by default.
 * Before the Application's onCreate, Android installs the manifest's content providers (androidx.startup's
 * WorkManager initializer, Firebase's and Facebook's init providers, Picasso's), and it binds the manifest's
 * services with the binder that each service's onBind returns (Firebase's session service, the app's own
 * bound services). Robolectric then creates the Application that the manifest names, as the phone does;
 * nothing of the app's own start is done here. Tests of jobs run with {@code @RunWith(AndroidHostRunner.class)}.
 */
public class AndroidHostRunner extends RobolectricTestRunner {

    public AndroidHostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        System.setProperty("robolectric.bindRealServices", "true");
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
