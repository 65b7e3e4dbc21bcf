/*
 * Contract with one method, deliver, which receives a FilterRequest.
 */
package app.editor.filter;

public interface RenderCallback {
    void deliver(FilterRequest request);
}
