/*
 * Moves each dispatcher's work to one background thread and brings its response back to the main
 * thread. Each dispatcher is found by its message what. register must come before the dispatcher
 * posts anything, because it gives the dispatcher its what code and both handlers.
 */
package app.editor.filter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

/**
 * Runs its dispatchers' requests on one worker thread and hands their responses and results back
 * on the main thread. Each dispatcher gets its own message what.
 */
public class DispatcherHost {
    public HandlerThread thread;
    public Handler workHandler;
    public Handler mainHandler;
    public final SparseArray<MessageDispatcher> dispatchers = new SparseArray<>();

    public DispatcherHost(String name) {
        thread = new HandlerThread(name);
        thread.start();
        workHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Every request a dispatcher posts runs here, in posting order, on the one worker
                // thread.
                MessageDispatcher dispatcher = dispatchers.get(msg.what);
                MessageDispatcher.Response response = dispatcher.process((MessageDispatcher.Request) msg.obj);
                Message reply = mainHandler.obtainMessage(msg.what, response);
                // arg1 1 marks the final response, so the main handler sends it to handleResult
                // and not to onResult.
                reply.arg1 = 1;
                mainHandler.sendMessage(reply);
            }
        };
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                MessageDispatcher dispatcher = dispatchers.get(msg.what);
                // arg1 2 marks a result posted while processing; anything else is the response.
                if (msg.arg1 == 2) {
                    dispatcher.onResult((MessageDispatcher.Result) msg.obj);
                } else {
                    dispatcher.handleResult((MessageDispatcher.Response) msg.obj);
                }
            }
        };
    }

    // The dispatcher posts its requests to the worker and its results to the main thread.
    public void register(MessageDispatcher dispatcher) {
        // Codes start at 1 and follow the order of registration: the first dispatcher gets 1 and
        // the third gets 3.
        dispatcher.messageWhat = dispatchers.size() + 1;
        dispatcher.owner = this;
        dispatcher.workHandler = workHandler;
        dispatcher.mainHandler = mainHandler;
        dispatchers.put(dispatcher.messageWhat, dispatcher);
    }

    public void quit() {
        // quitSafely lets messages that are already due finish before the worker's looper stops.
        thread.quitSafely();
    }
}
