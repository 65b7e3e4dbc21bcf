/*
 * Holds an android Path together with an integer width and height.
 */
package drawing;

import android.graphics.Path;

public class PathEntry
{
    public Path m_Path;

    public int width;
    public int height;

    public PathEntry()
    {

    }
}
