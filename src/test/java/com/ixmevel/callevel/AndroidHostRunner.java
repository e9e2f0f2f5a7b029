package com.ixmevel.callevel;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
 * bound services); a service of the app that is started is created and gets its start command, and stays,
 * so that bindings made without BIND_AUTO_CREATE reach it, also those made before it started
 * (LongRunningIOService and the IO tasks). Robolectric then creates the Application that the manifest
 * names, as the phone does; nothing of the app's own start is done here. Tests of jobs run with {@code @RunWith(AndroidHostRunner.class)}.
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
        // With the test's own @Config(shadows = ...), which the default extra shadows are.
        List<Class<?>> shadows = new ArrayList<>(Arrays.asList(super.getExtraShadows(method)));
        shadows.add(StartedServices.class);
        return shadows.toArray(new Class<?>[0]);
    }

    /**
     * startService as Android does it for the app's own services: created (onCreate), then onStartCommand;
     * a binding made without BIND_AUTO_CREATE before the service runs connects once it is started.
     */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class StartedServices extends ShadowContextImpl {
        private static final ServiceConnection STARTED = new ServiceConnection() {
            @Override public void onServiceConnected(ComponentName name, IBinder binder) { }
            @Override public void onServiceDisconnected(ComponentName name) { }
        };
        private final List<Object[]> waitingBindings = new ArrayList<>();

        @Implementation
        @Override
        protected ComponentName startService(Intent intent) {
            ComponentName name = super.startService(intent);
            // The started service is kept by a binding of its own (Robolectric creates a service of the
            // app on a binding with BIND_AUTO_CREATE); its start command follows its creation.
            if (bindService(intent, STARTED, Context.BIND_AUTO_CREATE)) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    Object record = record(name);
                    if (record != null) {
                        ((Service) field(record, "service")).onStartCommand(intent, 0, 1);
                    }
                });
                for (Object[] waiting : new ArrayList<>(waitingBindings)) {
                    if (name.equals(((Intent) waiting[0]).getComponent())) {
                        waitingBindings.remove(waiting);
                        super.bindService((Intent) waiting[0], (ServiceConnection) waiting[1], (int) waiting[2]);
                    }
                }
            }
            return name;
        }

        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
            if ((flags & Context.BIND_AUTO_CREATE) == 0 && service != null && intent.getComponent() != null
                    && RuntimeEnvironment.getApplication().getPackageName().equals(service.serviceInfo.packageName)
                    && record(intent.getComponent()) == null) {
                waitingBindings.add(new Object[]{intent, connection, flags});
                return true;
            }
            return super.bindService(intent, connection, flags);
        }

        /** Robolectric's record of a service of the app that runs, or null. */
        private static Object record(ComponentName name) {
            Object services = field(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices");
            return ((Map<?, ?>) field(services, "records")).get(name);
        }

        private static Object field(Object owner, String name) {
            try {
                Field field = owner.getClass().getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
