package com.ixmevel.callevel;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The host's part of a start: what Android does for the app and Robolectric does not by default.
 * Before the Application's onCreate, Android installs the manifest's content providers (androidx.startup's
 * WorkManager initializer, Firebase's and Facebook's init providers, Picasso's), and it binds the manifest's
 * services with the binder that each service's onBind returns (Firebase's session service, the app's own
 * bound services); a service of the app that is started is created and gets its start command, and stays
 * until it stops, so that bindings made without BIND_AUTO_CREATE reach it (LongRunningIOService). Robolectric then creates the Application that the manifest names, as the phone does;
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

    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        return new Class<?>[]{StartedServices.class};
    }

    /** startService as Android does it for the app's own services: created (onCreate), then onStartCommand. */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class StartedServices extends ShadowContextImpl {
        private static final ServiceConnection STARTED = new ServiceConnection() {
            @Override public void onServiceConnected(ComponentName name, IBinder binder) { }
            @Override public void onServiceDisconnected(ComponentName name) { }
        };

        @Implementation
        @Override
        protected ComponentName startService(Intent intent) {
            ComponentName name = super.startService(intent);
            // The started service is kept by a binding of its own (Robolectric creates a service of the
            // app on a binding with BIND_AUTO_CREATE); its start command follows its creation.
            if (bindService(intent, STARTED, Context.BIND_AUTO_CREATE)) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    Service service = startedService(name);
                    if (service != null) {
                        service.onStartCommand(intent, 0, 1);
                    }
                });
            }
            return name;
        }

        private static Service startedService(ComponentName name) {
            try {
                Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
                Field services = ShadowInstrumentation.class.getDeclaredField("realBoundServices");
                services.setAccessible(true);
                Object realBoundServices = services.get(instrumentation);
                Field records = realBoundServices.getClass().getDeclaredField("records");
                records.setAccessible(true);
                Object record = ((Map<?, ?>) records.get(realBoundServices)).get(name);
                if (record == null) {
                    return null;
                }
                Field service = record.getClass().getDeclaredField("service");
                service.setAccessible(true);
                return (Service) service.get(record);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
