/*
 * Keeps the varargs array itself, so slot order is the order of the arguments.
 */
package holder;

import app.editor.filter.ControlModel;

/**
 * The parameters of a filter, by slot.
 */
public class FilterHolder {
    public ControlModel[] parameters;

    public FilterHolder(ControlModel... parameters) {
        this.parameters = parameters;
    }
}
