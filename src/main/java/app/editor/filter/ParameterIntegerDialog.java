/*
 * Same integer parameter as its parent, differing only in reporting the type name
 * ParameterIntegerDialog.
 */
package app.editor.filter;

public class ParameterIntegerDialog extends ParameterInteger {
    public ParameterIntegerDialog(int order, int value, int minValue, int maxValue) {
        super(order, value, minValue, maxValue);
    }
    @Override
    public String getParameterType() {
        return "ParameterIntegerDialog";
    }
}
