package com.ixmevel.callevel.io;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ixmevel.callevel.BaseCalleVelApplication;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.core.util.ThreadUtil;
import com.ixmevel.callevel.io.sync.ActivityPushSync;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.ErrorCategory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.logging.log.ThirdPartyLogger;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Service that runs BaseLongRunningIOTask instances on two low-priority threads. The task
 * scheduler orders them by dependency, and the rate limiter decides which are accepted.
 */
public class LongRunningIOService extends Service {

    private final LongRunningIOServiceBinder binder = new LongRunningIOServiceBinder();
    private final AtomicBoolean running = new AtomicBoolean(false);
    private LongRunningIOTaskScheduler.Transaction externalTransaction;
    private ExecutorService executor;
    private LongRunningIOTaskScheduler taskScheduler;
    private LongRunningIORateLimiter rateLimiter;

    /**
     * Based on the dependencies of the task, this might add a push-sync
     * dependency onto the task. Then the task won't run until the push sync
     * finished.
     *
     * @param task the task wanting to run
     */
    private synchronized void alwaysPushSyncBeforeTask(final BaseLongRunningIOTask task) {
        // only when the task has an unprocessed push-sync dependency and an activity sync is required
        if (task.hasUnprocessedTaskTypeDependency(ActivityPushSync.class)
                && RKPreferenceManager.getInstance(this).isActivitySyncRequired()) {

            // If no outer transaction is open, open one here. submit() then returns early until
            // endTransaction, so nothing is submitted before the push-sync dependency is attached.
            boolean startTransactionAndEnd = false;
            if (externalTransaction == null) {
                startTransactionAndEnd = true;
                beginTransaction();
            }

            // start a push sync and make the task depend on it
            task.addDependency(new ActivityPushSync().start(this));

            // Close only a transaction this method opened; an outer one stays open for its caller
            // to end.
            if (startTransactionAndEnd) {
                endTransaction();
            }
        }
    }

    private synchronized void onBeforeSchedule(final BaseLongRunningIOTask task) {
        alwaysPushSyncBeforeTask(task);
    }

    /**
     * Runs on its own thread, never inline in the executor's wrapper, because this task's future
     * completes only after the wrapper returns. Remove, record success and clear RunningTasks come
     * first; then submit() so dependents can start.
     */
    private synchronized void onTaskCompleted(final BaseLongRunningIOTask task) {
        final Future<?> future = task.getFuture();
        try {
            future.get(); // blocks until task completes

            // a task that did not succeed is removed with the flag set
            final boolean skipAutoUnlocking = !task.getCompletedStatus().isSuccess();
            // A task that did not succeed is removed with skipAutoUnlocking set.
            taskScheduler.remove(task, skipAutoUnlocking);
            if (task.getCompletedStatus().isSuccess()) {
                rateLimiter.taskSucceeded(task.getClass());
            }
            RunningTasks.taskEnded(task.getClass());
            // Removing this task may leave dependents with no unfinished dependencies, so offer
            // them to the executor now.
            submit();

        } catch (final Exception e) {
            // catching InterruptedException or ExecutionException (definitely *one* of these
            // is going to be thrown by future.get() if there's a problem)
            LogUtil.w("LongRunningIOService", "exception while completing a task", e);
            taskScheduler.remove(task, true);
            RunningTasks.taskEnded(task.getClass());
            submit();
        }
        // Logged even when get() threw.
        LogUtil.d("LongRunningIOService", String.format("removed %s from the taskScheduler (%s)",
                task.getClass().getSimpleName(), task.getCompletedStatus()));
    }

    public static void startService() {
        LogUtil.d("LongRunningIOService", "Starting service.");
        final BaseCalleVelApplication app = CalleVelApplication.getCallevelApplication();

        // from O on, the start is posted to the main looper with a delay
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                app.startService(new Intent(app, LongRunningIOService.class)
                        .setAction("com.ixmevel.callevel.io.LongRunningIOService"));
            } catch (Exception e) {
                final ThirdPartyLogger log = CalleVelApplication.getCallevelApplication().getThirdPartyLogger();

                EventLoggerFactory.INSTANCE.getEventLogger().logErrorEvent(ErrorCategory.SYNC, e, log);
            }
        } else {
            final Handler handler = new Handler(Looper.getMainLooper());

            handler.postDelayed(() -> {
                try {
                    app.startService(new Intent(app, LongRunningIOService.class)
                            .setAction("com.ixmevel.callevel.io.LongRunningIOService"));
                } catch (Exception e) {
                    final ThirdPartyLogger log = CalleVelApplication.getCallevelApplication().getThirdPartyLogger();

                    EventLoggerFactory.INSTANCE.getEventLogger().logErrorEvent(ErrorCategory.SYNC, e, log);
                }
            }, 300);
        }
    }

    private void submit() {
        // While an external transaction is open, submission waits; endTransaction calls this again
        // after closing it.
        if (externalTransaction != null) {
            return;
        }

        // The loop runs inside its own transaction, which is ended even if a submit throws.
        final LongRunningIOTaskScheduler.Transaction transaction = taskScheduler.beginTransaction();
        try {
            for (final BaseLongRunningIOTask task : taskScheduler.getUnsubmittedZeroInDegreeTasks()) {
                submit(task);
            }
        } finally {
            taskScheduler.endTransaction(transaction);
        }
    }

    private synchronized void submit(final BaseLongRunningIOTask task) {
        try {
            final Class<? extends BaseLongRunningIOTask> taskType = task.getClass();
            // Unless the type allows PARALLEL, a second task of a type already submitted and not
            // completed is rejected. It is removed below so its dependents still run.
            if (taskScheduler.containsSubmittedTaskType(taskType) && task.getDuplicateTaskBehavior() != DuplicateTaskBehavior.PARALLEL) {
                throw new DuplicateTaskRejectedExecutionException("task of same type was already submitted and is not yet completed");
            }

            final Runnable runnable = task.getRunnable(this);

            // this runnable wrapper terminates the task properly and cleanly
            final Runnable wrapper = () -> {
                try {
                    runnable.run();
                } finally {
                    ThreadUtil.newThread(() -> onTaskCompleted(task));
                }
            };

            task.onSubmitted(this, executor.submit(wrapper));
            // Registers the type for UI queries; taskEnded clears it in onTaskCompleted.
            LongRunningIOService.RunningTasks.taskScheduled(taskType, task.getResultsObservable());
        } catch (DuplicateTaskRejectedExecutionException e) {
            // this shouldn't be logged as an exception, but might be useful during debugging
            LogUtil.d("LongRunningIOService", "task execution rejected as a duplicate", e);

            // since this task is not going to execute, remove it from the sequence of tasks to run.
            // this will allow the tasks which depend on it to continue execution.
            taskScheduler.remove(task, true);
        } catch (RejectedExecutionException e) {
            // this shouldn't be logged as an exception, but might be useful during debugging
            LogUtil.d("LongRunningIOService", "task execution was rejected, the service is probably shutting down", e);

            // since this task is not going to execute, remove it from the sequence of tasks to run.
            // this will allow the tasks which depend on it to continue execution.
            taskScheduler.remove(task, true);
        } catch (Exception e) {
            LogUtil.e("LongRunningIOService", "task could not be submitted because of unknown error", e);

            // since this task is not going to execute, remove it from the sequence of tasks to run.
            // this will allow the tasks which depend on it to continue execution.
            taskScheduler.remove(task, true);
        }
    }

    /**
     * Only one external transaction exists; a nested begin is a no-op, so the first endTransaction
     * closes it.
     */
    public void beginTransaction() {
        if (externalTransaction == null) {
            externalTransaction = taskScheduler.beginTransaction();
        }
    }

    public void endTransaction() {
        if (externalTransaction != null && externalTransaction.isStarted()) {
            taskScheduler.endTransaction(externalTransaction);
            // Must be cleared before submit(), which returns early while a transaction is set.
            externalTransaction = null;
            submit();
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        LogUtil.d("LongRunningIOService", "LongRunningIOService binding");
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("LongRunningIOService", "LongRunningIOService stopping");

        try {
            final int maxSecondsToWait = 5;
            if (executor != null) {
                // shutdownNow interrupts running tasks and refuses new ones; the wait below is
                // capped at 5 seconds.
                executor.shutdownNow();

                // once shutdownNow is called, no more tasks can be submitted. now we should
                // await termination before actually nulling out references to everything.
                if (!executor.awaitTermination(maxSecondsToWait, TimeUnit.SECONDS)) {
                    LogUtil.w("LongRunningIOService", String.format("waited %d seconds for termination to complete but still not terminated", maxSecondsToWait));
                }
            }
        } catch (InterruptedException e) {
            // this only happens if the current thread is interrupted while waiting
            LogUtil.d("LongRunningIOService", "current thread interrupted while waiting for service to terminate");
        } finally {
            if ((executor != null) && (!executor.isTerminated())) {
                LogUtil.w("LongRunningIOService", "executor service failed to terminate");
            }

            executor = null;
            // Reset so a later onStartCommand builds a new executor and scheduler.
            running.set(false);
        }
        LogUtil.d("LongRunningIOService", "LongRunningIOService stopped");
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);

        // getAndSet lets only the first start command create the executor and scheduler; repeated
        // starts keep the pending tasks.
        if (!running.getAndSet(true)) {
            LogUtil.d("LongRunningIOService", "LongRunningIOService starting");

            // Two threads at minimum priority, named LongRunningIoService-thread-0, -1 and so on.
            executor = Executors.newFixedThreadPool(2, new ThreadFactoryBuilder().setNameFormat("LongRunningIoService-thread-%d").setPriority(Thread.MIN_PRIORITY).build());
            taskScheduler = new LongRunningIOTaskScheduler();
            rateLimiter = LongRunningIORateLimiter.getInstance();
        } else {
            LogUtil.d("LongRunningIOService", "LongRunningIOService already running");
        }

        // The system does not restart the service by itself after killing it; startService must be
        // called again.
        return Service.START_NOT_STICKY;
    }

    public BaseLongRunningIOTask schedule(BaseLongRunningIOTask task) {
        LogUtil.v("LongRunningIOService", String.format("entering schedule: task = %s", task.getClass().getSimpleName()));

        // Runs before the rate check, so a push sync can be scheduled even when this task is then
        // rate limited.
        onBeforeSchedule(task);

        if (rateLimiter.isPermitted(task.getClass())) {
            final BaseLongRunningIOTask addedTask = taskScheduler.add(task);
            LogUtil.d("LongRunningIOService", String.format("added a %s task to the scheduler", task.getClass().getSimpleName()));
            // Returns whatever taskScheduler.add gave back if the task was added, otherwise the
            // task passed in.
            task = addedTask;
        } else {
            task.onRateLimited(this);
            LogUtil.w("LongRunningIOService", String.format("skipped adding %s task to the scheduler because it is rate limited", task.getClass().getSimpleName()));
        }

        if (!taskScheduler.isValid()) {
            // Checked after adding and before any submission.
            throw new IllegalStateException("there is a cycle in the task scheduler dependency graph");
        }

        // submit whatever can start now
        submit();

        return task;
    }

    class LongRunningIOServiceBinder extends Binder {
        public LongRunningIOService getService() {
            return LongRunningIOService.this;
        }
    }

    /**
     * class to help the UI determine what tasks are running or not.
     */
    public static class RunningTasks {
        /**
         * The lock guards both collections. Each type is listed at most once, and entries are
         * keyed by type alone.
         */
        private final List<Class<?>> runningTaskTypes = new ArrayList<>();
        private final Map<Class<?>, Observable<?>> runningTaskResultObservable = new HashMap<>();
        private final ReentrantLock locker = new ReentrantLock();

        private static RunningTasks getInstance() {
            return RunningTasksInstanceHolder.INSTANCE;
        }

        /**
         * gets an observable to listen for results from a task type.
         *
         * @param <T> the type of event being returned.
         * @return an optional observable or <code>Optional.absent();</code>
         */
        public static <T> Optional<Observable<T>> getResultsObservable(final Class<?> taskType) {
            // Absent when the type is not running or was registered without an observable.
            Optional<Observable<T>> retval = Optional.absent();
            final RunningTasks tasks = getInstance();
            tasks.locker.lock();
            try {
                @SuppressWarnings("unchecked")
                        final Observable<T> observable = (Observable<T>) tasks.runningTaskResultObservable.get(taskType);
                retval = Optional.fromNullable(observable);
            } finally {
                tasks.locker.unlock();
            }
            return retval;
        }

        /**
         * checks if a task is currently running or not.
         *
         * @return true if the task is running, otherwise false.
         */
        public static boolean isTaskScheduled(final Class<?> taskType) {
            boolean retval = false;
            final RunningTasks tasks = getInstance();

            tasks.locker.lock();
            try {
                retval = tasks.runningTaskTypes.contains(taskType);
            } finally {
                tasks.locker.unlock();
            }
            return retval;
        }

        /**
         * the task has completed, remove if it's been scheduled
         *
         * @param taskType the type of task
         */
        static void taskEnded(final Class<?> taskType) {
            final RunningTasks tasks = getInstance();

            tasks.locker.lock();
            try {
                // Removal is by type, so the first instance of a type to end clears the entry for
                // that type.
                tasks.runningTaskTypes.remove(taskType);
                tasks.runningTaskResultObservable.remove(taskType);
            } finally {
                tasks.locker.unlock();
            }
        }

        /**
         * registers that a task has been scheduled and is running, or if it's already there, ignored as duplicate.
         *
         * @param taskType            the type of task that just entered execution
         * @param taskResultsObserver optional observable
         */
        static void taskScheduled(final Class<?> taskType, final Optional<Observable<?>> taskResultsObserver) {
            final RunningTasks tasks = getInstance();

            tasks.locker.lock();
            try {
                // A repeat registration of a running type is ignored and keeps the first
                // observable.
                if (!tasks.runningTaskTypes.contains(taskType)) {
                    tasks.runningTaskTypes.add(taskType);
                    if (taskResultsObserver.isPresent()) {
                        tasks.runningTaskResultObservable.put(taskType, taskResultsObserver.get());
                    }
                }
            } finally {
                tasks.locker.unlock();
            }
        }

        private static final class RunningTasksInstanceHolder {
            private static final RunningTasks INSTANCE = new RunningTasks();
        }
    }

}
