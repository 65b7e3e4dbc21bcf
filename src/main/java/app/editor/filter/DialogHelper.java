/*
 * A single static int, shared by all code in the process.
 */
package app.editor.filter;

/**
 * The state of the editor's dialogs.
 */
public class DialogHelper {
    public static int state;
}
