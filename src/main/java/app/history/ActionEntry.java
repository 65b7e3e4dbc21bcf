package app.history;

/**
 * One entry of a history of recent actions.
 */
public class ActionEntry {
}
