/*
 * Integer filter parameter holding a value, minimum and maximum bounds and an order index.
 * setValue stores the value without clamping it to the bounds and then asks the observer, cast to
 * ColorChooserHost, to refresh. With no observer nothing else happens. toString gives just the
 * number.
 */
package app.editor.filter;

public class ParameterInteger implements FilterParameter {
    public int value;

    public EventHost observer;

    public ColorControl owner;

    public int order;
    /**
     * Bounds default to 0 and 100, but the constructor overwrites both with its arguments.
     */
    public int maxValue = 100;
    public int minValue = 0;

    public ParameterInteger(int order, int value, int minValue, int maxValue) {
        this.order = order;
        this.value = value;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public void setObserver(EventHost observer) {
        this.observer = observer;
    }

    @Override
    public void setOwner(ColorControl owner) {
        this.owner = owner;
    }

    @Override
    public void setValue(int value) {
        this.value = value;
        EventHost observer = this.observer;
        if (observer != null) {
            ((ColorChooserHost) observer).refresh();
        }
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public int getMinimum() {
        return this.minValue;
    }

    @Override
    public int getMaximum() {
        return this.maxValue;
    }

    @Override
    public String getDescription() {
        // No description text is provided for this parameter type.
        return null;
    }

    @Override
    public String getParameterType() {
        return "ParameterInteger";
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
