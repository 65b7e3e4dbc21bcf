/*
 * An integer parameter with a range, a description and a type. Its control is set as owner, and
 * its observer is told of events.
 */
package app.editor.filter;

/**
 * An integer parameter of a filter, shown by a control and watched by its editor.
 */
public interface FilterParameter extends ControlModel {
    void setObserver(EventHost observer);

    void setOwner(ColorControl owner);

    void setValue(int value);

    int getValue();

    int getMinimum();

    int getMaximum();

    String getDescription();

    String getParameterType();
}
