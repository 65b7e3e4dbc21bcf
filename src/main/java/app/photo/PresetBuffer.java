/*
 * A one-slot mailbox: a newer submit overwrites any pending preset not yet taken.
 */
package app.photo;

import app.preset.Preset;

/**
 * Hands the newest preset from the editor to the preview task; pending is filled by the editor and
 * swapped with current by the task.
 */
public class PresetBuffer {
    public Preset current;
    public Preset pending;
    public boolean changed;

    public synchronized void submit(Preset preset) {
        // Copied, so later editor changes stay out of it.
        pending = new Preset(preset);
        changed = true;
    }
}
