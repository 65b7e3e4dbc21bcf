package app.editor.filter;

/**
 * Marks a dispatcher whose requests replace the pending one and wait 300 ms.
 */
public interface ThrottledDispatcher {
}
