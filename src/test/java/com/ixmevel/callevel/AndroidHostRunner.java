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
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowService;

/**
 * The host's part of a start: what Android does for the app and Robolectric does not by default.
 * Before the Application's onCreate, Android installs the manifest's content providers (androidx.startup's
 * WorkManager initializer, Firebase's and Facebook's init providers, Picasso's), and it binds the manifest's
 * services with the binder that each service's onBind returns (Firebase's session service, the app's own
 * bound services); a service of the app that is started is created and gets its start command, and stays until it is stopped,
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
        shadows.add(StoppedServices.class);
        return shadows.toArray(new Class<?>[0]);
    }

    /**
     * startService as Android does it for the app's own services: created (onCreate), then onStartCommand;
     * a binding made without BIND_AUTO_CREATE before the service runs connects once it is started. A started
     * service is stopped by stopService or its stopSelf, and destroyed (onUnbind, onDestroy) once no binding
     * with BIND_AUTO_CREATE holds it; the bindings without it that it leaves are told it is gone.
     */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class StartedServices extends ShadowContextImpl {
        /** Bindings made without BIND_AUTO_CREATE: they reach a running service but do not keep it. */
        private static final Set<ServiceConnection> NOT_KEEPING = Collections.newSetFromMap(new WeakHashMap<>());
        private final List<Object[]> waitingBindings = new ArrayList<>();

        /** The binding by which a started service is kept, one for each service, with its last start id. */
        private static final class Started implements ServiceConnection {
            int startId;
            @Override public void onServiceConnected(ComponentName name, IBinder binder) { }
            @Override public void onServiceDisconnected(ComponentName name) { }
        }

        @Implementation
        @Override
        protected ComponentName startService(Intent intent) {
            ComponentName name = super.startService(intent);
            // The started service is kept by a binding of its own (Robolectric creates a service of the
            // app on a binding with BIND_AUTO_CREATE); its start command follows its creation.
            Started started = started(name);
            if (started == null && !bindService(intent, started = new Started(), Context.BIND_AUTO_CREATE)) {
                return name;
            }
            int startId = ++started.startId;
            new Handler(Looper.getMainLooper()).post(() -> {
                Object record = record(name);
                if (record != null) {
                    ((Service) field(record, "service")).onStartCommand(intent, 0, startId);
                }
            });
            for (Object[] waiting : new ArrayList<>(waitingBindings)) {
                if (name.equals(((Intent) waiting[0]).getComponent())) {
                    waitingBindings.remove(waiting);
                    super.bindService((Intent) waiting[0], (ServiceConnection) waiting[1], (int) waiting[2]);
                }
            }
            return name;
        }

        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
            boolean keeps = (flags & Context.BIND_AUTO_CREATE) != 0;
            if (!keeps) {
                NOT_KEEPING.add(connection);
            }
            if (!keeps && service != null && intent.getComponent() != null
                    && RuntimeEnvironment.getApplication().getPackageName().equals(service.serviceInfo.packageName)
                    && record(intent.getComponent()) == null) {
                waitingBindings.add(new Object[]{intent, connection, flags});
                return true;
            }
            return super.bindService(intent, connection, flags);
        }

        @Implementation
        @Override
        protected boolean stopService(Intent intent) {
            super.stopService(intent);
            return stop(intent.getComponent(), -1);
        }

        /** Stops a started service (startId -1, or its last start id); false when that is not so. */
        static boolean stop(ComponentName name, int startId) {
            Started started = started(name);
            if (started == null || (startId >= 0 && startId != started.startId)) {
                return false;
            }
            RuntimeEnvironment.getApplication().unbindService(started);
            return true;
        }

        @Implementation
        @Override
        protected void unbindService(ServiceConnection connection) {
            Object record = ((Map<?, ?>) field(realBoundServices(), "recordsByConnection")).get(connection);
            super.unbindService(connection);
            // Not started and held by no binding with BIND_AUTO_CREATE: the service goes, and the
            // bindings left get onServiceDisconnected and onBindingDied before its onUnbind and onDestroy.
            List<ServiceConnection> left = record == null ? new ArrayList<>()
                    : new ArrayList<>((Set<ServiceConnection>) field(record, "connections"));
            if (!left.isEmpty() && NOT_KEEPING.containsAll(left)) {
                ComponentName name = (ComponentName) field(record, "component");
                for (ServiceConnection binding : left) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        binding.onServiceDisconnected(name);
                        binding.onBindingDied(name);
                    });
                    super.unbindService(binding);
                }
            }
        }

        /** The binding that keeps a started service, or null when it is not started. */
        private static Started started(ComponentName name) {
            Object record = record(name);
            for (Object connection : record == null ? new ArrayList<>() : (Set<?>) field(record, "connections")) {
                if (connection instanceof Started) {
                    return (Started) connection;
                }
            }
            return null;
        }

        /** Robolectric's record of a service of the app that runs, or null. */
        private static Object record(ComponentName name) {
            return ((Map<?, ?>) field(realBoundServices(), "records")).get(name);
        }

        private static Object realBoundServices() {
            return field(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices");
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

    /** stopSelf, stopSelf(startId) and stopSelfResult stop the started service as stopService does (Android's startId rule). */
    @Implements(Service.class)
    public static class StoppedServices extends ShadowService {
        @RealObject private Service service;

        @Implementation
        @Override
        protected void stopSelf() {
            super.stopSelf();
            stop(-1);
        }

        @Implementation
        @Override
        protected void stopSelf(int startId) {
            super.stopSelf(startId);
            stop(startId);
        }

        @Implementation
        @Override
        protected boolean stopSelfResult(int startId) {
            super.stopSelfResult(startId);
            return stop(startId);
        }

        private boolean stop(int startId) {
            return StartedServices.stop(new ComponentName(service, service.getClass()), startId);
        }
    }
}
