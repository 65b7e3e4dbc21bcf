/*
 * Tests for the message dispatchers and the preview task. The first test registers a plain, a
 * priority and a throttled dispatcher on one DispatcherHost, blocks its worker while requests
 * queue up, then idles the worker and main loopers by hand. Request names go into a shared log
 * from process on the worker and from handleResult on the main thread, so the log order shows
 * which requests ran, in what order and when. The second test checks that a preview with no app
 * context and no earlier render returns null and leaves the image slot empty.
 */
package app.editor.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.core.EditorState;
import app.preset.Preset;

@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {
    /**
     * The log is shared by all three dispatchers; process appends under a lock because it runs on
     * the host's worker thread.
     */
    static final List<String> log = new ArrayList<>();

    /**
     * One type serves as both request and response, so process can return its request as the
     * result.
     */
    static class Named implements MessageDispatcher.Request, MessageDispatcher.Response {
        final String name;
        Named(String name) {
            this.name = name;
        }
    }

    static class Plain extends MessageDispatcher {
        @Override
        public Response process(Request request) {
            synchronized (log) {
                log.add(((Named) request).name);
            }
            return (Named) request;
        }

        @Override
        public void handleResult(Response response) {
            log.add("done " + ((Named) response).name);
        }
    }

    /**
     * The marker interfaces alone select priority or throttled behaviour; the processing is
     * inherited from Plain.
     */
    static class Priority extends Plain implements PriorityDispatcher {
    }

    static class Throttled extends Plain implements ThrottledDispatcher {
    }

    @Test
    public void priorityJumpsTheQueueAndThrottledRequestsReplaceEachOtherAfter300ms() throws Exception {
        DispatcherHost host = new DispatcherHost("test");
        Plain plain = new Plain();
        Priority priority = new Priority();
        Throttled throttled = new Throttled();
        host.register(plain);
        host.register(priority);
        host.register(throttled);
        // Keep the worker busy while the requests queue up.
        CountDownLatch busy = new CountDownLatch(1);
        host.workHandler.post(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(plain.postMessage(new Named("a")));
        assertTrue(priority.postMessage(new Named("p")));
        // A second priority request is refused while "p" is still pending.
        assertFalse(priority.postMessage(new Named("q")));
        assertTrue(throttled.postMessage(new Named("t1")));
        // The second throttled request is accepted and takes the place of "t1".
        assertTrue(throttled.postMessage(new Named("t2")));
        busy.countDown();
        shadowOf(host.thread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // "p" ran ahead of "a" though posted after it, and the throttled request has not run yet.
        assertEquals(List.of("p", "a", "done p", "done a"), log);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        shadowOf(host.thread.getLooper()).idle();
        // At 299 ms the throttled request has still not run.
        assertEquals(4, log.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        shadowOf(host.thread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // At 300 ms only "t2" runs; "t1" never reaches process.
        assertEquals(List.of("p", "a", "done p", "done a", "t2", "done t2"), log);
        host.quit();
    }

    @Test
    public void previewWithoutRenderContextOrEarlierRenderLeavesTheSlotsEmpty() {
        // Clearing the context and submitting a fresh preset sets up the case with no render
        // context and no earlier render.
        AppContext.context = null;
        EditorState.instance = new EditorState();
        EditorState.instance.presetBuffer.submit(new Preset());
        assertNull(new PreviewTask().process(null));
        assertNull(EditorState.instance.imageSlots.fullImage);
    }
}
