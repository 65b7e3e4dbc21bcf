/*
 * Subclass of ModelBase that adds no members of its own.
 */
package app.camera.ui3;

import sweet.beauty.beaut.inter.model.ModelBase;

public class ModelHolder extends ModelBase {
}
