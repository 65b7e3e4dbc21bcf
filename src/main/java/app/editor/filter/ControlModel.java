package app.editor.filter;

/**
 * A value that an editor control shows and changes.
 */
public interface ControlModel {
}
