/*
 * Receives parameter events from an editor, each with a type code and its arguments.
 */
package app.editor.filter;

import c4.EventArgs;

/**
 * Receives the events of an editor's parameters.
 */
public interface EventHost {
    void dispatch(int eventType, EventArgs args);
}
