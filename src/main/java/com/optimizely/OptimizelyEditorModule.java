/*
 * Connects Optimizely's edit and preview modes to the rest of the SDK. start runs a background
 * task that reads and clears one-shot edit and preview flags from storage and sets the running
 * mode, and it blocks until that task finishes. setupEditMode then opens a web socket, registers a
 * listener for each message type and queues class loading, while setupPreviewMode loads stored
 * preview data or falls back to normal mode. The send and batch methods wrap the socket so that a
 * missing socket is logged rather than thrown, and a closed socket returns Optimizely to normal
 * mode and stops it.
 */
package com.optimizely;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.google.gson.JsonObject;
import com.optimizely.Core.OptimizelyStorage;
import com.optimizely.Core.OptimizelyUtils;
import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.Network.OptimizelyScreenshot;
import com.optimizely.Network.OptimizelySocket;
import com.optimizely.Network.Socket.Listeners.AssetListener;
import com.optimizely.Network.Socket.Listeners.ChangeVariationListener;
import com.optimizely.Network.Socket.Listeners.CodeBlockListener;
import com.optimizely.Network.Socket.Listeners.DeviceInfoListener;
import com.optimizely.Network.Socket.Listeners.EditorClearChangesListener;
import com.optimizely.Network.Socket.Listeners.FontsListener;
import com.optimizely.Network.Socket.Listeners.NoOpListener;
import com.optimizely.Network.Socket.Listeners.RegisterCodeBlockListener;
import com.optimizely.Network.Socket.Listeners.RegisterVariableListener;
import com.optimizely.Network.Socket.Listeners.ScreenshotListener;
import com.optimizely.Network.Socket.Listeners.StartPreviewListener;
import com.optimizely.Network.Socket.Listeners.VariableListener;
import com.optimizely.Network.Socket.Listeners.ViewListener;
import com.optimizely.Network.Socket.Listeners.ViewPropertyListener;
import com.optimizely.Network.Socket.Listeners.ViewsHierarchyListener;
import com.optimizely.Preview.OptimizelyPreview;
import com.optimizely.Preview.PreviewFloatingActionButton;
import com.optimizely.Preview.ShortLinkHandler;
import com.optimizely.View.EditGestureListener;
import com.optimizely.integration.OptimizelyClassLoaderTask;
import com.optimizely.utils.OptimizelyLogBuffer;
import com.optimizely.utils.OptimizelyThreadPoolExecutor;

import java.io.IOException;
import java.util.Map;

public class OptimizelyEditorModule implements EditorModule {

    /**
     * Null until setupEditMode creates it; the send and batch methods check for null before each
     * use.
     */
    OptimizelySocket socket;
    /**
     * Created only by initialize, and only when both an application and a view module are present;
     * setupEditMode skips the screenshot listeners while this is null.
     */
    OptimizelyScreenshot screenshot;
    /**
     * Created only by initialize when an application exists; getVariationId and
     * canActivateExperiment read it.
     */
    OptimizelyPreview previewManager;

    /**
     * Set only by the two-argument constructor; instances made through sharedInstance leave it
     * null.
     */
    private Context context;
    private OptimizelyViewModule viewModule;
    Optimizely optimizely;
    /**
     * Process-wide instance, created lazily by sharedInstance(Optimizely) under the class lock.
     */
    static OptimizelyEditorModule sharedInstance;

    private OptimizelyEditorModule(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    OptimizelyEditorModule(Context context, Optimizely optimizely) {
        this(optimizely);
        this.context = context;
    }

    /**
     * Synchronized, so concurrent first calls create only one instance. Later calls with a
     * different Optimizely do not change the instance's optimizely field; they only register the
     * existing instance with the Optimizely passed in.
     */
    synchronized static OptimizelyEditorModule sharedInstance(Optimizely optimizely) {
        if (sharedInstance == null) {
            sharedInstance = new OptimizelyEditorModule(optimizely);
        }
        optimizely.setEditorModule(sharedInstance);
        return sharedInstance;
    }

    /**
     * Set Optimizely's Socket Host.
     *
     * @param hostname The target hostname.
     */
    private static void setSocketHost(String hostname) {
        // Writes a static field, so the value applies at class level rather than to this module
        // alone.
        OptimizelySocket.SOCKET_HOSTNAME = hostname;
    }

    public void setOptimizely(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    public OptimizelyViewModule getViewModule() {
        return viewModule;
    }

    @Override
    public void setViewModule(ViewModule viewModule) {
        // Only an OptimizelyViewModule is kept. Any other ViewModule, or null (isInstance returns
        // false for it), is ignored and the previous value stays.
        if (OptimizelyViewModule.class.isInstance(viewModule)) {
            this.viewModule = (OptimizelyViewModule) viewModule;
        }
    }

    /**
     * Initializes editor.
     */
    @Override
    public void initialize() {
        // Without an application nothing is created here, so screenshot and previewManager stay
        // null.
        if (optimizely.getApplication() != null) {
            // Initialize classes.
            if (viewModule != null) {
                // The screenshot needs the view module, so setViewModule must run before
                // initialize for screenshots to exist.
                screenshot = new OptimizelyScreenshot(optimizely, this, viewModule);
            }

            previewManager = new OptimizelyPreview(optimizely);
        }
    }

    @Override
    @TargetApi(11)
    public void start() {
        //start and wait for the async task to finish before continuing so we don't have a race condition.
        SetupModeFlagsTask setupModeFlagsAsyncTask = new SetupModeFlagsTask();
        // Runs on the shared Optimizely executor; executeOnExecutor needs API 11, hence the
        // TargetApi annotation.
        setupModeFlagsAsyncTask.executeOnExecutor(OptimizelyThreadPoolExecutor.instance());

        //wait from the results of the async task so that preview and edit mode are ready to start
        try {
            // get() blocks the calling thread until doInBackground returns, so runningMode is set
            // before start returns. If the task is interrupted or fails, the error is only logged
            // and the mode may be left unset.
            setupModeFlagsAsyncTask.get();
        } catch (Exception ex) {
            optimizely.verboseLog(true, "Optimizely Logging",
                    "Error running async task setupModeFlags. This means we wont get into edit or preview mode. Error: " + ex.getLocalizedMessage());
        }
    }

    @Override
    public String getVariationId(OptimizelyExperiment experiment) {
        // Looks up the preview manager's variation for this experiment's id, so initialize must
        // already have created the preview manager.
        return getPreviewManager().getVariationForExperiment(experiment.getExperimentId());
    }

    @Override
    public boolean canActivateExperiment(OptimizelyExperiment optimizelyExperiment) {
        // Delegates the decision to the preview manager created by initialize.
        return previewManager.canActivateExperiment(optimizelyExperiment);
    }

    /**
     * Send Map using socket.
     *
     * @param message to set.
     */
    @Override
    public boolean sendMap(Map<String, Object> message) {
        // Returns false when there is no socket, or when the socket throws NullPointerException or
        // IllegalStateException.
        boolean sentMapMessage = false;

        if (socket == null) {
            optimizely.verboseLog(true, "Optimizely Logging",
                    "Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.");
        } else {
            // try to send message.
            try {
                // A NullPointerException is reported as a socket that is not ready. Other runtime
                // exceptions are not caught and reach the caller.
                socket.sendMap(message);
            } catch (NullPointerException npe) {
                optimizely.verboseLog(true, "Optimizely Logging",
                        "Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.");
                return sentMapMessage;
            } catch (IllegalStateException ise) {
                optimizely.verboseLog(true, "Optimizely Logging",
                        "Socket closed due to inactivity. Restart your app andre-enter edit mode when you're ready to continue editing.");
                // An IllegalStateException is taken to mean the socket closed. The mode is reset
                // to NORMAL, Optimizely is stopped to end edit or preview, and false is returned.
                optimizely.runningMode = Optimizely.OptimizelyRunningMode.NORMAL;
                optimizely.stopOptimizely(); //stop preview/edit
                return sentMapMessage;
            }
            // Reached only when socket.sendMap returned without throwing.
            sentMapMessage = true;
        }
        return sentMapMessage;
    }

    /**
     * Send Object using socket.
     *
     * @param message to set.
     */
    @Override
    public boolean sendObjectImmediate(JsonObject message) {
        // Same contract as sendMap: it returns true only when a socket exists and the call throws
        // neither NullPointerException nor IllegalStateException.
        boolean sentMessage = false;
        if (socket == null) {
            optimizely.verboseLog(true, "Optimizely Logging",
                    "Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.");
        } else {
            try {
                socket.sendObjectImmediate(message);
            } catch (NullPointerException npe) {
                optimizely.verboseLog(true, "Optimizely Logging",
                        "Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.");
                return sentMessage;
            } catch (IllegalStateException ise) {
                optimizely.verboseLog(true, "Optimizely Logging",
                        "Socket closed due to inactivity. Restart your app andre-enter edit mode when you're ready to continue editing.");
                optimizely.runningMode = Optimizely.OptimizelyRunningMode.NORMAL;
                optimizely.stopOptimizely(); //stop preview/edit
                return sentMessage;
            }
            sentMessage = true;
        }
        return sentMessage;
    }

    @Override
    public void socketBatchBegin() {
        // Only the null check guards this call, so any exception from batchBegin reaches the
        // caller.
        if (socket == null) {
            optimizely.verboseLog(true, "Optimizely Logging",
                    "Tried to send message on null socket");
        } else {
            socket.batchBegin();
        }
    }

    @Override
    public void socketBatchEnd() {
        if (socket == null) {
            optimizely.verboseLog(true, "Optimizely Logging",
                    "Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.");
        } else {
            // Nothing is returned, so callers cannot tell whether the batch went out. An
            // IOException is only logged and leaves the mode unchanged, while an
            // IllegalStateException ends edit or preview the same way as in the send methods.
            try {
                socket.batchEnd();
            } catch (IOException ioe) {
                optimizely.verboseLog(true, "Optimizely Logging",
                        "Error sending messages " + ioe.getLocalizedMessage());
            } catch (NullPointerException npe) {
                optimizely.verboseLog(true, "Optimizely Logging",
                        "Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.");
            } catch (IllegalStateException ise) {
                optimizely.verboseLog(true, "Optimizely Logging",
                        "Socket closed due to inactivity. Restart your app andre-enter edit mode when you're ready to continue editing.");
                optimizely.runningMode = Optimizely.OptimizelyRunningMode.NORMAL;
                optimizely.stopOptimizely(); //stop preview/edit
            }
        }
    }

    /**
     * Setups edit mode.
     */
    @Override
    @TargetApi(11)
    public void setupEditMode() {
        // Add Preview Floating Action Button
        PreviewFloatingActionButton.start(optimizely, viewModule, this);

        // Establish web socket with a listener.
        socket = new OptimizelySocket(optimizely.apiToken, OptimizelyUtils.deviceId(), optimizely);

        // Set socket listeners.
        socket.addListener("getAll", new DeviceInfoListener(optimizely, this));
        // Listeners for views, screenshots, assets and fonts are registered only when visual
        // experiments are enabled; the key "getAll" receives several listeners here and below.
        if (optimizely.isVisualExperimentsEnabled()) {
            socket.addListener("getAll", new EditorClearChangesListener(optimizely, this, viewModule));
            socket.addListener("getAll", new ViewsHierarchyListener(optimizely, viewModule, this));
            // The screenshot listeners are skipped when initialize did not create a screenshot,
            // which happens when there is no application or no view module.
            if (screenshot != null) {
                socket.addListener("getAll", new ScreenshotListener(screenshot));
            }
            socket.addListener("getView", new ViewListener(optimizely, viewModule, this));
            socket.addListener("setViewProperty", new ViewPropertyListener(optimizely, viewModule));
            if (screenshot != null) {
                socket.addListener("getScreenshot", new ScreenshotListener(screenshot));
            }
            // highlightView is registered with a listener that does nothing, so the message type
            // is known to the socket but has no effect.
            socket.addListener("highlightView", new NoOpListener());
            socket.addListener("getAll", new AssetListener(this, viewModule));
            socket.addListener("getAll", new FontsListener(viewModule));
        }
        // Clear-changes, variation, code-block, variable and preview listeners are registered
        // whatever the visual setting, so code blocks and variables stay editable with visual
        // experiments disabled.
        socket.addListener("clearChanges", new EditorClearChangesListener(optimizely, this, viewModule));
        // Receives the same codeBlocks and variables collections that the register listeners below
        // update.
        socket.addListener("changeVariation", new ChangeVariationListener(optimizely, viewModule, optimizely.codeBlocks, optimizely.variables));
        socket.addListener("getAll", new CodeBlockListener(optimizely.codeBlocks));
        socket.addListener("getAll", new VariableListener(optimizely.variables));
        socket.addListener("setCodeTest", new RegisterCodeBlockListener(optimizely.codeBlocks, optimizely));
        socket.addListener("setVariable", new RegisterVariableListener(optimizely.variables, optimizely));
        // Lets the editor switch this session into preview through the socket.
        socket.addListener("startPreview", new StartPreviewListener(optimizely, this));

        // Start socket.
        socket.startSocket();

        //load plugins and fields for edit mode
        new OptimizelyClassLoaderTask(optimizely)
                .loadFields(true)
                .loadPlugins(true)
                .executeOnExecutor(OptimizelyThreadPoolExecutor.instance());

        // Sent after the socket is started and class loading has been queued; the loading task is
        // not awaited.
        optimizely.integrationEventsDispatcher.sendOptimizelyEditorEnabled();
    }

    /**
     * Setup preview mode.
     */
    @Override
    @TargetApi(11)
    public void setupPreviewMode() {
        // Verbose logging is turned on before the load, so it stays on even when loading the
        // preview data fails.
        optimizely.verboseLogging = true;

        boolean loadedPreviewData = getPreviewManager().loadPreviewData();
        // When the preview data cannot be loaded, the mode falls back to NORMAL and none of the
        // preview setup below happens: no class loading, no button and no log buffer.
        if (!loadedPreviewData) {
            optimizely.runningMode = Optimizely.OptimizelyRunningMode.NORMAL;
            optimizely.verboseLog(true, "Optimizely Logging",
                    "Failed to load preview data");
        } else {
            //load plugins and fields for preview mode
            new OptimizelyClassLoaderTask(optimizely)
                    .loadPlugins(true)
                    .loadFields(true)
                    .executeOnExecutor(OptimizelyThreadPoolExecutor.instance());

            // The class loader task is only queued above, so the button can appear before plugins
            // and fields have finished loading.
            PreviewFloatingActionButton.start(optimizely, viewModule, this);

            // buffer log output in preview
            optimizely.logBuffer = new OptimizelyLogBuffer();

            // Log preview mode.
            for (Map.Entry<String, String> previewMapping : getPreviewManager().getHumanReadableExperimentsToVariations().entrySet()) {
                // Logs one line for each previewed experiment, using the readable experiment and
                // variation names from the preview manager.
                optimizely.verboseLog("Optimizely Logging",
                        "Previewing Experiment %s with Variation %s", previewMapping.getKey(), previewMapping.getValue());
            }
        }
    }

    /**
     * Sends a screenshot to the editor.
     */
    @Override
    public void sendScreenShotToEditor() {
        // Uses the screenshot that initialize created when an application and a view module were
        // present.
        screenshot.sendScreenShotToEditor();
    }

    /**
     * Wraps the view with an edit gesture listener.
     *
     * @param view to track.
     */
    @Override
    public void enableGesture(View view) {
        // Wraps the view with an edit gesture listener that is given this module and the view
        // module.
        EditGestureListener.wrap(view, optimizely, this, viewModule);
    }

    /**
     * When {@link Activity} is being created.  Use this to Optimizely hooks.
     *
     * @param activity just created.
     */
    @Override
    public void onActivityCreated(Activity activity) {
        // The same intent check also runs on resume, so the activity's intent is examined each
        // time the activity comes to the foreground.
        ShortLinkHandler.handleStartActivityIntent(activity.getIntent(), optimizely, this);
    }

    /**
     * When {@link Activity} is being resumed.  Use this as Optimizely hooks.
     *
     * @param activity just resumed.
     */
    @Override
    public void onActivityResumed(final Activity activity) {
        ShortLinkHandler.handleStartActivityIntent(activity.getIntent(), optimizely, this);
        // Shown on resume and hidden on pause, so the preview button follows the foreground
        // activity.
        PreviewFloatingActionButton.show(activity);
    }

    /**
     * When {@link Activity} is being paused.  Use this as Optimizely hooks.
     *
     * @param activity just paused.
     */
    @Override
    public void onActivityPaused(final Activity activity) {
        PreviewFloatingActionButton.hide(activity);
    }

    /**
     * Each flag is cleared as soon as it is read, so a stored mode applies to only one start.
     * Preview is checked after edit, so when both flags are true both are cleared and the mode
     * ends as PREVIEW.
     */
    private class SetupModeFlagsTask extends AsyncTask<Void, Void, Void> {

        @Override
        @TargetApi(9)
        protected Void doInBackground(Void... params) {
            // Reads storage for the current context; this runs on the executor thread, not the
            // caller's thread.
            OptimizelyStorage optimizelyStorage = optimizely.getOptimizelyStorage(optimizely.getCurrentContext());

            boolean editMode = optimizelyStorage.getBoolean("OptimizelyEditMode", false);
            if (editMode == true) {
                // Cleared before the mode is set, so the next start does not enter edit mode again
                // unless the flag is written anew.
                optimizelyStorage.putBoolean("OptimizelyEditMode", false);
                optimizely.runningMode = Optimizely.OptimizelyRunningMode.EDIT;
            }

            boolean previewMode = optimizelyStorage.getBoolean("OptimizelyPreviewMode", false);
            if (previewMode == true) {
                optimizelyStorage.putBoolean("OptimizelyPreviewMode", false);
                // Overrides EDIT when both flags were stored.
                optimizely.runningMode = Optimizely.OptimizelyRunningMode.PREVIEW;
            }

            // The task yields no value; start only waits for it to finish.
            return null;
        }
    }

    /**
     * Null until initialize runs with an application present.
     */
    public OptimizelyPreview getPreviewManager() {
        return previewManager;
    }

    /**
     * Null until setupEditMode runs.
     */
    public OptimizelySocket getSocket() {
        return socket;
    }

    public OptimizelyScreenshot getScreenshot() {
        return screenshot;
    }
};
