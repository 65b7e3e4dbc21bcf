/*
 * Passes 0, the given value and the bounds -100 and 100 to ParameterInteger.
 */
package filters;

import app.editor.filter.ParameterInteger;

/**
 * The brightness parameter, -100 (dark) to 100 (bright).
 */
public class BrightnessFilter extends ParameterInteger {

    public BrightnessFilter(int value) {
        super(0, value, -100, 100);
    }
}
