/*
 * Runs subclass work in the background after binding to LongRunningIOService, reporting each stage
 * as a local broadcast. start queues bind, and unbind unless a transaction is open, on a
 * single-thread executor that all instances share. onServiceConnected hands the task to the
 * service, completes the scheduled observable and releases the connection semaphore that unbind
 * waits on. onSubmitted stores the future it is given, and the Runnable from getRunnable calls
 * executeTask, which runs doInBackground and broadcasts the started and completed actions.
 * Dependency sets, duplicate behavior and flags are read and written only through localExecutor.
 * The blocking accessors wait on it, so they must not be called from its own thread.
 */
package com.ixmevel.callevel.io;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixmevel.callevel.core.exceptions.ParcelableException;
import com.ixmevel.callevel.core.util.AsyncUtils;
import com.ixmevel.callevel.core.util.ThreadUtil;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The purpose of this class is to derive long running I/O tasks that can be executed in background
 * using the LongRunningIOService.
 * <p/>
 * Extended classes are here to wrap logic that can run in background either after events or in series.
 * Rather than managing the logic needed for running I/O in the background directly, could be used
 * to wrap this logic and reused across other code.
 */
public abstract class BaseLongRunningIOTask<ResultType> {

    /**
     * Codes order the lifecycle so that upgrade can only move a status forward; the success flag
     * separates UNKNOWN, STOPPED and FAILED from the rest.
     */
    public enum CompletedStatus {

        /**
         * the initial status of a task
         */
        UNKNOWN(0, false, "task execution status is unknown and assumed not successful"),
        /**
         * the task was run as a no op for a variety of reasons
         */
        NOOP(1, true, "task completed as noop because execution was skipped"),
        /**
         * the task was successfully submitted to the thread pool executor
         */
        SUBMITTED(2, true, "task was submitted to the executor service"),
        /**
         * the task was successfully started
         */
        STARTED(3, true, "the executor service started running the task"),
        /**
         * the task was successfully executed
         */
        COMPLETED(4, true, "task completed successfully"),
        /**
         * the task execution was interrupted
         */
        STOPPED(5, false, "task execution was interrupted"),
        /**
         * some other kind of error occurred
         */
        FAILED(6, false, "task execution failed");

        private int code;
        private boolean success;

        CompletedStatus(int code, boolean isSuccess, String description) {
            this.code = code;
            this.success = isSuccess;
        }

        public int getCode() {
            return code;
        }

        public boolean isSuccess() {
            return success;
        }

        /**
         * Keeps whichever status has the higher code, and on a tie keeps this one:
         * SUBMITTED(2).upgrade(STARTED) gives STARTED, while STARTED(3).upgrade(NOOP) stays
         * STARTED. FAILED(6) outranks COMPLETED(4), so a later failure still replaces a
         * completion.
         */
        public CompletedStatus upgrade(CompletedStatus completedStatus) {
            if (this.code < completedStatus.getCode()) {
                return completedStatus;
            }
            return this;
        }
    }

    /**
     * The returned status replaces the current one outright rather than through upgrade. Any
     * Throwable thrown here is turned into FAILED by executeTask.
     */
    protected abstract CompletedStatus doInBackground(Context context);

    /**
     * One thread shared by every task instance. Each state accessor submits a small job here and
     * blocks on it, so access to the non-thread-safe sets is serialized in submission order.
     */
    private final static ExecutorService localExecutor = Executors.newFixedThreadPool(
            1,
            new ThreadFactoryBuilder()
                    .setNameFormat("LongRunningIoTask-thread-%d")
                    .setPriority(Thread.MIN_PRIORITY)
                    .build());
    /**
     * Stays null until onSubmitted stores the future it is passed.
     */
    private Future<?> future;
    private BaseLongRunningIOTaskServiceConnection connection;
    /** Set on the main thread when an unbind finds the service not yet connected. */
    private Context unbindOnConnect;
    /**
     * Written directly by executeTask and the connection callback, and also through localExecutor;
     * volatile makes each write visible to the other threads.
     */
    private volatile CompletedStatus completedStatus = CompletedStatus.UNKNOWN;
    /**
     * HashSets are not thread-safe, so every read and write is wrapped in a localExecutor job.
     */
    private final Set<BaseLongRunningIOTask> taskInstanceDependencies = new HashSet<>();
    private final Set<Class<?>> taskTypeDependencies = new HashSet<>();
    /**
     * One fair permit. bind takes it without waiting and onServiceConnected gives it back, so an
     * unbind waiting on it cannot run before scheduling has been attempted, unless five seconds
     * pass.
     */
    private final Semaphore connectionSemaphore = new Semaphore(1, true);
    /**
     * Decides whether start unbinds at once and whether the service is asked to begin a
     * transaction on connect.
     */
    private boolean useTransaction = false;
    private DuplicateTaskBehavior duplicateTaskBehavior = DuplicateTaskBehavior.IGNORE;

    /**
     * True from a successful bindService until the main-thread unbind succeeds; bind refuses to
     * run while it is set.
     */
    private final AtomicBoolean bound = new AtomicBoolean(false);
    private final AtomicBoolean scheduled = new AtomicBoolean(false);
    private final AtomicBoolean submitted = new AtomicBoolean(false);
    private final AtomicBoolean running = new AtomicBoolean(false);
    private final AtomicBoolean completed = new AtomicBoolean(false);

    /**
     * Subclasses may put entries here before completion. executeTask then adds completedStatus,
     * taskUuid and, on failure, exception, overwriting any entries with those keys.
     */
    protected final Bundle extrasForCompletedBroadcast = new Bundle();
    /**
     * Replays its one value, so a subscriber that arrives after scheduling still sees it complete.
     */
    private final Subject<Object> onScheduledSubject = ReplaySubject.createWithSize(1);

    private UUID taskUuid = UUID.randomUUID();

    public BaseLongRunningIOTask() {
        // intentionally left blank
    }

    /**
     * For a class named com.x.FooTask this gives "com.x.FooTask::COMPLETED", the action listeners
     * register for with LocalBroadcastManager.
     */
    public static String getCompletedAction(Class<? extends BaseLongRunningIOTask> taskClass) {
        return taskClass.getName() + "::COMPLETED";
    }

    public String getCompletedAction() {
        return getCompletedAction(this.getClass());
    }

    private String getRateLimitedAction() {
        return getRateLimitedAction(this.getClass());
    }

    public static String getRateLimitedAction(Class<? extends BaseLongRunningIOTask> taskClass) {
        return taskClass.getName() + "::RATELIMITED";
    }

    private String getScheduledAction() {
        return getScheduledAction(this.getClass());
    }

    private static String getScheduledAction(Class<? extends BaseLongRunningIOTask> taskClass) {
        return taskClass.getName() + "::SCHEDULED";
    }

    private String getStartedAction() {
        return getStartedAction(this.getClass());
    }

    private static String getStartedAction(Class<? extends BaseLongRunningIOTask> taskClass) {
        return taskClass.getName() + "::STARTED";
    }

    private String getSubmittedAction() {
        return getSubmittedAction(this.getClass());
    }

    private static String getSubmittedAction(Class<? extends BaseLongRunningIOTask> taskClass) {
        return taskClass.getName() + "::SUBMITTED";
    }

    /**
     * OVERRIDE THIS IN EXTENDING CLASSES TO EMIT THE OBSERVABLE VALUE AFTER RUNNING
     */
    public Optional<Observable<ResultType>> getResultsObservable() {
        // Absent by default; callers must check isPresent before use.
        return Optional.absent();
    }


    /**
     * Throws on a second call while the first binding is live. If bindService returns false,
     * connection, flag and permit are all reset, so the failure leaves no binding behind and only
     * a warning is logged.
     */
    private void bind(Context context) {
        if (this.connection != null || bound.get()) {
            throw new IllegalStateException("tasks may only be executed one time");
        }

        if (!connectionSemaphore.tryAcquire()) {
            throw new IllegalStateException("failed to acquire connection semaphore");
        }

        this.connection = new BaseLongRunningIOTaskServiceConnection();

        Intent intent = new Intent(context.getApplicationContext(), LongRunningIOService.class);
        // BIND_NOT_FOREGROUND keeps the binding from raising the service to foreground scheduling
        // priority.
        if (context.bindService(intent, this.connection, Context.BIND_NOT_FOREGROUND)) {
            bound.set(true);
        } else {
            this.connection = null;
            bound.set(false);
            connectionSemaphore.release();
            LogUtil.w(getTag(), "could not bind to LongRunningIOService");
        }
    }

    /**
     * Order matters: running and STARTED come before the started broadcast, and completed is set
     * just before the completed broadcast. A listener therefore sees the final status and extras
     * only after onCompleted has returned.
     */
    private void executeTask(Context context) {

        LogUtil.d(getTag(), "entering executeTask");

        // run the task
        running.set(true);

        // upgrade the completed status
        this.completedStatus = completedStatus.upgrade(CompletedStatus.STARTED);

        // broadcast started message
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(getStartedAction()));

        try {
            // A null return throws at name() on the next line, so the catch below records FAILED.
            // An exception from onCompleted also lands there, and onCompleted is called a second
            // time with FAILED.
            CompletedStatus completedStatus = doInBackground(context);
            this.completedStatus = completedStatus;
            this.extrasForCompletedBroadcast.putString("completedStatus", completedStatus.name());
            onCompleted(this.completedStatus);
        } catch (Throwable ex) {
            LogUtil.d(getTag(), "uncaught error in doInBackground", ex);
            // On failure, the extras, onCompleted and this.completedStatus all receive FAILED.
            // The exception travels in the broadcast as a ParcelableException.
            this.extrasForCompletedBroadcast.putParcelable("exception", new ParcelableException(ex));
            CompletedStatus completedStatus = CompletedStatus.FAILED;
            this.completedStatus = completedStatus;
            this.extrasForCompletedBroadcast.putString("completedStatus", completedStatus.name());
            onCompleted(completedStatus);
        }

        // Added after both branches, so every completed broadcast carries the task's UUID.
        this.extrasForCompletedBroadcast.putString("taskUuid", getTaskUuid().toString());

        running.set(false);
        completed.set(true);

        // broadcast the completed message
        Intent completedIntent = new Intent(getCompletedAction());
        completedIntent.putExtras(this.extrasForCompletedBroadcast);
        LocalBroadcastManager.getInstance(context).sendBroadcast(completedIntent);
        LogUtil.d(getTag(), "exiting executeTask");
    }

    /**
     * The add runs on localExecutor and the caller waits for it. Adding the task itself is
     * ignored. If the wait is interrupted the call only logs and returns, and the add may or may
     * not have happened.
     */
    public BaseLongRunningIOTask addDependency(final BaseLongRunningIOTask baseLongRunningIOTask) {
        Future<?> future = localExecutor.submit(() -> {
            if (baseLongRunningIOTask != BaseLongRunningIOTask.this) {
                taskInstanceDependencies.add(baseLongRunningIOTask);
            }
        });

        try {
            future.get();
        } catch (InterruptedException e) {
            LogUtil.d(getTag(), "interrupted while running addDependency");
        } catch (ExecutionException e) {
            throw new RuntimeException("this should not happen", e);
        }

        return this;
    }

    /**
     * Removes this task from the caller's own set before copying it, so the passed set is changed.
     */
    void addDependency(final Set<BaseLongRunningIOTask> baseLongRunningIOTasks) {

        Future<?> future = localExecutor.submit(() -> {
            baseLongRunningIOTasks.remove(BaseLongRunningIOTask.this);
            taskInstanceDependencies.addAll(baseLongRunningIOTasks);
        });

        try {
            future.get();
        } catch (InterruptedException e) {
            LogUtil.d(getTag(), "interrupted while running addDependency");
        } catch (ExecutionException e) {
            throw new RuntimeException("this should not happen", e);
        }
    }

    /**
     * Removes this task's class from the caller's set in place, so a task never depends on its own
     * type.
     */
    public BaseLongRunningIOTask addTypeDependency(final Set<Class<?>> baseLongRunningIOTaskTypes) {
        Future<?> future = localExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // the task's own class, not the class of this anonymous Runnable
                baseLongRunningIOTaskTypes.remove(BaseLongRunningIOTask.this.getClass());
                taskTypeDependencies.addAll(baseLongRunningIOTaskTypes);
            }
        });

        try {
            future.get();
        } catch (InterruptedException e) {
            LogUtil.d(getTag(), "interrupted while running addTypeDependency");
        } catch (ExecutionException e) {
            throw new RuntimeException("this should not happen", e);
        }

        return this;
    }

    protected void addTypeDependency(final Class<?> baseLongRunningIOTaskType) {
        Future<?> future = localExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // the task's own class, not the class of this anonymous Runnable
                if (baseLongRunningIOTaskType != BaseLongRunningIOTask.this.getClass()) {
                    taskTypeDependencies.add(baseLongRunningIOTaskType);
                }
            }
        });

        try {
            future.get();
        } catch (InterruptedException e) {
            LogUtil.d(getTag(), "interrupted while running addTypeDependency");
        } catch (ExecutionException e) {
            throw new RuntimeException("this should not happen", e);
        }
    }

    /**
     * isBound waits on localExecutor, so this must be called before start has bound the task;
     * afterwards it throws.
     */
    public BaseLongRunningIOTask beginTransaction() {
        if (isBound()) {
            throw new IllegalStateException("You must begin a transaction before calling the start method");
        }

        this.useTransaction = true;
        return this;
    }

    /**
     * Only a transaction opened by beginTransaction is closed here. The unbind itself runs on its
     * own thread and then on the main thread, so this returns at once.
     */
    public BaseLongRunningIOTask endTransaction(Context context) {
        if (this.useTransaction) {
            unbind(context);
        }
        return this;
    }

    /**
     * Falls back to UNKNOWN if the wait is interrupted.
     */
    CompletedStatus getCompletedStatus() {
        CompletedStatus completedStatus = CompletedStatus.UNKNOWN;
        Future<CompletedStatus> future = localExecutor.submit(() -> BaseLongRunningIOTask.this.completedStatus);

        try {
            completedStatus = future.get();
        } catch (InterruptedException e) {
            LogUtil.w(getTag(), "interrupted while calling getFuture()");
        } catch (ExecutionException e) {
            throw new RuntimeException("this should not happen", e);
        }

        return completedStatus;
    }

    /**
     * Returns null before onSubmitted has run or if the wait is interrupted.
     */
    public Future<?> getFuture() {
        Future<Future<?>> future = localExecutor.submit(() -> BaseLongRunningIOTask.this.future);
        Future<?> result = null;

        try {
            result = future.get();
        } catch (InterruptedException e) {
            LogUtil.w(getTag(), "interrupted while calling getFuture()");
        } catch (ExecutionException e) {
            throw new RuntimeException("this should not happen", e);
        }

        return result;
    }

    /**
     * Reports false when the wait is interrupted, the same answer as for no dependencies.
     */
    boolean hasUnprocessedTaskInstanceDependencies() {
        Future<Boolean> future = localExecutor.submit(() -> !taskInstanceDependencies.isEmpty());
        Boolean result = null;

        try {
            result = future.get();
        } catch (InterruptedException e) {
            LogUtil.w(getTag(), "interrupted while calling hasUnprocessedTaskInstanceDependencies()");
        } catch (ExecutionException e) {
            throw new RuntimeException("this should not happen", e);
        }

        if (result == null) {
            result = false;
        }

        return result;
    }

    boolean hasUnprocessedTaskTypeDependency(final Class<?> baseLongRunningIOTaskType) {
        Future<Boolean> future = localExecutor.submit(() -> taskTypeDependencies.contains(baseLongRunningIOTaskType));
        Boolean result = null;

        try {
            result = future.get();
        } catch (InterruptedException e) {
            LogUtil.w(getTag(), "interrupted while calling hasUnprocessedTaskTypeDependency()");
        } catch (ExecutionException e) {
            throw new RuntimeException("this should not happen", e);
        }

        if (result == null) {
            result = false;
        }

        return result;
    }

    /**
     * Copying and clearing in one job means each dependency is handed out only once. An
     * interrupted wait gives an empty set, while the job may still clear the stored one.
     */
    Set<BaseLongRunningIOTask> removeUnprocessedTaskInstanceDependencies() {
        Future<Set<BaseLongRunningIOTask>> future = localExecutor.submit(() -> {
            Set<BaseLongRunningIOTask> temp = new HashSet<>(taskInstanceDependencies);
            taskInstanceDependencies.clear();
            return temp;
        });

        try {
            return future.get();
        } catch (InterruptedException e) {
            LogUtil.w(getTag(), "interrupted while calling removeUnprocessedTaskInstanceDependencies()");
            return new HashSet<>();
        } catch (ExecutionException e) {
            throw new RuntimeException("this should not happen", e);
        }
    }

    Set<Class<?>> removeUnprocessedTaskTypeDependencies() {
        Future<Set<Class<?>>> future = localExecutor.submit(() -> {
            Set<Class<?>> temp = new HashSet<>(taskTypeDependencies);
            taskTypeDependencies.clear();
            return temp;
        });

        try {
            return future.get();
        } catch (InterruptedException e) {
            LogUtil.w(getTag(), "interrupted while calling removeUnprocessedTaskTypeDependencies()");
            return new HashSet<>();
        } catch (ExecutionException e) {
            throw new RuntimeException("this should not happen", e);
        }
    }

    /**
     * The RuntimeException thrown inside the job reaches future.get as an ExecutionException, so
     * the caller gets a RuntimeException wrapping it once the task is submitted.
     */
    protected void setDuplicateTaskBehavior(final DuplicateTaskBehavior duplicateTaskBehavior) {

        Future<?> future = localExecutor.submit(() -> {
            if (submitted.get()) {
                throw new RuntimeException("duplicate task behavior cannot be altered after the task is submitted");
            }
            BaseLongRunningIOTask.this.duplicateTaskBehavior = duplicateTaskBehavior;
        });

        try {
            future.get();
        } catch (InterruptedException e) {
            LogUtil.w(getTag(), "interrupted while running setDuplicateTaskBehavior");
        } catch (ExecutionException e) {
            throw new RuntimeException("this should not happen", e);
        }
    }

    DuplicateTaskBehavior getDuplicateTaskBehavior() {
        // The direct read is only the fallback if waiting on the executor is interrupted.
        DuplicateTaskBehavior tempBehavior = this.duplicateTaskBehavior;
        Future<DuplicateTaskBehavior> future = localExecutor.submit(() -> BaseLongRunningIOTask.this.duplicateTaskBehavior);

        try {
            tempBehavior = future.get();
        } catch (InterruptedException e) {
            LogUtil.w(getTag(), "interrupted while calling getDuplicateTaskBehavior()");
        } catch (ExecutionException e) {
            throw new RuntimeException("this should not happen", e);
        }

        return tempBehavior;
    }

    public BaseLongRunningIOTask overrideRateLimit() {
        // reset the rate limit for this task
        LongRunningIORateLimiter.getInstance().resetRateLimitForTask(this);
        return this;
    }

    /**
     * bind and the optional unbind run on localExecutor, and the wait for them runs inside
     * AsyncUtils.runAsyncComputation, so start returns at once. A bind failure, such as a second
     * start, is raised inside that computation rather than by start.
     */
    public BaseLongRunningIOTask start(final Context context) {
        LogUtil.d(getTag(), "entering start()");

        /*
         * Bind on the local executor and wait for it asynchronously so that the caller
         * is not blocked while other tasks are queued on that executor.
         */

        final Future<?> future =
                localExecutor.submit(() -> {
                    bind(context);

                    if (!BaseLongRunningIOTask.this.useTransaction) {
                        LogUtil.d(getTag(), "not using a transaction so unbinding immediately");
                        // unbind first waits for the semaphore that onServiceConnected releases,
                        // so the task gets scheduled before the binding is dropped.
                        unbind(context);
                    } else {
                        LogUtil.d(getTag(), "there is a transaction so unbind will be deferred");
                    }
                });

        AsyncUtils.runAsyncComputation(() -> {
            try {
                future.get();
            } catch (InterruptedException e) {
                LogUtil.w(getTag(), "interrupted while running start()");
            } catch (ExecutionException e) {
                throw new RuntimeException("this should not happen", e);
            }
        });

        return this;
    }

    public boolean isBound() {
        Future<Boolean> future = localExecutor.submit(bound::get);
        Boolean result = null;

        try {
            result = future.get();
        } catch (InterruptedException e) {
            LogUtil.d(getTag(), "interrupted while calling isBound()");
        } catch (ExecutionException e) {
            throw new RuntimeException("this should not happen", e);
        }

        if (result == null) {
            result = false;
        }

        return result;
    }

    boolean isSubmitted() {
        Future<Boolean> future = localExecutor.submit(submitted::get);
        Boolean result = null;

        try {
            result = future.get();
        } catch (InterruptedException e) {
            // intentionally swallowed
        } catch (ExecutionException e) {
            throw new RuntimeException("this should not happen", e);
        }

        if (result == null) {
            result = false;
        }

        return result;
    }

    /**
     * Called on the thread running executeTask, after the status field is set and before the
     * completed broadcast.
     */
    protected void onCompleted(CompletedStatus completedStatus) {
        // i'm here to be implemented if needed in extended class :)
    }

    void onRateLimited(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(getRateLimitedAction()));
    }

    /**
     * Stores the future, raises the status to SUBMITTED and broadcasts, all in one localExecutor
     * job, and waits for it to finish.
     */
    void onSubmitted(final Context context, final Future<?> future) {

        Future<?> future1 = localExecutor.submit(() -> {
            BaseLongRunningIOTask.this.submitted.set(true);
            BaseLongRunningIOTask.this.completedStatus = BaseLongRunningIOTask.this.completedStatus.upgrade(CompletedStatus.SUBMITTED);
            BaseLongRunningIOTask.this.future = future;

            // broadcast submitted message
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(getSubmittedAction()));
        });

        try {
            future1.get();
        } catch (InterruptedException e) {
            LogUtil.d(getTag(), "thread interrupted while running onSubmitted()");
        } catch (ExecutionException e) {
            throw new RuntimeException("this should not happen", e);
        }
    }

    /**
     * executeTask already catches Throwable from doInBackground; this catch only covers exceptions
     * from the broadcasts and bookkeeping outside that try.
     */
    Runnable getRunnable(final Context context) {
        return () -> {
            try {
                executeTask(context);
            } catch (Exception ex) {
                LogUtil.e(getTag(), "probably did something dumb if this happens", ex);
            }
        };
    }

    /**
     * subscribe to this observable to be notified when the task is scheduled
     */
    public Completable getScheduledObservable() {
        // Completes once onServiceConnected has scheduled the task; if binding fails or scheduling
        // throws, it never completes.
        return onScheduledSubject.ignoreElements();
    }

    protected final String getTag() {
        return this.getClass().getSimpleName();
    }

    public UUID getTaskUuid() {
        return this.taskUuid;
    }

    /**
     * Runs on a new thread so that localExecutor is not held for up to 5 seconds. After the wait,
     * whether it succeeds, times out or is interrupted, unbinding proceeds in finally. If the
     * service has not connected yet, the binding is released once it connects, so the task is
     * still scheduled.
     */
    private void unbind(final Context applicationContext) {
        ThreadUtil.newThread(() -> {
            try {
                LogUtil.d(getTag(), "waiting for connection semaphore to become available");
                // Getting the permit means onServiceConnected has released it. It is returned at
                // once so the count goes back to one.
                if (connectionSemaphore.tryAcquire(5, TimeUnit.SECONDS)) {
                    LogUtil.d(getTag(), "acquired semaphore successfully");
                    connectionSemaphore.release();
                } else {
                    LogUtil.w(getTag(), "failed to acquire connection semaphore after 5 seconds :(");
                }
            } catch (InterruptedException e) {
                LogUtil.d(getTag(), "interrupted while waiting for connection semaphore");
            } finally {

                // Read after the wait: null if bindService failed, in which case nothing is
                // posted.
                BaseLongRunningIOTaskServiceConnection connectionFinal = connection;
                if (connectionFinal != null) {

                    // unbind should happen on the main thread
                    new Handler(applicationContext.getMainLooper()).post(() -> {
                        // The bound check makes a repeated unbind a no-op once a previous one has
                        // succeeded.
                        if (bound.get()) {
                            // The service has not connected yet. The context is kept so that
                            // onServiceConnected's finally block calls unbind again.
                            if (!connectionFinal.connected) {
                                unbindOnConnect = applicationContext;
                                return;
                            }
                            try {

                                // service is null after onServiceDisconnected, so endTransaction
                                // is only sent to a connected service.
                                if (connectionFinal.getService() != null) {
                                    connectionFinal.getService().endTransaction();
                                }

                                applicationContext.unbindService(connectionFinal);
                                bound.set(false);
                                connection = null;
                                LogUtil.d(getTag(), "unbind completed");
                            } catch (Exception e) {
                                // On failure bound stays true and connection is kept, so a later
                                // unbind will try again.
                                LogUtil.e(getTag(), "Exception thrown while unbinding the service from the context. This may be because the service has been stopped. e=" + e);
                            }
                        }
                    });
                }
            }

        });
    }

    /**
     * SERVICE CONNECTION
     */
    private class BaseLongRunningIOTaskServiceConnection implements ServiceConnection {
        /**
         * Cleared by onServiceDisconnected, so unbind skips the service's endTransaction after a
         * disconnect.
         */
        private LongRunningIOService service;
        /**
         * Set in the finally block even when scheduling throws. It is read by the unbind job that
         * unbind posts to the main looper.
         */
        private boolean connected;

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {

                LogUtil.d(getTag(), "connected to LongRunningIOService");
                // A binder of another type throws ClassCastException, which the catch logs; the
                // task is then not scheduled and the observable never completes.
                final LongRunningIOService.LongRunningIOServiceBinder binder = (LongRunningIOService.LongRunningIOServiceBinder) iBinder;
                LongRunningIOService serviceInner = binder.getService();
                if (serviceInner != null) {
                    service = serviceInner;

                    // The transaction is opened before schedule so the service sees it while
                    // taking the task.
                    if (BaseLongRunningIOTask.this.useTransaction) {
                        serviceInner.beginTransaction();
                    }

                    // schedule the task
                    serviceInner.schedule(BaseLongRunningIOTask.this);

                    scheduled.set(true);

                    onScheduledSubject.onNext(new Object());
                    onScheduledSubject.onComplete();

                    LocalBroadcastManager.getInstance(serviceInner).sendBroadcast(new Intent(getScheduledAction()));
                    // NOOP has code 1, so this only lifts UNKNOWN. A higher status already reached
                    // through scheduling is kept by upgrade.
                    completedStatus = completedStatus.upgrade(CompletedStatus.NOOP);
                }

            } catch (Exception ex) {
                LogUtil.e(getTag(), "task could not be scheduled because of unknown error", ex);
            } finally {
                // Runs whether or not scheduling succeeded, so a waiting unbind is never held up
                // by a failed connect, and a deferred unbind is replayed here.
                connectionSemaphore.release();
                connected = true;
                if (unbindOnConnect != null) {
                    final Context unbindContext = unbindOnConnect;
                    unbindOnConnect = null;
                    unbind(unbindContext);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogUtil.d(getTag(), "disconnected from LongRunningIOService");
            service = null;
        }

        public LongRunningIOService getService() {
            return service;
        }
    }
}
