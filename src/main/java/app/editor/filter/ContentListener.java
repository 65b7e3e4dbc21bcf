/*
 * Reports changes to a watched media set; onContentDirty forwards to onChange, which does nothing
 * unless an implementer overrides it.
 */
package app.editor.filter;

/**
 * Told when a watched media set changes; onContentDirty and onChange are the same call.
 */
public interface ContentListener {
    default void onContentDirty() {
        onChange();
    }

    default void onChange() {
    }
}
