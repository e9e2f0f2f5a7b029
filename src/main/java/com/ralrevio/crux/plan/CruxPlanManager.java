/*
 * Keeps an in-memory cache of plan files, indexed both by file and by id, and drives a native plan
 * engine through a handle held in mCppObj. A query sends a request id and a day range to the
 * native side, then reads the matching response and turns the returned paths into CruxPlan
 * objects. syncFromFsSync rebuilds both cache maps from that query. selectPlanSync looks a plan up
 * in the cache, runs a sync on a miss, and then hands the file path to the native engine. Every
 * Sync method asserts that it is running on a worker thread.
 */
package com.ralrevio.crux.plan;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.ThreadChecker;
import com.ralrevio.common.util.Array;
import com.ralrevio.common.util.Convert;
import com.ralrevio.crux.CruxObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class CruxPlanManager extends CruxObject {
    static final Logger L = new Logger("CruxPlanManager");

    /**
     * Groups the two cache maps so that every read and write can synchronize on a single object,
     * ML.
     */
    @SuppressWarnings({"FieldCanBeLocal", "MismatchedQueryAndUpdateOfCollection"})
    private static class MustLock {
        final Map<File, CruxPlan> plansByFile = new HashMap<>();
        final Map<CruxPlanId, CruxPlan> plansById = new HashMap<>();
    }

    private final MustLock ML = new MustLock();

    public CruxPlanManager() {
        // Creates the native object; its handle becomes mCppObj, and the native calls below need
        // it.
        initCppObj(create_cpp_obj());
    }

    /**
     * Get CruxPlan for cruxPlanId from cache.
     */
    public CruxPlan getPlan(CruxPlanId cruxPlanId) {
        synchronized (ML) {
            return ML.plansById.get(cruxPlanId);
        }
    }

    /**
     * Query for a list of plan paths in the FS.
     */
    public Array<String> queryPlanPathsSync(long fromMs, long toMs) {
        ThreadChecker.assertWorker();

        // The request id ties the native query to the response that getCruxResponse fetches
        // afterwards.
        final int requestId = nextRequestId();
        final int fromDay = toScheduledDay(fromMs);
        final int toDay = toScheduledDay(toMs);

        query_plans(mCppObj, requestId, fromDay, toDay);

        // Every failure path below returns an empty Array, never null, so callers can iterate
        // without a check.
        CruxResponse cruxResponse = getCruxResponse(requestId);
        if (cruxResponse == null) {
            L.e("queryPlanPathsSync no cruxResponse at", requestId);
            return new Array<>();
        }

        final Integer planCount = cruxResponse.getInteger("planCount");
        if (planCount == null) {
            L.e("queryPlanPathsSync no planCount in rsp");
            return new Array<>();
        }

        L.i("queryPlanPathsSync planCount=", planCount);

        if (planCount == 0) return new Array<>();

        CruxResponseArray planPathsArray = cruxResponse.getArray("planPaths");
        if (planPathsArray == null) {
            L.e("queryPlanPathsSync no planPaths in rsp");
            return new Array<>();
        }

        Array<String> planPaths = new Array<>();

        final int size = planPathsArray.size();
        // Null entries are dropped, so the result can be shorter than planCount.
        for (int i = 0; i < size; i++) {
            final String planPath = planPathsArray.getString(i);
            if (planPath != null) {
                planPaths.add(planPath);
            }
        }

        return planPaths;
    }

    /**
     * Query for plans.
     */
    public Array<CruxPlan> queryPlansSync(long fromMs, long toMs) {
        ThreadChecker.assertWorker();
        final Array<String> planPaths = queryPlanPathsSync(fromMs, toMs);

        return createCruxPlans(planPaths);
    }

    public interface CruxPlanManagerSyncFromFsCallback {
        void onComplete();
    }

    /**
     * Sync this objects cache with the FS. This method overwrites any in memory CruxPlans with the
     * CruxPlans created from the plan files on the FS.
     */
    final boolean syncFromFsSync() {
        ThreadChecker.assertWorker();

        final long start = TimePeriod.upTimeMs();

        L.i("syncFromFsSync");

        // Both maps are cleared and refilled under the lock, so a concurrent getPlan waits instead
        // of seeing a half-built cache.
        synchronized (ML) {
            ML.plansByFile.clear();
            ML.plansById.clear();

            // Both -1 arguments turn into day 0 through toScheduledDay.
            final Array<CruxPlan> plans = queryPlansSync(-1, -1);

            for (CruxPlan plan : plans) {
                // When two plans share a file or an id, the later one replaces the earlier entry.
                ML.plansByFile.put(plan.getFile(), plan);
                ML.plansById.put(plan.getCruxPlanId(), plan);

                plan.load();
            }
        }

        L.v("syncFromFsSync took", TimePeriod.upTimeElapsedMs(start), "ms");

        // Always returns true, even when no plans were found.
        return true;
    }

    public interface CruxPlanManagerSelectPlanCallback {
        void onComplete(CruxPlanManagerSelectPlanResult result);
    }

    public enum CruxPlanManagerSelectPlanResult {
        SUCCESS(0), FAILED(1), PLAN_NOT_FOUND(2);

        public static final CruxPlanManagerSelectPlanResult[] VALUES = values();

        private final int code;

        CruxPlanManagerSelectPlanResult(int code) {
            this.code = code;
        }

        /**
         * Linear scan over the cached values; an unknown code yields null.
         */
        public static CruxPlanManagerSelectPlanResult fromCode(int code) {
            for (CruxPlanManagerSelectPlanResult r : VALUES) {
                if (r.code == code) return r;
            }
            return null;
        }

        public boolean success() {
            return this == SUCCESS;
        }

    }

    /**
     * Select a CruxPlan to be executed, syncing from the FS if it is not cached. The scale is only
     * applied when it differs from 100 percent.
     */
    public CruxPlanManagerSelectPlanResult selectPlanSync(CruxPlanId cruxPlanId, final int scalePercent) {
        ThreadChecker.assertWorker();

        CruxPlan plan = getPlan(cruxPlanId);

        if (plan == null) {
            L.w("selectPlanSync no cached plan, syncing");
            syncFromFsSync();
        }

        // Looked up again because the sync replaced the cache contents.
        plan = getPlan(cruxPlanId);

        if (plan == null) {
            L.e("selectPlanSync still no cached plan");
            return CruxPlanManagerSelectPlanResult.PLAN_NOT_FOUND;
        }

        final File file = new File(plan.getPath());

        // The file can disappear after it was cached, so it is checked before being handed to the
        // native side.
        if (!file.isFile()) {
            L.e("selectPlanSync file not found", plan);
            return CruxPlanManagerSelectPlanResult.PLAN_NOT_FOUND;
        }

        L.d("selectPlanSync", plan, scalePercent);

        if (select_plan(mCppObj, plan.getPath())) {
            // The scale is sent only after a successful select, and it is skipped for the default
            // value of 100.
            if (scalePercent != 100) {
                set_scale_percent(mCppObj, scalePercent);
            }
            return CruxPlanManagerSelectPlanResult.SUCCESS;
        } else {
            return CruxPlanManagerSelectPlanResult.FAILED;
        }
    }

    /**
     * Builds a plan id from each path's layout: the parent folder name is the numeric provider
     * code, and the file name without ".plan" is the provider id. For example, a file abc.plan
     * inside a folder named 1 becomes TRAINING_PEAKS:abc. Paths that are not regular files, have
     * no parent folder, or have a folder name that is not a known code are logged and skipped.
     */
    private static Array<CruxPlan> createCruxPlans(Array<String> fullPlanPaths) {
        Array<CruxPlan> cruxPlans = new Array<>();

        for (String fullPlanPath : fullPlanPaths) {
            final File planFile = new File(fullPlanPath);

            if (!planFile.isFile()) {
                L.e("createCruxPlans no a file", planFile);
                continue;
            }

            final File planFileParent = planFile.getParentFile();
            if (planFileParent == null) {
                L.e("createCruxPlans no parent", planFile);
                continue;
            }

            // The parent folder name is the provider type code
            final Integer parentName = Convert.toInt(planFileParent.getName());
            if (parentName == null) {
                L.e("createCruxPlans invalid parentName", planFile);
                continue;
            }

            final CruxPlanProviderType cruxPlanProviderType = CruxPlanProviderType.fromCode(parentName);
            if (cruxPlanProviderType == null) {
                L.e("createCruxPlans unrecognized parentName", planFile);
                continue;
            }

            final String providerId = planFile.getName().replaceAll(".plan$", "");

            CruxPlanId cruxPlanId = new CruxPlanId(cruxPlanProviderType, providerId);
            CruxPlan cruxPlan = new CruxPlan(cruxPlanId, planFile);

            cruxPlans.add(cruxPlan);
        }

        return cruxPlans;
    }

    /**
     * Negative times map to 0. Any other time is formatted as a local date, yyyyMMdd, and parsed
     * as an eight-digit integer equal to year*10000 + month*100 + day. Because the default time
     * zone is used, the same instant can give different days on different devices.
     */
    private static int toScheduledDay(final long timeMs) {
        if (timeMs < 0) return 0;

        final TimeInstant timeInstant = TimeInstant.fromMs(timeMs);
        final String timeString = timeInstant.format("yyyyMMdd", TimeZone.getDefault());
        final Integer time = Convert.toInt(timeString);
        if (time == null) {
            L.e("toScheduledDay FAILED", timeString);
            return 0;
        }
        return time;
    }

    @Override
    protected Logger L() {
        return L;
    }

    @Override
    protected void onDestroyCppObj(final long obj) {
        destroy_cpp_obj(obj);
    }

    private native long create_cpp_obj();

    private native void destroy_cpp_obj(long obj);

    private native void query_plans(long obj, int requestId, int fromDay, int toDay);

    private native boolean select_plan(long obj, String filename);

    private native boolean set_scale_percent(long obj, int percent);

}
