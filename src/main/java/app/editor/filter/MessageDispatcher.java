/*
 * Base for workers that queue requests on a work handler and post results to a main handler, each
 * message tagged with messageWhat. Subclasses implement process and handleResult, and both
 * handlers must be set before posting.
 */
package app.editor.filter;

import android.os.Handler;
import android.os.Message;

public abstract class MessageDispatcher {

    public Handler workHandler;
    public Handler mainHandler;

    public int messageWhat;
    public DispatcherHost owner;

    public interface Request {
    }

    public interface Response {
    }

    public interface Result {
    }

    public abstract Response process(Request request);

    public abstract void handleResult(Response response);

    public void onResult(Result result) {
    }

    public boolean isThrottled() {
        if (this instanceof ThrottledDispatcher) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false only when a PriorityDispatcher already has a message of the same what waiting,
     * in which case the new request is dropped.
     */
    public boolean postMessage(Request dataToProcess) {
        Message msg = workHandler.obtainMessage(messageWhat);
        msg.obj = dataToProcess;

        if (this instanceof PriorityDispatcher) {
            if (!workHandler.hasMessages(messageWhat)) {
                workHandler.sendMessageAtFrontOfQueue(msg);
            } else {
                return false;
            }
        } else if (isThrottled()) {
            // A throttled dispatcher cancels any pending request and queues the new one 300 ms
            // later, so of a burst within that window only the last one still waiting survives.
            if (workHandler.hasMessages(messageWhat)) {
                workHandler.removeMessages(messageWhat);
            }

            workHandler.sendMessageDelayed(msg, 300);
        } else {
            workHandler.sendMessage(msg);
        }
        return true;
    }

    /**
     * Results go to the main handler with arg1 set to 2.
     */
    public void postResult(Result result) {
        Message message = mainHandler.obtainMessage(messageWhat);
        message.obj = result;
        message.arg1 = 2;

        mainHandler.sendMessage(message);
    }
}
