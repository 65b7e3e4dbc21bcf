/*
 * Keeps a newest-first list of ActionEntry values with a skip counter. push drops the first
 * skipCount entries, resets the counter and puts the new entry at the front.
 */
package app.filter.ui;

import java.util.Vector;

import app.history.ActionEntry;

public class RecentItems {

    public int skipCount = 0;
    public Vector<ActionEntry> items = new Vector<>();

    public void push(ActionEntry profile) {
        // For example, with items [c, b, a] and skipCount 1, push(d) leaves [d, b, a].
        if (skipCount != 0) {
            Vector<ActionEntry> snapshot = new Vector<>();
            for (int index = skipCount; index < size(); index++) {
                snapshot.add(itemAt(index));
            }
            items.clear();
            for (int i = 0; i < snapshot.size(); i++) {
                ActionEntry entry = snapshot.elementAt(i);
                items.add(entry);
            }
            skipCount = 0;
        }
        items.insertElementAt(profile, 0);
        skipCount = 0;
    }

    public final int size() {
        return items.size();
    }

    public ActionEntry itemAt(int index) {
        // An index past the end gives null, while a negative index reaches elementAt and throws.
        if (index > items.size() - 1) {
            return null;
        }
        return items.elementAt(index);
    }
}
