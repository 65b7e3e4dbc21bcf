package c4;

/**
 * The data handed with an editor event.
 */
public class EventArgs {
}
