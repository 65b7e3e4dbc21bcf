package app.editor.filter;

/**
 * A component a camera menu host is built from.
 */
public interface HostComponent {
}
