package com.ixmevel.callevel;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageParser;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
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
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowService;

/**
 * The host's part (the test side's only one): what Android does for the app and Robolectric does not by default.
 * Nothing of the app's own start is done here. Tests of jobs run with {@code @RunWith(AndroidHostRunner.class)}.
 * <ul>
 * <li>The app's package runs in its default process, named after the package (ApplicationInfo.processName, which
 * Robolectric leaves null at SDK 28 and up, so WorkManager took the test's process for a secondary one and ran no work).
 * <li>The phone has a network: its default network is connected and validated, and a callback registered for the
 * default network is told so at once (WorkManager's network constraint waits for that).
 * <li>Before the Application's onCreate, the manifest's content providers are installed (androidx.startup's WorkManager
 * initializer, Firebase's and Facebook's init providers, Picasso's); Robolectric then creates the Application that the
 * manifest names, as the phone does.
 * <li>The manifest's services are bound with the binder that each service's onBind returns (Firebase's session service,
 * the app's own bound services); a started service of the app is created, gets its start command and stays until it
 * is stopped, so that bindings made without BIND_AUTO_CREATE reach it, also those made before it started
 * (LongRunningIOService and the IO tasks).
 * </ul>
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
        sandbox.bootstrappedClass(ConnectedNetwork.class).getMethod("connect").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        // With the test's own @Config(shadows = ...), which the default extra shadows are.
        List<Class<?>> shadows = new ArrayList<>(Arrays.asList(super.getExtraShadows(method)));
        shadows.add(StartedServices.class);
        shadows.add(StoppedServices.class);
        shadows.add(InstalledPackages.class);
        shadows.add(ConnectedNetwork.class);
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

    /** A package installed on the phone runs in a process named after it unless its manifest names another (Android's default). */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class InstalledPackages extends ShadowApplicationPackageManager {
        @Override
        public void addPackageInternal(PackageParser.Package appPackage) {
            if (appPackage.applicationInfo != null && appPackage.applicationInfo.processName == null) {
                appPackage.applicationInfo.processName = appPackage.packageName;
            }
            super.addPackageInternal(appPackage);
        }
    }

    /**
     * The phone's network. Robolectric's default network is connected but has no capabilities beyond its transport,
     * and it tells a network callback only of later changes; on a phone with a network the default network carries
     * the internet, validated and not-VCN-managed capabilities, and a callback registered for the default network is
     * told at once that it is available, its capabilities and that it is not blocked.
     */
    @Implements(ConnectivityManager.class)
    public static class ConnectedNetwork extends ShadowConnectivityManager {
        /** Before the Application is created (Robolectric's reset state): the default network gets a phone's capabilities. */
        public static void connect() {
            ConnectedNetwork connectivity = new ConnectedNetwork();
            Network network = connectivity.getActiveNetwork();
            NetworkCapabilities capabilities = new NetworkCapabilities(connectivity.getNetworkCapabilities(network));
            for (int capability : new int[]{NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                    NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED}) {
                Shadow.<ShadowNetworkCapabilities>extract(capabilities).addCapability(capability);
            }
            connectivity.setNetworkCapabilities(network, capabilities);
        }

        @Implementation
        @Override
        protected void registerDefaultNetworkCallback(ConnectivityManager.NetworkCallback callback, Handler handler) {
            super.registerDefaultNetworkCallback(callback, handler);
            Network network = getActiveNetwork();
            NetworkCapabilities capabilities = network == null ? null : getNetworkCapabilities(network);
            if (capabilities != null) {
                // Robolectric tells each callback newly matching the network that it is available, and its capabilities.
                setNetworkCapabilities(network, capabilities);
                (handler != null ? handler : new Handler(Looper.getMainLooper()))
                        .post(() -> callback.onBlockedStatusChanged(network, false));
            }
        }
    }
}
