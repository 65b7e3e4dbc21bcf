package drawing;

import static org.junit.Assert.*;

import org.junit.Test;

public class PathCacheTest {
    @Test
    public void oneSharedCacheKeepsPathsByResource() {
        PathEntry entry = new PathEntry();
        PathCache.getInstance().mResourceIdToPath.put(7, entry);
        assertSame(entry, PathCache.getInstance().mResourceIdToPath.get(7));
    }
}
