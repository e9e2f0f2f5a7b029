/*
 * Runs a unit of background work through LongRunningIOService and reports each life-cycle step as
 * a local broadcast. start queues a bind on a static single-thread executor. The bind takes the
 * one-permit connection semaphore, and onServiceConnected hands the task to the service, completes
 * the scheduled Completable, broadcasts SCHEDULED and frees the permit. unbind waits for that
 * permit before posting the unbind to the main looper. onSubmitted records the executor Future,
 * and the Runnable from getRunnable calls doInBackground, onCompleted and
 * broadcastCompletionEvent. Dependency sets, flags and the duplicate policy are read and written
 * through blocking submits to the shared executor, while completedStatus moves through
 * CompletedStatus.upgrade under the instance lock.
 */
package com.ixmevel.callevel.core.io;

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
 * Base class for long running tasks which are scheduled on and executed by the LongRunningIOService.
 * The task's state is read and written on a single dedicated executor thread, separate from the Android main thread.
 */
@Deprecated
public abstract class BaseLongRunningIOTask<ResultType> {

    /**
     * Enum which describes the completed status of a particular task.
     */
    public enum CompletedStatus {
        /**
         * The numeric code is the only thing upgrade compares, so the codes, not the success
         * flags, decide which status wins; for example FAILED(6) beats COMPLETED(4).
         */
        UNKNOWN(0, false, "task execution status is unknown and assumed not successful"),
        NOOP(1, true, "task completed as noop because execution was skipped"),
        SUBMITTED(2, true, "task was submitted to the executor service"),
        STARTED(3, true, "the executor service started running the task"),
        COMPLETED(4, true, "task completed successfully"),
        STOPPED(5, false, "task execution was interrupted"),
        FAILED(6, false, "task execution failed"),
        /**
         * When doInBackground returns this, the subclass has sent completion itself, and
         * executeTask skips both onCompleted and its own completion broadcast. It has the highest
         * code, so upgrade never replaces it.
         */
        COMPLETED_BROADCAST_HANDLED_WITHIN_SYNC(7, true, "task completion broadcast event handled within due to use of Rx");

        CompletedStatus(int code, boolean success, String description) {
            this.code = code;
            this.success = success;
            this.description = description;
        }

        public int getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        public boolean isSuccess() {
            return success;
        }

        private int code;
        private boolean success;
        private String description;

        /**
         * Returns whichever of this enum and the supplied value has the higher code
         * @param that supplied enum
         * @return the one of this enum and the supplied value with the higher code
         */
        public CompletedStatus upgrade(CompletedStatus that) {
            // Ties keep this. Example: STARTED(3).upgrade(SUBMITTED(2)) returns STARTED, so a
            // SUBMITTED notice arriving after the task began does not move the status back.
            return (this.code < that.getCode()?that:this);
        }
    }

    /**
     * Shared by every task instance: one low-priority thread serialises all the submit-and-wait
     * accessors below. Reads and writes of the dependency sets, flags and future therefore never
     * run concurrently, even across different tasks.
     */
    private static final ExecutorService localExecutor
            = Executors.newFixedThreadPool(1, new ThreadFactoryBuilder().setNameFormat("LongRunningIoTask-thread-%d")
            .setPriority(Thread.MIN_PRIORITY).build());

    /**
     * Extra keys for the completed broadcast. The actions are class-wide, so the UUID under
     * INTENT_KEY_TASK_UUID is what lets a receiver tell instances apart.
     */
    public static final String INTENT_KEY_TASK_UUID = "taskUuid";
    public static final String INTENT_KEY_COMPLETED_STATUS = "completedStatus";
    public static final String INTENT_KEY_WEB_SERVICE_RESULT = "webServiceResult";
    protected static final String INTENT_KEY_IS_DESERIALIZATION_ERROR = "isDeserializationError";
    /**
     * Holds a ParcelableException wrapping whatever doInBackground threw.
     */
    private static final String INTENT_KEY_THROWABLE = "exception";

    /**
     * Public and written from several threads. Upgrades in onServiceConnected, onSubmitted and
     * executeTask hold the instance lock, and executeTask assigns doInBackground's result
     * directly, which may lower the code.
     */
    public CompletedStatus completedStatus = CompletedStatus.UNKNOWN;

    /**
     * Non-null from a bind until the main-thread unbind clears it; bind throws while it is set.
     */
    private BaseLongRunningIOTaskServiceConnection connection;
    /** Set on the main thread when an unbind finds the service not yet connected. */
    private Context unbindOnConnect;

    /**
     * Never contains this task, and the type set never contains this task's own class, because the
     * add methods drop self before storing.
     */
    private final Set<BaseLongRunningIOTask> taskInstanceDependencies = new HashSet<>();
    private final Set<Class<?>> taskTypeDependencies = new HashSet<>();
    /**
     * One fair permit: bind takes it, and onServiceConnected or a failed bindService returns it,
     * so unbind can wait on it as a barrier until scheduling is done.
     */
    private final Semaphore connectionSemaphore = new Semaphore(1, true);
    /**
     * Only beginTransaction sets this, before start. It decides whether start unbinds at once and
     * whether onServiceConnected opens a service transaction.
     */
    private boolean useTransaction = false;
    private DuplicateTaskBehavior duplicateTaskBehavior = DuplicateTaskBehavior.IGNORE;
    /**
     * bound is cleared by unbind or a failed bind. Of the other flags, only running goes back to
     * false, in broadcastCompletionEvent.
     */
    private final AtomicBoolean bound = new AtomicBoolean(false);
    private final AtomicBoolean scheduled = new AtomicBoolean(false);
    private final AtomicBoolean submitted = new AtomicBoolean(false);
    private final AtomicBoolean running = new AtomicBoolean(false);
    private final AtomicBoolean completed = new AtomicBoolean(false);

    /**
     * Subclasses may add their own extras. executeTask and broadcastCompletionEvent add the
     * status, error and UUID before the whole bundle is sent with the completed intent.
     */
    protected final Bundle extrasForCompletedBroadcast = new Bundle();
    /**
     * Holds the single scheduled item and then completion, so a late subscriber to
     * getScheduledObservable still completes at once.
     */
    private final Subject<Object> onScheduledSubject = ReplaySubject.createWithSize(1);
    /**
     * Set by onSubmitted; null until then.
     */
    private Future<?> future;

    /**
     * Random per instance and sent in the completed broadcast.
     */
    private UUID taskUuid = UUID.randomUUID();

    public UUID getTaskUuid() {
        return taskUuid;
    }

    /**
     * executeTask stores the returned status as-is and turns anything thrown into FAILED.
     */
    protected abstract CompletedStatus doInBackground(Context context);

    /**
     * Completes once onServiceConnected has scheduled the task. It never completes if scheduling
     * threw or the binder gave no service.
     */
    public Completable getScheduledObservable() {
        return onScheduledSubject.ignoreElements();
    }

    protected final String getTag() {
         return getClass().getSimpleName();
    }

    /**
     * Runs on localExecutor from start. The permit taken here is held across the asynchronous bind
     * and returned in onServiceConnected's finally block. If bindService returns false, it is
     * returned here instead, the task is never scheduled, and only a warning is logged.
     */
    private void bind(Context context) {
        if (connection == null && !bound.get()) {
            if (connectionSemaphore.tryAcquire()) {
                BaseLongRunningIOTaskServiceConnection conn = new BaseLongRunningIOTaskServiceConnection();
                connection = conn;

                Intent intent = new Intent(context.getApplicationContext(), LongRunningIOService.class);
                if (context.bindService(intent, conn, Context.BIND_NOT_FOREGROUND)){
                    bound.set(true);
                }
                else {
                    connection = null;
                    bound.set(false);
                    connectionSemaphore.release();
                    LogUtil.w(getTag(), "could not bind to LongRunningIOService");
                }
            }
            else {
                throw new IllegalStateException("failed to acquire connection semaphore");
            }
        }
        else {
            // A start while an earlier binding is still held fails here. The exception reaches
            // start's waiting runnable as a RuntimeException, not the caller of start.
            throw new IllegalStateException("tasks may only be executed one time");
        }
    }

    /**
     * Receives the binding on the main thread, schedules the task with the service and then
     * carries out any unbind that arrived too early.
     */
    private class BaseLongRunningIOTaskServiceConnection implements ServiceConnection {
        /**
         * Cleared by onServiceDisconnected; unbind calls endTransaction only while it is set.
         */
        private LongRunningIOService service;
        /**
         * Set first thing in onServiceConnected and never cleared. The posted unbind reads it on
         * the same main thread to decide whether to defer.
         */
        private boolean connected;
        public LongRunningIOService getService() {
            return service;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            connected = true;
            try {
                LogUtil.d(getTag(), "connected to LongRunningIOService");
                final LongRunningIOService service = ((LongRunningIOService.LongRunningIOServiceBinder) binder).getService();
                if (service != null) {
                    this.service = service;

                    // The transaction is opened before schedule so this task falls inside it;
                    // unbind closes it with endTransaction.
                    if (useTransaction) {
                        service.beginTransaction();
                    }
                    service.schedule(BaseLongRunningIOTask.this);
                    scheduled.set(true);
                    // send a message to onScheduledSubject to indicate that it's goin'...goin'...gooone!
                    onScheduledSubject.onNext(new Object());

                    // Completion is what getScheduledObservable exposes, since ignoreElements
                    // drops the item.
                    onScheduledSubject.onComplete();

                    LocalBroadcastManager.getInstance(service).sendBroadcast(
                            new Intent(getScheduledAction()));

                    synchronized (BaseLongRunningIOTask.this) {
                        // Lifts UNKNOWN(0) to NOOP(1), a success status. A higher status already
                        // set by onSubmitted or executeTask is kept.
                        completedStatus = completedStatus.upgrade(CompletedStatus.NOOP);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(getTag(), "task could not be scheduled because of unknown error", e);
            }
            finally {
                // Always returned, even when scheduling threw, so unbind's wait ends without its
                // 5-second timeout.
                connectionSemaphore.release();
                // An unbind that ran before this callback left its context here. Replaying it now,
                // with connected already true, lets it unbind.
                if (unbindOnConnect != null) {
                    final Context context = unbindOnConnect;
                    unbindOnConnect = null;
                    unbind(context);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.d(getTag(), "disconnected from LongRunningIOService");
            // Clearing the service makes unbind() skip calling endTransaction.
            service = null;
        }
    }

    /**
     * executeTask catches everything thrown inside its try. This outer catch covers failures
     * outside it, such as the started or completed broadcasts, or an onCompleted that throws while
     * handling FAILED.
     */
    Runnable getRunnable(final Context context) {
        return () -> {
            try {
                executeTask(context);
            }
            catch(Exception e) {
                LogUtil.e(getTag(), "probably did something dumb if this happens", e);
            }
        };
    }

    /**
     * Executes this task within the supplied context.
     * @param context the context
     */
    private void executeTask(Context context) {

        // Runs on whichever thread executes getRunnable's Runnable. Order: mark running, upgrade
        // to STARTED and broadcast STARTED, run doInBackground, record the status in the extras,
        // call onCompleted, then broadcast completion.
        LogUtil.d(getTag(), "entering executeTask");

        running.set(true);

        synchronized (this) {
            completedStatus = completedStatus.upgrade(CompletedStatus.STARTED);
        }

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(new Intent(getStartedAction()));

        try {
            CompletedStatus result = doInBackground(context);
            synchronized (this) {
                // Plain assignment, not upgrade: a subclass returning NOOP(1) replaces STARTED(3).
                completedStatus = result;
            }

            // This status skips onCompleted and broadcastCompletionEvent. running therefore stays
            // true and completed false unless broadcastCompletionEvent is called separately.
            if(completedStatus == CompletedStatus.COMPLETED_BROADCAST_HANDLED_WITHIN_SYNC) {
                return;
            }

            // Recorded before onCompleted, so an override can read or replace it in the protected
            // extras.
            extrasForCompletedBroadcast.putString(INTENT_KEY_COMPLETED_STATUS, completedStatus.name());

            onCompleted(completedStatus);

        } catch (Throwable e) {
            // An exception thrown by onCompleted on the success path also lands here, so
            // onCompleted then runs a second time, with FAILED.
            LogUtil.d(getTag(), "uncaught error in doInBackground", e);
            synchronized (this) {
                completedStatus = CompletedStatus.FAILED;
            }
            extrasForCompletedBroadcast.putParcelable(INTENT_KEY_THROWABLE, new ParcelableException(e));

            extrasForCompletedBroadcast.putString(INTENT_KEY_COMPLETED_STATUS, CompletedStatus.FAILED.name());
            onCompleted(CompletedStatus.FAILED);
        }

        broadcastCompletionEvent(context);

        LogUtil.d(getTag(), "exiting executeTask");
    }

    /**
     * Called after doInBackground finishes, with its resulting status (FAILED if it threw)
     */
    protected void onCompleted(final CompletedStatus completedStatus) {

    }

    /**
     * Public, so it can be called outside executeTask. That is the only way the flags change for a
     * task that returned COMPLETED_BROADCAST_HANDLED_WITHIN_SYNC. The flags are set before
     * sending, so a receiver that queries isRunning or isCompleted sees the finished state.
     */
    public void broadcastCompletionEvent(Context context) {

        // Added here rather than in executeTask, so a direct caller also sends the UUID.
        extrasForCompletedBroadcast.putString(INTENT_KEY_TASK_UUID, getTaskUuid().toString());

        running.set(false);
        completed.set(true);
        Intent completedIntent = new Intent(getCompletedAction());
        completedIntent.putExtras(extrasForCompletedBroadcast);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(completedIntent);

    }

    /**
     * Actions are per class, not per instance: a class com.example.FooTask yields
     * com.example.FooTask::COMPLETED for every FooTask.
     */
    public static String getCompletedAction(Class<? extends BaseLongRunningIOTask> clazz) {
        return clazz.getName() + "::COMPLETED";
    }

    public String getCompletedAction() {
        return getCompletedAction(getClass());
    }

    private String getRateLimitedAction() {
        return getRateLimitedAction(getClass());
    }

    public static String getRateLimitedAction(Class<? extends BaseLongRunningIOTask> clazz) {
        return clazz.getName() + "::RATELIMITED";
    }

    private String getScheduledAction() {
        return getScheduledAction(getClass());
    }

    private static String getScheduledAction(Class<? extends BaseLongRunningIOTask> clazz) {
        return clazz.getName() + "::SCHEDULED";
    }

    private String getStartedAction() {
        return getStartedAction(getClass());
    }

    private static String getStartedAction(Class<? extends BaseLongRunningIOTask> clazz) {
        return clazz.getName() + "::STARTED";
    }

    private String getSubmittedAction() {
        return getSubmittedAction(getClass());
    }

    private static String getSubmittedAction(Class<? extends BaseLongRunningIOTask> clazz) {
        return clazz.getName() + "::SUBMITTED";
    }

    /**
     * This runs on a new thread because it may block for up to 5 seconds. The permit is taken and
     * released at once, only as a barrier until onServiceConnected has finished. After a timeout
     * or interrupt it goes on anyway. If the service has not connected by then (a binding does not
     * start the service), the binding is released once it connects, so the task is still
     * scheduled.
     */
    private void unbind(final Context context) {
        // Each call starts its own thread, so neither start's executor step nor endTransaction
        // blocks here.
        ThreadUtil.newThread(() -> {
                    try {
                        LogUtil.d(getTag(), "waiting for connection semaphore to become available");
                        if (connectionSemaphore.tryAcquire(5, TimeUnit.SECONDS)) {
                            LogUtil.d(getTag(), "acquired semaphore successfully");
                            connectionSemaphore.release();
                        } else {
                            LogUtil.w(getTag(), "failed to acquire connection semaphore after 5 seconds :(");
                        }
                    }
                    catch (InterruptedException e) {
                        LogUtil.d(getTag(), "interrupted while waiting for connection semaphore");
                    } finally {
                        // the unbinding operation is posted onto the main looper
                        final BaseLongRunningIOTaskServiceConnection conn = connection;
                        // A null connection means bind failed or an earlier unbind already
                        // finished, so there is nothing to release.
                        if (conn != null) {
                            // The unbind runs on the main looper, the same thread that
                            // delivers ServiceConnection callbacks, so it does not interleave with
                            // them.
                            new Handler(context.getMainLooper()).post(() -> {
                                // Stops a second unbind of the same binding, such as a replay
                                // after one has already run.
                                if (!bound.get()) {
                                    return;
                                }
                                // Too early: onServiceConnected will replay this unbind from its
                                // finally block.
                                if (!conn.connected) {
                                    unbindOnConnect = context;
                                    return;
                                }

                                try {
                                    if (conn.getService() != null) {
                                        // Skipped after onServiceDisconnected cleared the service.
                                        // If this throws, unbindService is skipped as well, and
                                        // bound stays true.
                                        conn.getService().endTransaction();
                                    }

                                    context.unbindService(conn);
                                    bound.set(false);
                                    connection = null;
                                    LogUtil.d(getTag(), "unbind completed");
                                } catch (Exception e) {
                                    LogUtil.e(getTag(), "Exception thrown while unbinding the service from the context. This may be because the service has been stopped. e=" + e);
                                }
                            });
                        }
                    }
                }
        );
    }

    /**
     * Blocks until localExecutor has stored the dependency. If the caller is interrupted, it
     * returns without waiting, but the queued add still runs later.
     */
    public BaseLongRunningIOTask addDependency(final BaseLongRunningIOTask task) {
        Future<?> future = localExecutor.submit(() -> {
            if (task != BaseLongRunningIOTask.this) {
                taskInstanceDependencies.add(task);
            }
        });

        try {
            future.get();
            return this;
        } catch (InterruptedException e) {
            LogUtil.d(getTag(), "interrupted while running addDependency");
        } catch (ExecutionException e) {
                    /* should not happen */
            throw new RuntimeException("this should not happen", e);
        }
        return this;
    }

    /**
     * Removes this task from the caller's set before copying, so the set passed in is changed.
     */
    void addDependency(final Set<BaseLongRunningIOTask> tasks) {
        Future<?> future = localExecutor.submit(() -> {
            tasks.remove(BaseLongRunningIOTask.this);
            taskInstanceDependencies.addAll(tasks);
        });

        try {
            future.get();
        } catch (InterruptedException e) {
            LogUtil.d(getTag(), "interrupted while running addDependency");
        } catch (ExecutionException e) {
                    /* should not happen */
            throw new RuntimeException("this should not happen", e);
        }
    }

    /**
     * The passed set loses this task's class. If the set rejects remove, the exception reaches the
     * caller as the RuntimeException below.
     */
    public BaseLongRunningIOTask addTypeDependency(final Set<Class<?>> clazzes) {
        Future<?> future = localExecutor.submit(new Runnable() {
            @Override
            public void run() {
                clazzes.remove(BaseLongRunningIOTask.this.getClass());
                taskTypeDependencies.addAll(clazzes);
            }
        });

        try {
            future.get();
            return this;
        } catch (InterruptedException e) {
            LogUtil.d(getTag(), "interrupted while running addTypeDependency");
        } catch (ExecutionException e) {
                    /* should not happen */
            throw new RuntimeException("this should not happen", e);
        }
        return this;
    }

    /**
     * Same self-exclusion as the set form, comparing the exact runtime class.
     */
    protected void addTypeDependency(final Class<?> clazz) {
        Future<?> future = localExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (clazz != BaseLongRunningIOTask.this.getClass()) {
                    taskTypeDependencies.add(clazz);
                }
            }
        });

        try {
            future.get();
        } catch (InterruptedException e) {
            LogUtil.d(getTag(), "interrupted while running addTypeDependency");
        } catch (ExecutionException e) {
                    /* should not happen */
            throw new RuntimeException("this should not happen", e);
        }
    }

    /**
     * Must come before start, because isBound is checked on localExecutor. Once bound, the
     * transaction can no longer wrap the scheduling done in onServiceConnected.
     */
    public BaseLongRunningIOTask beginTransaction() {
        if (!isBound()) {
            useTransaction = true;

            return this;
        }
        else {
            throw new IllegalStateException("You must begin a transaction before calling the start method");
        }
    }

    /**
     * Without a transaction, start has already queued the unbind, so this does nothing.
     */
    public BaseLongRunningIOTask endTransaction(Context context) {
        if (useTransaction) {
            unbind(context);
        }
        return this;
    }

    /**
     * Returns UNKNOWN if interrupted while waiting, whatever the real status.
     */
    CompletedStatus getCompletedStatus() {
        Future<CompletedStatus> future = localExecutor.submit(() -> completedStatus);

        try {
            return future.get();
        } catch (InterruptedException e) {
            LogUtil.w(getTag(), "interrupted while calling getFuture()");
        } catch (ExecutionException e) { /* should not happen */
            throw new RuntimeException("this should not happen", e);
        }

        return CompletedStatus.UNKNOWN;
    }

    /**
     * If interrupted, it falls back to reading the field directly on the calling thread; the
     * default is IGNORE.
     */
    DuplicateTaskBehavior getDuplicateTaskBehavior() {
        Future<DuplicateTaskBehavior> future = localExecutor.submit(() -> duplicateTaskBehavior);

        try {
            return future.get();
        } catch (InterruptedException e) {
            LogUtil.w(getTag(), "interrupted while calling getDuplicateTaskBehavior()");
        } catch (ExecutionException e) { /* should not happen */
            throw new RuntimeException("this should not happen", e);
        }

        return duplicateTaskBehavior;
    }

    /**
     * Null before onSubmitted has run, or when interrupted.
     */
    public Future<?> getFuture() {
        Future<Future<?>> future = localExecutor.submit(() -> BaseLongRunningIOTask.this.future);

        try {
            return future.get();
        } catch (InterruptedException e) {
            LogUtil.w(getTag(), "interrupted while calling getFuture()");
        } catch (ExecutionException e) { /* should not happen */
            throw new RuntimeException("this should not happen", e);
        }
        return null;
    }

    /**
     * Returns an Optional Rx observable which may be used to track the result of the task, If the task was successful.
     * By default the task returns Optional.absent() and you must override the method if you want do anything with the result.
     */
    public Optional<Observable<ResultType>> getResultsObservable() {
        return Optional.absent();
    }

    /**
     * Like every is/has query below, a null result from an interrupted wait is reported as false,
     * so callers cannot tell "none" from "did not wait".
     */
    boolean hasUnprocessedTaskInstanceDependencies() {
        Future<Boolean> future = localExecutor.submit(() -> !taskInstanceDependencies.isEmpty());

        Boolean result = null;
        try {
            result = future.get();
        } catch (InterruptedException e) {
            LogUtil.w(getTag(), "interrupted while calling hasUnprocessedTaskInstanceDependencies()");
        } catch (ExecutionException e) { /* should not happen */
            throw new RuntimeException("this should not happen", e);
        }

        return result == null ? false : result;
    }

    /**
     * True while the class is still in taskTypeDependencies, which only
     * removeUnprocessedTaskTypeDependencies empties.
     */
    boolean hasUnprocessedTaskTypeDependency(final Class<?> clazz) {
        Future<Boolean> future = localExecutor.submit(() -> taskTypeDependencies.contains(clazz));

        Boolean result = null;

        try {
            result = future.get();
        } catch (InterruptedException e) {
            LogUtil.w(getTag(), "interrupted while calling hasUnprocessedTaskTypeDependency()");
        } catch (ExecutionException e) { /* should not happen */
            throw new RuntimeException("this should not happen", e);
        }

        return result == null ? false : result;
    }

    public boolean isBound() {
        Future<Boolean> future = localExecutor.submit(bound::get);

        Boolean result = null;
        try {
            result = future.get();
        } catch (InterruptedException e) {
            LogUtil.d(getTag(), "interrupted while calling isBound()");
        } catch (ExecutionException e) { /* should not happen */
            throw new RuntimeException("this should not happen", e);
        }

        return result == null ? false : result;
    }

    public boolean isCompleted() {
        Future<Boolean> future = localExecutor.submit(completed::get);

        Boolean result = null;
        try {
            result = future.get();
        } catch (InterruptedException e) {
            LogUtil.w(getTag(), "interrupted while calling isCompleted()");
        } catch (ExecutionException e) { /* should not happen */
            throw new RuntimeException("this should not happen", e);
        }

        return result == null ? false : result;
    }

    public boolean isRunning() {
        Future<Boolean> future = localExecutor.submit(running::get);

        Boolean result = null;
        try {
            result = future.get();
        } catch (InterruptedException e) {
            LogUtil.w(getTag(), "interrupted while calling isRunning()");
        } catch (ExecutionException e) { /* should not happen */
            throw new RuntimeException("this should not happen", e);
        }

        return result == null ? false : result;
    }

    boolean isSubmitted() {
        Future<Boolean> future = localExecutor.submit(submitted::get);

        Boolean result = null;
        try {
            result = future.get();
        } catch (InterruptedException e) {
            // interruption falls through to the false default
        } catch (ExecutionException e) { /* should not happen */
            throw new RuntimeException("this should not happen", e);
        }

        return result == null ? false : result;
    }

    /**
     * Runs its body on localExecutor and waits. The upgrade keeps STARTED or a final status if
     * executeTask got there first, e.g. STARTED(3) stays over SUBMITTED(2). The future is stored
     * for getFuture.
     */
    void onSubmitted(final Context context, final Future<?> future) {
        Future<?> f = localExecutor.submit(() -> {
            submitted.set(true);
            synchronized (BaseLongRunningIOTask.this) {
                BaseLongRunningIOTask.this.completedStatus = BaseLongRunningIOTask.this.completedStatus.upgrade(CompletedStatus.SUBMITTED);
            }
            BaseLongRunningIOTask.this.future = future;
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            localBroadcastManager.sendBroadcast(new Intent(getSubmittedAction()));
        });

        try {
            f.get();
        } catch (InterruptedException e) {
            LogUtil.d(getTag(), "thread interrupted while running onSubmitted()");
        } catch (ExecutionException e) { /* should not happen */
            throw new RuntimeException("this should not happen", e);
        }
    }

    /**
     * Broadcasts the class-wide RATELIMITED action on the calling thread, without touching any
     * state.
     */
    void onRateLimited(Context context) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(new Intent(getRateLimitedAction()));
    }

    /**
     * Nuke's the task's rate limiting delay
     *
     * @return {@link BaseLongRunningIOTask} the task whose rate limit was overridden
     */
    public BaseLongRunningIOTask overrideRateLimit() {
        // Delegates to the shared LongRunningIORateLimiter singleton.
        LongRunningIORateLimiter.getInstance().resetRateLimitForTask(this);
        return this;
    }

    /**
     * Copies and then clears in one executor step, so no add can slip between the copy and the
     * clear. An interrupted wait returns an empty set, while the queued clear still runs.
     */
    Set<BaseLongRunningIOTask> removeUnprocessedTaskInstanceDependencies() {
        Future<Set<BaseLongRunningIOTask>> future = localExecutor.submit(() -> {
            Set<BaseLongRunningIOTask> taskSet = new HashSet<>(taskInstanceDependencies);
            taskInstanceDependencies.clear();
            return taskSet;
        });

        try {
            return future.get();
        } catch (InterruptedException e) {
            LogUtil.w(getTag(), "interrupted while calling removeUnprocessedTaskInstanceDependencies()");
        } catch (ExecutionException e) { /* should not happen */
            throw new RuntimeException("this should not happen", e);
        }

        return new HashSet<>();
    }

    /**
     * Same copy-and-clear as the instance version, for class dependencies.
     */
    Set<Class<?>> removeUnprocessedTaskTypeDependencies() {
        Future<Set<Class<?>> > future = localExecutor.submit(() -> {
            Set<Class<?>> taskTypeSet = new HashSet<>(taskTypeDependencies);
            taskTypeDependencies.clear();
            return taskTypeSet;
        });

        try {
            return future.get();
        } catch (InterruptedException e) {
            LogUtil.w(getTag(), "interrupted while calling removeUnprocessedTaskTypeDependencies()");
        } catch (ExecutionException e) { /* should not happen */
            throw new RuntimeException("this should not happen", e);
        }

        return new HashSet<>();
    }

    /**
     * The check and the write run together on localExecutor, so they cannot interleave with
     * onSubmitted. After submission, the IllegalArgumentException reaches the caller wrapped in a
     * RuntimeException.
     */
    protected void setDuplicateTaskBehavior(final DuplicateTaskBehavior duplicateTaskBehavior) {
        Future<?> future = localExecutor.submit(() -> {
            if (!submitted.get()) {
                BaseLongRunningIOTask.this.duplicateTaskBehavior = duplicateTaskBehavior;
            }
            else {
                throw new IllegalArgumentException("duplicate task behavior cannot be altered after the task is submitted");
            }
        });

        try {
            future.get();
        } catch (InterruptedException e) {
            LogUtil.w(getTag(), "interrupted while running setDuplicateTaskBehavior");
        } catch (ExecutionException e) { /* should not happen */
            throw new RuntimeException("this should not happen", e);
        }
    }

    /**
     * Returns at once: bind and the optional unbind run on localExecutor, and the wait for them
     * runs in AsyncUtils.runAsyncComputation. A bind error therefore surfaces there, not to the
     * caller.
     */
    public BaseLongRunningIOTask start(final Context context) {
        LogUtil.d(getTag(), "entering start()");

        Future<?> future = localExecutor.submit(() -> {
            bind(context);

            if (!useTransaction) {
                LogUtil.d(getTag(), "not using a transaction so unbinding immediately");
                // Queued right away: unbind's semaphore wait and its deferral hold the release
                // back until onServiceConnected has scheduled the task.
                unbind(context);
            }
            else {
                LogUtil.d(getTag(), "there is a transaction so unbind will be deferred");
            }
            });

        AsyncUtils.runAsyncComputation(() -> {
            try {
                future.get();
            } catch (InterruptedException e) {
                LogUtil.w(getTag(), "interrupted while running start()");
            } catch (ExecutionException e) { /* should not happen */
                throw new RuntimeException("this should not happen", e);
            }
        });

        return this;
    }
}
