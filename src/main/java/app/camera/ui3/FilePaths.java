/*
 * Holds an image and a thumbnail as File and path; all four start null.
 */
package app.camera.ui3;

import java.io.File;

public class FilePaths {

    public File imageFile = null;

    public String imagePath = null;

    public File thumbFile = null;

    public String thumbPath = null;
}
