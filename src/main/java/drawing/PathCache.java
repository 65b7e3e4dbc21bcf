/*
 * Lazily created, process-wide cache that maps integer resource ids to PathEntry objects;
 * getInstance is synchronized, but the HashMap itself is not.
 */
package drawing;

import java.util.HashMap;
import java.util.Map;

public class PathCache
{
    public static PathCache mInstance;

    public Map<Integer, PathEntry> mResourceIdToPath;

    public PathCache()
    {
        mResourceIdToPath = new HashMap();
    }

    public static  synchronized PathCache getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new PathCache();
        }

        return mInstance;
    }
}
