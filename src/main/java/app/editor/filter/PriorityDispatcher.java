package app.editor.filter;

/**
 * Marks a dispatcher whose requests go to the front of the queue.
 */
public interface PriorityDispatcher {
}
