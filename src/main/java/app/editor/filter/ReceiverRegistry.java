/*
 * A single BroadcastReceiver registered with one context, which fans each broadcast out by action
 * to the receivers added to it. Adding a receiver registers it again with a filter covering every
 * action collected so far.
 */
package app.editor.filter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * One registered receiver that hands each broadcast to the receivers added for its action.
 */
public class ReceiverRegistry extends BroadcastReceiver {
    public final Context context;
    public final ArrayList<Entry> receivers = new ArrayList<>();

    public static class Entry {
        public final String action;
        public final BroadcastReceiver receiver;

        public Entry(String action, BroadcastReceiver receiver) {
            this.action = action;
            this.receiver = receiver;
        }
    }

    public ReceiverRegistry(Context context) {
        this.context = context;
    }

    /**
     * The first receiver registers this registry with the context.
     */
    public void add(String action, BroadcastReceiver receiver) {
        if (this.receivers.isEmpty()) {
            // The first add registers the receiver. After that, each add unregisters it and
            // registers it again, because a registered filter cannot be extended.
            this.context.registerReceiver(this, new IntentFilter(action));
        } else {
            this.context.unregisterReceiver(this);
            IntentFilter filter = new IntentFilter(action);
            for (Entry entry : this.receivers) {
                // The new action plus every earlier one. For example, adding B after A gives a
                // filter with B and A. Adding the same action twice lists it twice, which does no
                // harm.
                filter.addAction(entry.action);
            }
            this.context.registerReceiver(this, filter);
        }
        this.receivers.add(new Entry(action, receiver));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Iterates over a copy, so a receiver that calls add during dispatch does not break the
        // loop. Every entry whose action matches is called, in the order it was added.
        for (Entry entry : new ArrayList<>(this.receivers)) {
            if (entry.action.equals(intent.getAction())) {
                entry.receiver.onReceive(context, intent);
            }
        }
    }
}
