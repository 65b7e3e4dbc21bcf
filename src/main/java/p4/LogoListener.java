/*
 * A callback with no arguments, so it carries no details of the choice.
 */
package p4;

/**
 * Told when the logo panel's choice changes.
 */
public interface LogoListener {
    void onLogoSelected();
}
