package com.ixmevel.callevel.core.util;

import com.ixmevel.callevel.logging.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * AsyncUtils is a set of common, convenience methods for performing short-duration, async I/O, main thread, and other
 * similar operations without having to create/manage Runnables, Handlers, Futures, or Observables directly
 */
public class AsyncUtils {
    static final String TAG = "AsyncUtils";

    /**
     * Each subject gets exactly one subscriber, in the static block below. Every helper in this
     * class feeds one of these three pipelines.
     */
    private static final Subject<Runnable> mainThreadOps = PublishSubject.<Runnable>create().toSerialized();
    private static final Subject<Runnable> ioOps = PublishSubject.<Runnable>create().toSerialized();
    private static final Subject<Runnable> compOps = PublishSubject.<Runnable>create().toSerialized();

    static {
        // observeOn hands each runnable to a single worker. Tasks on this queue run one at a time
        // in submission order, so a slow task delays all later ones.
        mainThreadOps
            .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        runnable -> { //OnNext
                            try {
                                // FutureTask.run() stores any exception from the wrapped work in
                                // the future instead of throwing. This catch rarely sees failures
                                // of the work itself.
                                runnable.run();
                            }
                            catch (final Throwable t) {
                                LogUtil.e(TAG, "What? Throwable from a FutureTask in AsyncUtils ioOps queue. Weird. t=" + t);
                            }
                        },
                        t -> LogUtil.e(TAG,"What? An exeception was thrown from the main thread processing pipeline. Weird. t=" + t)); //OnError

        ioOps
            .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        runnable -> { //OnNext
                            try {
                                runnable.run();
                            }
                            catch (final Throwable t) {
                                LogUtil.e(TAG, "What? Throwable from a FutureTask in AsyncUtils ioOps queue. Weird. t=" + t);
                            }
                        },
                        t -> LogUtil.e(TAG, "What? An exeception was thrown from the I/O processing pipeline. Weird. t=" + t)); //OnError

        // As with the main thread queue, observeOn keeps computation tasks strictly sequential on
        // one worker.
        compOps
            .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                    .subscribe(
                        runnable -> { //OnNext
                            try {
                                runnable.run();
                            }
                            catch (final Throwable t) {
                                LogUtil.e(TAG, "What? Throwable from a FutureTask in AsyncUtils compOps queue. Weird. t=" + t);
                            }
                        },
                        t -> LogUtil.e(TAG, "What? An exeception was thrown from the computational processing pipeline. Weird. t=" + t)); //OnError
    }

    /**
     * Runs the specified piece of work immediately on a background thread.
     * @param runnable The work to run.
     */
    public static void runAsyncComputation(final Runnable runnable) {
        // The future is discarded, so an exception from the runnable is kept inside it and never
        // reaches the caller or the log.
        final FutureTask<Void> importTask = new FutureTask<Void>(runnable, null);
        compOps.onNext(importTask);
    }

    /**
     * Runs a piece of work immediately on a background I/O thread.
     *
     * @param runnable The work to run.
     * @return A Future representing the work queued for processing.
     */
    public static Future<Void> runAsyncIo(final Runnable runnable) {
        final FutureTask<Void> importTask = new FutureTask<Void>(runnable, null);
        ioOps.onNext(importTask);
        // get() yields null on success and rethrows a failure of the runnable wrapped in
        // ExecutionException.
        return importTask;
    }

    /**
     * Runs a piece of work immediately on a background I/O thread.
     *
     * @param callable The work to run.
     * @return A Future whose value is the result of running the callable.
     */
    public static <T> Future<T> runAsyncIo(final Callable<T> callable) {
        final FutureTask<T> importTask = new FutureTask<T>(callable);
        ioOps.onNext(importTask);
        return importTask;
    }

    /**
     * Runs a piece of work immediately on a background I/O thread.
     *
     * @param futureTask The work to run.
     * @return The original futureTask.
     */
    public static <T> FutureTask<T> runAsyncIo(final FutureTask<T> futureTask) {
        // A FutureTask that has already run or been cancelled does nothing when run again.
        ioOps.onNext(futureTask);
        return futureTask;
    }

    /**
     * Runs the specified piece of work immediately on the main thread.
     * @param runnable The work to run.
     */
    public static void runOnMainThread(final Runnable runnable) {
        // The future is discarded, so failures of the runnable are swallowed silently.
        final FutureTask<Void> importTask = new FutureTask<Void>(runnable, null);
        mainThreadOps.onNext(importTask);
    }
}
