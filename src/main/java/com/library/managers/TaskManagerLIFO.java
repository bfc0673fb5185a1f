/*
 * Runs background jobs one at a time on a single worker thread, always taking the most recently
 * queued job next, then posts each job's completion to the main thread. A shared set of keys drops
 * a duplicate submission while a job with the same key is waiting or running. The completion
 * callback fires even when the job threw, so callers always hear back.
 */
package com.library.managers;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs jobs on one background thread, newest first, and reports each on the main thread.
 */
public class TaskManagerLIFO {
    private static final String TAG = "TaskManagerLIFO";

    public interface TaskListner {
        void onBackGroundTaskCompleted();

        void doBackGroundTask();
    }

    // Waiting or running keys; a job for one of them is dropped unless multiple calls are allowed.
    private final Set<String> mKeys = Collections.synchronizedSet(new HashSet<String>());
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * One core thread and a deque whose offer pushes to the front make the queue LIFO: with A
     * running and B, then C queued, C runs before B.
     */
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingDeque<Runnable>() {
                @Override
                public boolean offer(Runnable job) {
                    // execute() hands waiting jobs to offer, so sending them to offerFirst is what
                    // reverses the order, while the worker still takes from the head.
                    return offerFirst(job);
                }
            });

    public void queueJob(final TaskListner listner, final String key, boolean multipleCallAllowed) {
        // add returns false for a key that is already waiting or running; the job is dropped only
        // when multiple calls are also disallowed.
        if (!mKeys.add(key) && !multipleCallAllowed) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    listner.doBackGroundTask();
                } catch (RuntimeException e) {
                    Log.e(TAG, "Job " + key + " failed", e);
                } finally {
                    // Removed in finally, so a failed job frees its key too; the same key can be
                    // queued again before the completion callback has run.
                    mKeys.remove(key);
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listner.onBackGroundTaskCompleted();
                    }
                });
            }
        });
    }
}
