/*
 * Checks that a TaskQueue with one permit starts only the first of two queued futures, keeps the
 * second queued until the first finishes, and then runs it, and that get returns null once a
 * finished future is cancelled.
 */
package app.camera.ui3;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;

import jobs.JobRunner;

public class TaskQueueTest {
    @Test
    public void queueRunsAtMostItsPermitsAtOnce() throws Exception {
        TaskQueue queue = new TaskQueue(new JobRunner(3), 1);
        CountDownLatch release = new CountDownLatch(1);
        TaskQueue.TaskFuture<String> first = new TaskQueue.TaskFuture<>(signal -> {
            try {
                release.await();
            } catch (InterruptedException e) {
            }
            return "a";
        }, null);
        TaskQueue.TaskFuture<String> second = new TaskQueue.TaskFuture<>(signal -> "b", null);
        // The test locks the queue while it writes and reads its fields directly, so the checks
        // see the state drainQueue left.
        synchronized (queue) {
            queue.queue.add(first);
            queue.queue.add(second);
            queue.drainQueue();
            assertEquals(0, queue.permits);
            // One permit was used by the first future, so the second stays in the queue.
            assertEquals(1, queue.queue.size());
        }
        Thread.sleep(100);
        // State 0 shows the second future has not started while the first is still blocked on the
        // latch.
        assertEquals(0, second.state);
        release.countDown();
        assertEquals("a", first.get());
        assertEquals("b", second.get());
        second.cancel();
        assertNull(second.get());
    }
}
