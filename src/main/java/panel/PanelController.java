/*
 * An empty controller type whose nested Listener interface declares no methods.
 */
package panel;

public class PanelController {
    public interface Listener {
    }
}
