/*
 * Runs long-running IO tasks on a fixed pool of two low-priority threads, ordering them through
 * the dependency graph held by LongRunningIOTaskScheduler and filtering them through the shared
 * LongRunningIORateLimiter. schedule runs the push-sync hook, adds the task if the rate limiter
 * permits it, checks the graph for cycles and submits every unsubmitted task with zero in-degree.
 * Each submitted runnable is wrapped so that, once it finishes, a new thread calls
 * onTaskCompleted, which removes the task from the graph, records success, clears RunningTasks and
 * submits again, so each completion releases the next tasks. While a caller-opened transaction
 * exists, submit does nothing, and endTransaction performs the deferred submission. onStartCommand
 * must run before schedule, because it creates the executor, scheduler and rate limiter.
 */
package com.ixmevel.callevel.core.io;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ixmevel.callevel.core.CoreFactory;
import com.ixmevel.callevel.core.util.ThreadUtil;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class LongRunningIOService extends Service {
    public static final String NAME = LongRunningIOService.class.getName();
    private static final String TAG = LongRunningIOService.class.getSimpleName();

    /**
     * Pool size, so at most two tasks run at once, including PARALLEL duplicates of one class.
     */
    private static final int MAX_THREADS = 2;
    /**
     * Seconds onDestroy waits for the pool to terminate after shutdownNow.
     */
    private static final long WAIT_TIMEOUT = 5L;

    /**
     * Makes onStartCommand build the executor and scheduler only once per start; onDestroy resets
     * it.
     */
    private final AtomicBoolean running;
    private final LongRunningIOServiceBinder binder;

    private ExecutorService executor;
    private LongRunningIOTaskScheduler taskScheduler;
    /**
     * Non-null while a transaction opened through beginTransaction is active; submit() returns
     * early while it is set.
     */
    private LongRunningIOTaskScheduler.Transaction externalTransaction;
    private LongRunningIORateLimiter rateLimiter;

    /**
     * Registry keyed by task class that code outside the service can read statically; one lock
     * guards both collections so a type and its observable are added and removed together.
     */
    public static class RunningTasks {

        private final List<Class<?>> runningTaskTypes;
        private final Map<Class<?>, Observable<?>> runningTaskResultObservable;
        private final ReentrantLock locker;

        private RunningTasks() {
            runningTaskTypes = new ArrayList<>();
            runningTaskResultObservable = new HashMap<>();
            locker = new ReentrantLock();
        }

        private static final class RunningTasksInstanceHolder {
            private static final RunningTasks INSTANCE = new RunningTasks();
        }

        private static RunningTasks getInstance() {
            return RunningTasksInstanceHolder.INSTANCE;
        }

        /**
         * Absent when no task of that class is registered or it registered no observable; the cast
         * is unchecked, so the caller's T must match what the task publishes.
         */
        public static <T> Optional<Observable<T>> getResultsObservable(final Class<?> taskType) {
            RunningTasks instance = RunningTasks.getInstance();
            try {
                instance.locker.lock();
                return Optional.fromNullable((Observable<T>) instance.runningTaskResultObservable.get(taskType));
            } finally {
                instance.locker.unlock();
            }
        }

        public static boolean isTaskScheduled(Class<?> taskType) {
            RunningTasks instance = RunningTasks.getInstance();
            try {
                instance.locker.lock();
                return instance.runningTaskTypes.contains(taskType);
            } finally {
                instance.locker.unlock();
            }
        }

        /**
         * Removes the class when any instance of it ends, whether or not another instance of that
         * class is still running.
         */
        static void taskEnded(Class<?> taskType) {
            RunningTasks instance = RunningTasks.getInstance();
            try {
                instance.locker.lock();
                instance.runningTaskTypes.remove(taskType);
                instance.runningTaskResultObservable.remove(taskType);
            } finally {
                instance.locker.unlock();
            }
        }

        /**
         * Only the first registration of a class stores its observable; later ones while it is
         * registered change nothing.
         */
        static void taskScheduled(Class<?> taskType, Optional<Observable<?>> observable) {
            RunningTasks instance = RunningTasks.getInstance();
            try {
                instance.locker.lock();
                if (!instance.runningTaskTypes.contains(taskType)) {
                    instance.runningTaskTypes.add(taskType);
                    if (observable.isPresent()) {
                        instance.runningTaskResultObservable.put(taskType, observable.get());
                    }
                }
            } finally {
                instance.locker.unlock();
            }
        }
    }

    public LongRunningIOService() {
        binder = new LongRunningIOServiceBinder();
        running = new AtomicBoolean(false);
    }

    /**
     * Adds the push-sync task as a dependency only when the task declares an unprocessed
     * dependency on that type and activity sync is required. A temporary transaction is opened so
     * any submit() triggered while the push task is started is deferred until the dependency edge
     * exists; ending it then submits.
     */
    private synchronized void alwaysPushSyncBeforeTask(final BaseLongRunningIOTask schedulingTask) {
        Class<?> pushTaskType = CoreIODependencies.getActivityPushSyncClass();
        if (!schedulingTask.hasUnprocessedTaskTypeDependency(pushTaskType)) {
            // if the task has no push sync dependency then do nothing
            return;
        }
        if (!CoreIODependencies.getActivitySyncRequired()) {
            // if activity sync is not required then don't do anything
            return;
        }
        boolean temporaryTransaction = false;
        // start a temporary transaction to collect tasks to insert
        if (externalTransaction == null) {
            beginTransaction();
            temporaryTransaction = true;
        }
        // start the push task and make the scheduling task depend on it
        schedulingTask.addDependency(CoreIODependencies.getActivityPushSyncTask().start(this));
        if (temporaryTransaction) {
            endTransaction();
        }
    }

    private synchronized void onBeforeSchedule(final BaseLongRunningIOTask task) {
        alwaysPushSyncBeforeTask(task);
    }

    /**
     * Runs on its own thread; f.get() waits for the run, and an ExecutionException is only logged
     * so cleanup still happens. Only success updates the rate limiter timestamp, so a failed class
     * is not delayed by its frequency.
     */
    private synchronized void onTaskCompleted(BaseLongRunningIOTask task) {
        Future f = task.getFuture();
        try {
            try {
                f.get();
            } catch (ExecutionException ex) {
                LogUtil.w(TAG, "task threw while running", ex);
            }
            // A failed task reports its outgoing edges as broken when removed from the graph.
            boolean reportBrokenEdges = !task.getCompletedStatus().isSuccess();
            taskScheduler.remove(task, reportBrokenEdges);
            if (task.getCompletedStatus().isSuccess()) {
                rateLimiter.taskSucceeded(task.getClass());
            }
            RunningTasks.taskEnded(task.getClass());
            // Submits tasks whose in-degree dropped to zero with this removal.
            submit();
        } catch (Exception ex) {
            LogUtil.w(TAG, "exception while completing a task", ex);
        }
        LogUtil.d(TAG, String.format("removed %s from the taskScheduler (%s)", task.getClass().getSimpleName(),
                task.getCompletedStatus()));
    }

    /**
     * Returns at once; the launch is posted to the main looper with a 300 ms delay.
     */
    public static void startService() {
        LogUtil.d(TAG, "Starting service.");

        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(() -> CoreFactory.getLongRunningIOServiceLauncher().launchLongRunningIOService(), 300);
    }

    private void submit() {
        if (externalTransaction != null) {
            // if the service is already in transaction mode then don't submit anything
            // this will get submitted when the transaction is complete
            return;
        }
        LongRunningIOTaskScheduler.Transaction t = taskScheduler.beginTransaction();
        try {
            // Rejected tasks are removed from the scheduler inside submit(task), within this same
            // scheduler transaction.
            for (BaseLongRunningIOTask task : taskScheduler.getUnsubmittedZeroInDegreeTasks()) {
                submit(task);
            }
        } finally {
            taskScheduler.endTransaction(t);
        }
    }

    private synchronized void submit(final BaseLongRunningIOTask task) {
        try {
            final Class taskType = task.getClass();
            // check if the same task is running
            boolean isDuplicateTask = taskScheduler.containsSubmittedTaskType(taskType);
            // Only PARALLEL passes; for IGNORE, SERIAL and EXCEPTION a second instance of an
            // already submitted class is thrown out here and removed from the scheduler with
            // broken edges reported.
            if (isDuplicateTask && task.getDuplicateTaskBehavior() != DuplicateTaskBehavior.PARALLEL) {
                throw new DuplicateTaskRejectedExecutionException("task of same type was already submitted and is not yet " +
                        "completed");
            }
            Runnable innerRunnable = task.getRunnable(this);
            // The finally makes completion handling run even if the task throws; it uses a new
            // thread because onTaskCompleted calls get() on this runnable's own future, which
            // cannot finish while this thread waits on it.
            Runnable outerRunnable = () -> {
                try {
                    innerRunnable.run();
                } finally {
                    ThreadUtil.newThread(() -> onTaskCompleted(task));
                }
            };
            Future future = executor.submit(outerRunnable);
            // Hands the future to the task, which onTaskCompleted later reads through getFuture.
            task.onSubmitted(this, future);
            RunningTasks.taskScheduled(taskType, task.getResultsObservable());
        } catch (DuplicateTaskRejectedExecutionException ex) {
            // never submitted, so just remove
            LogUtil.d(TAG, "task execution rejected as a duplicate", ex);
            taskScheduler.remove(task, true);
        } catch (RejectedExecutionException ex) {
            // never submitted, so just remove
            LogUtil.d(TAG, "task execution was rejected, the service is probably shutting down", ex);
            taskScheduler.remove(task, true);
        } catch (Exception ex) {
            // never submitted so just remove
            LogUtil.e(TAG, "task could not be submitted because of unknown error", ex);
            taskScheduler.remove(task, true);
        }
    }

    //-------------- Scheduling Tasks -------------- //

    public void beginTransaction() {
        // A nested call reuses the open transaction without counting, so the first endTransaction
        // closes it.
        if (externalTransaction == null) {
            externalTransaction = taskScheduler.beginTransaction();
        }
    }

    public void endTransaction() {
        // A no-op when no transaction is open.
        if (externalTransaction != null && externalTransaction.isStarted()) {
            taskScheduler.endTransaction(externalTransaction);
            externalTransaction = null;
            submit();
        }
    }

    //-------------- Service Lifecycle -------------- //

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.d(TAG, "LongRunningIOService binding");
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil.d(TAG, "LongRunningIOService stopping");
        try {
            if (executor != null) {
                // Interrupts running tasks and drops queued ones.
                executor.shutdownNow();
                if (!executor.awaitTermination(WAIT_TIMEOUT, TimeUnit.SECONDS)) {
                    LogUtil.w(TAG, String.format("waited %d seconds for termination to complete but still not terminated",
                            WAIT_TIMEOUT));
                }
            }
        } catch (InterruptedException ex) {
            LogUtil.d(TAG, "current thread interrupted while waiting for service to terminate");
        } finally {
            // Always clears the executor and running flag, so a later onStartCommand builds a new
            // pool and scheduler.
            if (executor != null && !executor.isTerminated()) {
                LogUtil.w(TAG, "executor service failed to terminate");
            }

            executor = null;
            running.set(false);
        }

        LogUtil.d(TAG, "LongRunningIOService stopped");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // getAndSet makes only the first call after creation or onDestroy initialize state.
        if (!running.getAndSet(true)) {
            LogUtil.d(TAG, "LongRunningIOService starting");

            executor = Executors.newFixedThreadPool(MAX_THREADS, new ThreadFactoryBuilder()
                    .setNameFormat("LongRunningIoService-thread-%d")
                    .setPriority(Thread.MIN_PRIORITY)
                    .build());
            taskScheduler = new LongRunningIOTaskScheduler();
            rateLimiter = LongRunningIORateLimiter.getInstance();
        } else {
            LogUtil.d(TAG, "LongRunningIOService already running");
        }
        // START_NOT_STICKY asks the system not to recreate the service if it is killed.
        return START_NOT_STICKY;
    }

    public BaseLongRunningIOTask schedule(final BaseLongRunningIOTask task) {
        LogUtil.v(TAG, String.format("entering schedule: task = %s", task.getClass().getSimpleName()));

        // The push-sync dependency is added before the rate check, even if the task is then rate
        // limited.
        onBeforeSchedule(task);
        BaseLongRunningIOTask scheduledTask;
        // A rate-limited task never enters the scheduler; onRateLimited is called and the argument
        // itself is returned.
        if (rateLimiter.isPermitted(task.getClass())) {
            // The instance returned by the scheduler is handed back rather than the argument.
            scheduledTask = taskScheduler.add(task);
            LogUtil.d(TAG, String.format("added a %s task to the scheduler", task.getClass().getSimpleName()));
        } else {
            task.onRateLimited(this);
            scheduledTask = task;
            LogUtil.w(TAG, String.format("skipped adding %s task to the scheduler because it is rate limited",
                    scheduledTask.getClass().getSimpleName()));
        }

        // The cycle check runs after the add, so a new task that closes a cycle causes
        // IllegalStateException instead of submission.
        if (taskScheduler.isValid()) {
            submit();
            return scheduledTask;
        } else {
            throw new IllegalStateException("there is a cycle in the task scheduler dependency graph");
        }
    }

    class LongRunningIOServiceBinder extends Binder {
        /**
         * Gives clients bound through onBind direct access to this service instance.
         */
        public LongRunningIOService getService() {
            return LongRunningIOService.this;
        }
    }
}
