/*
 * Constant array holding two integer resource identifiers.
 */
package drawing;

public final class ResourceIds
{
    public static final int[] resourceIds = new int[]{2130903127, 2130903128};
}
