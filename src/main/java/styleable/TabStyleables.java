/*
 * Gives the TabButton styleable array one public name for reading tab attributes.
 */
package styleable;

import sweet.beauty.camera.R;

/**
 * TabButton's attributes; index 0 is the title.
 */
public class TabStyleables {
    public static final int[] ATTRS = R.styleable.TabButton;
}
