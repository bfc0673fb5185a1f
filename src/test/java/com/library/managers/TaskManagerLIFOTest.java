/*
 * Checks TaskManagerLIFO's order: while one job blocks, later jobs wait, then run newest first,
 * and a key queued again while still waiting runs only once.
 */
package com.library.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerLIFOTest {
    private final TaskManagerLIFO taskManager = new TaskManagerLIFO();
    private final List<String> completed = new ArrayList<>();

    private void queue(final String key, final CountDownLatch hold) {
        taskManager.queueJob(new TaskManagerLIFO.TaskListner() {
            @Override
            public void doBackGroundTask() {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onBackGroundTaskCompleted() {
                completed.add(key);
            }
        }, key, false);
    }

    @Test
    public void runsNewestFirstAndDropsAQueuedKey() throws Exception {
        CountDownLatch hold = new CountDownLatch(1);
        // A zero-count latch lets await return at once, so these jobs finish immediately.
        CountDownLatch none = new CountDownLatch(0);
        queue("busy", hold);
        queue("a", none);
        queue("b", none);
        queue("a", none);
        // Released only after all three are queued, so they wait together and the order shows how
        // the queue picks.
        hold.countDown();
        long end = System.currentTimeMillis() + 10000;
        while (completed.size() < 3) {
            assertTrue("jobs not done in time", System.currentTimeMillis() < end);
            // Idles the main looper each pass so completion callbacks delivered there can run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A short wait and one more idle give any extra completion time to show, so a fourth entry
        // would fail the check.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // Newest first with no dropping would give busy, a, b, a; here one a runs, after b, so the
        // repeated key neither ran twice nor moved ahead.
        assertEquals(Arrays.asList("busy", "b", "a"), completed);
    }
}
