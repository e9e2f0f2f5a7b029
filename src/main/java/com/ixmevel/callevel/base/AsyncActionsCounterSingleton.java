/*
 * Counts pending background work for each activity class, and for each fragment within it, plus
 * one global long-running IO count. It uses these counts to show or hide the activity's
 * indeterminate progress spinner. registerActivity attaches a local broadcast receiver; when the
 * global IO count moves to or from zero, a broadcast makes every registered activity recompute its
 * spinner. Callers pair incTaskCountAndUpdateSpinner with decTaskCountAndUpdateSpinner, and
 * registerActivity with unregisterActivity, because the receiver map holds each activity until it
 * is removed. A separate list records which task classes are currently scheduled. All state lives
 * in one lazily created instance, guarded partly by a ReentrantLock and partly by concurrent maps
 * and synchronized blocks.
 */
package com.ixmevel.callevel.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.fragment.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.core.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class AsyncActionsCounterSingleton {

    /**
     * Prefixed with this class's name so the action string is specific to this class.
     */
    private static final String BACKGROUND_IO_STATE_CHANGED_ACTION = AsyncActionsCounterSingleton.class.getName() + "::BACKGROUND_IO_STATE_CHANGED";
    /**
     * Keyed by activity class name, so every instance of the same activity class shares one set of
     * counters.
     */
    private Map<String, ActivityCounterInfo> activityAsyncTaskCountMap = new ConcurrentHashMap<String, ActivityCounterInfo>();
    /**
     * Holds a strong reference to each registered activity until unregisterActivity removes it.
     */
    private Map<Activity, BroadcastReceiver> activityBroadcastReceiverMap = new ConcurrentHashMap<Activity, BroadcastReceiver>();
    /**
     * Used as a set: taskScheduled adds a class only if it is absent, and taskEnded removes it.
     */
    private List<Class<?>> runningTaskTypes = new ArrayList<Class<?>>();
    private AtomicInteger longRunningIOServiceTaskCount = new AtomicInteger(0);
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Must be reentrant, because registerActivity and unregisterActivity hold it while
     * getLocalBroadcastManager locks it again.
     */
    private ReentrantLock locker = new ReentrantLock();

    /**
     * Holder idiom: the instance is created on first use, and class initialization makes that
     * creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final AsyncActionsCounterSingleton INSTANCE = new AsyncActionsCounterSingleton();
    }

    private AsyncActionsCounterSingleton() { }

    private static final AsyncActionsCounterSingleton getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static void updateLongRunningIOServiceTaskCount(Context context, int count) {
        AsyncActionsCounterSingleton instance = getInstance();
        try {
            // Waits at most 600 ms; if the lock is not obtained, or the wait is interrupted, the
            // count is left unchanged and no broadcast is sent.
            if (instance.locker.tryLock(600l, TimeUnit.MILLISECONDS)) {
                try {
                    int previousCount = instance.longRunningIOServiceTaskCount.getAndSet(count);
                    // Broadcasts only when the count crosses zero: 0 to 3 or 2 to 0 notifies,
                    // while 2 to 5 does not.
                    boolean doNotify = ((previousCount == 0) && (count > 0))
                            || ((previousCount > 0) && (count == 0));
                    if (doNotify) {
                        // The random id only pairs the broadcast with its log line.
                        String id = UUID.randomUUID().toString();

                        LocalBroadcastManager localBroadcastManager = instance.getLocalBroadcastManager(context);
                        localBroadcastManager.sendBroadcast(new Intent(BACKGROUND_IO_STATE_CHANGED_ACTION).putExtra("MESSAGE_ID", id));
                        LogUtil.d(
                                AsyncActionsCounterSingleton.class.getSimpleName(),
                                String.format("sent broadcast %s :: previousCount = %d, count = %d",
                                        id, previousCount, count)
                        );
                    }
                } finally {
                    instance.locker.unlock();
                }
            }
        } catch (InterruptedException ie) {
            // Do nothing.
        }
    }

    public static void registerActivity(final Activity activity) {
        AsyncActionsCounterSingleton instance = getInstance();
        instance.locker.lock();
        try {
            // A second registration of the same activity is a no-op, so the activity never gets
            // two receivers.
            if (instance.activityBroadcastReceiverMap.containsKey(activity)) {
                /*
                We have this guy in the map and it has a receiver in it, which means
                registerActivity was previously called with this activity.
                 */
                LogUtil.d(
                        AsyncActionsCounterSingleton.class.getSimpleName(),
                        String.format("registerActivity :: NOOP %s", activity.getClass().getSimpleName())
                );
                return;
            }
            BroadcastReceiver onBackgroundIOStateChanged = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Recomputes the spinner for this activity from the counts current at the time
                    // the broadcast arrives.
                    updateSpinner(AsyncActionsCounterSingleton.activityOrFragmentName(activity), activity);
                }
            };
            LocalBroadcastManager localBroadcastManager = instance.getLocalBroadcastManager(activity);
            localBroadcastManager.registerReceiver(onBackgroundIOStateChanged, new IntentFilter(BACKGROUND_IO_STATE_CHANGED_ACTION));
            instance.activityBroadcastReceiverMap.put(activity, onBackgroundIOStateChanged);
        } finally {
            instance.locker.unlock();
        }
    }

    public static void unregisterActivity(Activity activity) {
        AsyncActionsCounterSingleton instance = getInstance();
        instance.locker.lock();
        try {

            // Returns without doing anything for activities that were never registered or were
            // already unregistered.
            if (!instance.activityBroadcastReceiverMap.containsKey(activity)) {
                /*
                We don't have this guy in the map and it DOES NOT have a receiver in it, which means
                either registerActivity was never called or unregisterActivity was previously called with this activity.
                 */
                LogUtil.d(
                        AsyncActionsCounterSingleton.class.getSimpleName(),
                        String.format("uregisterActivity :: NOOP %s", activity.getClass().getSimpleName())
                );
                return;
            }
            BroadcastReceiver onBackgroundIOStateChanged = instance.activityBroadcastReceiverMap.get(activity);
            LocalBroadcastManager localBroadcastManager = instance.getLocalBroadcastManager(activity);
            localBroadcastManager.unregisterReceiver(onBackgroundIOStateChanged);
            instance.activityBroadcastReceiverMap.remove(activity);
        } finally {
            instance.locker.unlock();
        }
    }

    public static void updateSpinner(Activity activity) {
        updateSpinner(activityOrFragmentName(activity), activity);
    }

    public static int incTaskCountAndUpdateSpinner(Activity activity) {
        return incTaskCountAndUpdateSpinner(activity, null);
    }

    public static int incTaskCountAndUpdateSpinner(Activity activity, Fragment fragment) {
        String activityName = activityOrFragmentName(activity);
        // The returned count is the fragment's own count when a fragment is given, otherwise the
        // activity's total.
        int count = incTaskCount(activityName, activityOrFragmentName(fragment));
        updateSpinner(activityName, activity);
        return count;
    }

    public static int decTaskCountAndUpdateSpinner(Activity activity) {
        return decTaskCountAndUpdateSpinner(activity, null);
    }

    public static int decTaskCountAndUpdateSpinner(Activity activity, Fragment fragment) {
        String activityName = activityOrFragmentName(activity);
        int count = decTaskCount(activityName, activityOrFragmentName(fragment));
        updateSpinner(activityName, activity);
        return count;
    }

    public static void taskScheduled(Class<?> myAsyncTaskClass) {
        AsyncActionsCounterSingleton instance = getInstance();
        instance.locker.lock();
        try {
            if (!instance.runningTaskTypes.contains(myAsyncTaskClass)) {
                instance.runningTaskTypes.add(myAsyncTaskClass);
            }
        } finally {
            instance.locker.unlock();
        }
    }

    public static void taskEnded(Class<?> myAsyncTaskClass) {
        AsyncActionsCounterSingleton instance = getInstance();
        instance.locker.lock();
        try {
            // Removes the class's single entry; an absent class is ignored.
            instance.runningTaskTypes.remove(myAsyncTaskClass);
        } finally {
            instance.locker.unlock();
        }
    }

    public static boolean isTaskScheduled(Class<?> myAsyncTaskClass) {
        AsyncActionsCounterSingleton instance = getInstance();
        instance.locker.lock();
        try {
            return instance.runningTaskTypes.contains(myAsyncTaskClass);
        } finally {
            instance.locker.unlock();
        }
    }

    private static void updateSpinner(final String activityName, final Activity activity) {
        // A null activity gives a null name, so nothing is updated.
        if (activityName != null) {
            // Off the UI thread the same call is reposted to the UI thread, where this branch then
            // runs.
            if (ThreadUtil.isOnUiThread()) {
                // The spinner is only set on activities that have an action bar.
                if (activity.getActionBar() != null){
                    activity.setProgressBarIndeterminateVisibility(shouldBeVisibleHelper(activityName));
                }
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateSpinner(activityName, activity);
                    }
                });
            }
        }
    }

    /**
     * Uses the class name, not the instance, which is why counts are shared per class.
     */
    private static <T> String activityOrFragmentName(T object) {
        return object != null ? object.getClass().getName() : null;
    }

    private static int incTaskCount(String activityName, String fragmentName) {
        int countVal = 0;
        ActivityCounterInfo activityCounterInfo = null;
        if (activityName != null) {
            // Synchronized so two concurrent first increments cannot each create and store a
            // separate ActivityCounterInfo.
            synchronized (getInstance().activityAsyncTaskCountMap) {
                activityCounterInfo = getInstance().activityAsyncTaskCountMap.get(activityName);
                if (activityCounterInfo == null) {
                    // The ActivityCounterInfo constructor already counts this task, so the first
                    // count is 1.
                    countVal = 1;
                    activityCounterInfo = new ActivityCounterInfo(fragmentName);
                    getInstance().activityAsyncTaskCountMap.put(activityName, activityCounterInfo);
                } else {
                    countVal = activityCounterInfo.incrementAndGet(fragmentName);
                }
            }
            if (fragmentName != null) {
                int activityCountVal = activityCounterInfo != null ? activityCounterInfo.get(null) : 0;

                LogUtil.d(AsyncActionsCounterSingleton.class.getSimpleName(), "Async task count incremented. " +
                        "activityCountVal=" + activityCountVal +
                        ", countVal=" + countVal +
                        ", activityName=" + activityName +
                        ", fragmentName=" + fragmentName);
            } else {
                LogUtil.d(AsyncActionsCounterSingleton.class.getSimpleName(), "Async task count incremented. " +
                        "activityCountVal=" + countVal +
                        ", activityName=" + activityName);
            }
        }
        else{
            LogUtil.w(AsyncActionsCounterSingleton.class.getSimpleName(), "Null activityName passed to Async task increment. Cannot increment." +
                    ((fragmentName != null) ? " fragmentName=" + fragmentName : ""));
        }
        return countVal;
    }

    private static int decTaskCount(String activityName, String fragmentName) {
        int countVal = 0;
        ActivityCounterInfo activityCounterInfo = null;

        if(activityName != null) {
            // Decrements for an activity with no counters return 0 and change nothing.
            activityCounterInfo = getInstance().activityAsyncTaskCountMap.get(activityName);
            if(activityCounterInfo != null) {
                countVal = activityCounterInfo.decrementAndGet(fragmentName);
            }
            if (fragmentName != null && activityCounterInfo != null) {
                int activityCountVal = activityCounterInfo != null ? activityCounterInfo.get(null) : 0;

                LogUtil.d(AsyncActionsCounterSingleton.class.getSimpleName(), "Async task count decremented. " +
                        "activityCountVal=" + activityCountVal +
                        ", countVal=" + countVal +
                        ", activityName=" + activityName +
                        ", fragmentName=" + fragmentName);
            } else {
                LogUtil.d(AsyncActionsCounterSingleton.class.getSimpleName(), "Async task count decremented. " +
                        "activityCountVal=" + countVal +
                        ", activityName=" + activityName);
            }
        }
        else {
            LogUtil.w(AsyncActionsCounterSingleton.class.getSimpleName(), "Null page passed to Async task increment. Cannot increment." +
                    ((fragmentName != null) ? " fragment=" + fragmentName : ""));
        }
        return countVal;
    }

    private static class ActivityCounterInfo {
        private AtomicInteger activityAsyncTaskCount = new AtomicInteger(0);
        private Map<String, AtomicInteger> fragmentAsyncTaskCountMap = new ConcurrentHashMap<String, AtomicInteger>();

        /**
         * The constructor counts the task that caused the entry to be created.
         */
        public ActivityCounterInfo(String fragment) {
            this.incrementAndGet(fragment);
        }

        public int incrementAndGet(String fragment) {
            int countVal = 0;
            if (fragment != null) {
                // Fragment tasks also raise the activity total, so they show the spinner too: one
                // fragment task plus one activity task gives a total of 2 and a fragment count of
                // 1.
                activityAsyncTaskCount.incrementAndGet();
                synchronized (fragmentAsyncTaskCountMap) {
                    AtomicInteger fragmentAsyncTaskCount = fragmentAsyncTaskCountMap.get(fragment);
                    if (fragmentAsyncTaskCount == null) {
                        countVal = 1;
                        fragmentAsyncTaskCount = new AtomicInteger(countVal);
                        fragmentAsyncTaskCountMap.put(fragment, fragmentAsyncTaskCount);
                    } else {
                        countVal = fragmentAsyncTaskCount.incrementAndGet();
                    }
                }

            } else {
                countVal = activityAsyncTaskCount.incrementAndGet();
            }
            return countVal;
        }

        public int decrementAndGet(String fragment) {
            int countVal = 0;
            if (fragment != null) {
                // A fragment that was never counted returns 0 and leaves the activity total alone.
                AtomicInteger fragmentAsyncTaskCount = fragmentAsyncTaskCountMap.get(fragment);
                if (fragmentAsyncTaskCount != null) {
                    countVal = fragmentAsyncTaskCount.decrementAndGet();
                    // Counts never go below zero: a fragment count of 0 goes to -1 and is restored
                    // to 0. Only a real decrement also lowers the activity total, mirroring
                    // incrementAndGet.
                    if (countVal < 0) {
                        countVal = fragmentAsyncTaskCount.incrementAndGet();
                    } else {
                        decrementAndGet(null);
                    }
                }
            } else {
                countVal = activityAsyncTaskCount.decrementAndGet();
                // Keeps the activity total at zero or more, so an extra decrement returns 0.
                if (countVal < 0) {
                    countVal = activityAsyncTaskCount.incrementAndGet();
                }
            }
            return countVal;
        }

        public int get(String fragment) {
            int countVal = 0;
            if (fragment != null) {
                AtomicInteger fragmentAsyncTaskCount = fragmentAsyncTaskCountMap.get(fragment);
                if (fragmentAsyncTaskCount != null) {
                    countVal = fragmentAsyncTaskCount.get();
                }
            } else {
                countVal = activityAsyncTaskCount.get();
            }
            return countVal;
        }

        public boolean shouldSpinnerBeVisible() {
            // The activity total includes fragment tasks, so pending fragment work also keeps the
            // spinner visible.
            return activityAsyncTaskCount.get() > 0;
        }
    }

    private static boolean shouldBeVisibleHelper(String activityName) {
        // The spinner shows if any global long-running IO is active or this activity class has
        // pending tasks.
        boolean isVisible =
                getInstance().longRunningIOServiceTaskCount.get() > 0
                        || (getInstance().activityAsyncTaskCountMap.get(activityName) != null
                        && getInstance().activityAsyncTaskCountMap.get(activityName).shouldSpinnerBeVisible());
        return isVisible;
    }

    private LocalBroadcastManager getLocalBroadcastManager(Context context) {
        locker.lock();
        try {
            if (localBroadcastManager == null) {
                // Built once from the application context, so the cached instance is not tied to
                // whichever activity first asked for it.
                localBroadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
            }
            return localBroadcastManager;
        } finally {
            locker.unlock();
        }
    }
}
