package sweet.beauty.beaut.inter.model;

/**
 * Base of the model holders.
 */
public class ModelBase {
}
