/*
 * Pairs each output format with its Bitmap compress format, file extension and MIME type. It picks
 * one from a file name by case-insensitive suffix, falling back to JPG for null or unmatched
 * names.
 */
package gallery;

import android.graphics.Bitmap;

public enum ImageFormat {
    JPG(Bitmap.CompressFormat.JPEG, "jpg", "image/jpeg"),
    PNG(Bitmap.CompressFormat.PNG, "png", "image/png");
    
    public final Bitmap.CompressFormat format;
    public final String ext;
    public final String mimeType;

    public static ImageFormat getOutputFormatFromFileName(String fileName) {
        if (fileName == null) {
            return JPG;
        }
        String lowerCase = fileName.toLowerCase();
        for (ImageFormat imageFormat : values()) {
            // The suffix has no dot, so "a.JPEG" matches nothing and falls back to JPG.
            if (lowerCase.endsWith(imageFormat.getExtension())) {
                return imageFormat;
            }
        }
        return JPG;
    }

    public String getExtension() {
        return this.ext;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public boolean isEqual(ImageFormat imageFormat) {
        // Compares by compress format only.
        return imageFormat.format == this.format;
    }

    ImageFormat(Bitmap.CompressFormat compressFormat, String ext, String mimeType) {
        this.format = compressFormat;
        this.ext = ext;
        this.mimeType = mimeType;
    }
}
